package com.pridavo.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.pridavo.oa.server.OaServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

/** Schedule, work diary and notes, each from its app-grid entry. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {

    private static OaServer server;

    @BeforeClass
    public static void startServer() {
        server = OaServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void newInstall() {
        AppDriver.newInstall();
    }

    private static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /** Opens the time picker by the field and picks the hour (today, on the hour). */
    private static void pickTime(FragmentActivity screen, int field, int hour) throws Exception {
        screen.findViewById(field).performClick();
        AppDriver.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("all") != null, 5000);
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("all");
        AppDriver.waitFor(() -> picker.getView() != null, 5000);
        java.util.List<NumberPicker> wheels = AppDriver.views(picker.getView(), NumberPicker.class);
        AppDriver.turn(wheels.get(3), hour);
        AppDriver.turn(wheels.get(4), 0);
        AppDriver.tap(picker.getView(), "确定");
        AppDriver.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("all") == null, 5000);
    }

    @Test
    public void createAnEntryThenItShowsInTheListAndOpenAndDeleteIt() throws Exception {
        Activity schedule = AttendanceJobsTest.openFromGrid(server, "admin", "日程安排");
        assertTrue(AttendanceJobsTest.shows(schedule, "项目评审"));
        schedule.findViewById(R.id.sche_add).performClick();
        Intent started = AppDriver.nextStarted(schedule, 5000);
        FragmentActivity add = (FragmentActivity) AppDriver.open(started);
        ((EditText) add.findViewById(R.id.et_sche_message)).setText("客户回访");
        int hour = Math.min(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), 22);
        pickTime(add, R.id.tv_sche_begin_time, hour);
        pickTime(add, R.id.tv_sche_endtime, hour);
        AppDriver.tap(root(add), "保存");
        assertTrue(AttendanceJobsTest.toasted("开始时间不能等于结束时间"));

        pickTime(add, R.id.tv_sche_endtime, hour + 1);
        add.findViewById(R.id.calLevel).performClick();
        Shadows.shadowOf(add.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout2).performClick();
        assertTrue(AppDriver.texts(add).contains("重要紧急"));
        AppDriver.tap(root(add), "保存");
        assertTrue(AppDriver.waitFor(add::isFinishing, 10000));
        AppDriver.returnResult(add, schedule);
        assertTrue(AttendanceJobsTest.shows(schedule, "客户回访"));

        AppDriver.tap(root(schedule), "客户回访");
        Intent opened = AppDriver.nextStarted(schedule, 5000);
        Activity detail = AppDriver.open(opened);
        assertTrue(AppDriver.texts(detail).contains("日程详情"));
        assertEquals("客户回访", ((EditText) detail.findViewById(R.id.et_sche_message)).getText().toString());
        AppDriver.tap(root(detail), "删除");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.view_dialog_left).performClick();
        assertTrue(AppDriver.waitFor(detail::isFinishing, 10000));
        AppDriver.returnResult(detail, schedule);
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(schedule).contains("客户回访"), 10000));
        assertTrue(AppDriver.texts(schedule).contains("项目评审"));
    }
}
