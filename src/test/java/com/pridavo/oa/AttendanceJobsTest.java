package com.pridavo.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.pridavo.oa.activity.LogoActivity;
import com.pridavo.oa.activity.MainTabActivity;
import com.pridavo.oa.content.WorkFlowWebActivity;
import com.pridavo.oa.server.OaServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Attendance: the home with today's slots, signing, records, rules, leave / out / trip and their approval. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {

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

    /** Logged in as the user, the app grid's entry with the label opened. */
    static Activity openFromGrid(OaServer server, String user, String label) throws Exception {
        StartJobsTest.storeLogin(server.url());
        com.pridavo.oa.utils.Cfg.saveStr("byname", user);
        LogoActivity logo = AppDriver.launch(LogoActivity.class, new Intent(RuntimeEnvironment.getApplication(), LogoActivity.class));
        MainTabActivity main = (MainTabActivity) AppDriver.open(AppDriver.nextStarted(logo, 15000));
        main.findViewById(R.id.relayout_app).performClick();
        assertTrue(shows(main, label));
        AppDriver.tap(main.findViewById(R.id.app_layout), label);
        return AppDriver.open(AppDriver.nextStarted(main, 5000));
    }

    static boolean shows(Activity screen, String text) {
        return AppDriver.waitFor(() -> AppDriver.texts(screen).contains(text), 10000);
    }

    static boolean toasted(String text) {
        return AppDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    private static String onDutySlot() {
        return String.format("上班:(%02d:00)", Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void attendanceHomeShowsTheRulesSlotsEntriesAndAdminSettings() throws Exception {
        Activity attend = openFromGrid(server, "admin", "个人考勤");
        assertTrue(shows(attend, "考勤规则：总部考勤"));
        assertTrue(AppDriver.texts(attend).contains(onDutySlot()));
        for (String entry : new String[]{"外出登记", "请假申请", "出差申请", "设置"}) {
            assertTrue(entry, AppDriver.texts(attend).contains(entry));
        }
    }

    @Test
    public void aSlotOutsideItsHoursIsRefused() throws Exception {
        Activity attend = openFromGrid(server, "zhaomin", "个人考勤");
        assertTrue(shows(attend, onDutySlot()));
        assertTrue(AppDriver.texts(attend).toString(), !AppDriver.texts(attend).contains("设置"));
        String offDuty = String.format("下班:(%02d:00)", (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 9) % 24);
        AppDriver.tap(attend.getWindow().getDecorView(), offDuty);
        assertTrue(toasted("未设置签到时间"));
    }

    @Test
    public void newLeaveRequestOpensItsWorkflowFormAndListsAsPending() throws Exception {
        Activity attend = openFromGrid(server, "zhaomin", "个人考勤");
        assertTrue(shows(attend, "请假申请"));
        AppDriver.tap(attend.getWindow().getDecorView(), "请假申请");
        Activity leave = AppDriver.open(AppDriver.nextStarted(attend, 5000));
        assertTrue(shows(leave, "办理中"));
        int before = count(leave, "赵敏");
        AppDriver.tap(leave.getWindow().getDecorView(), "新建");
        Intent form = AppDriver.nextStarted(leave, 5000);
        assertEquals(WorkFlowWebActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("请假申请", form.getStringExtra("title"));
        assertTrue(form.getStringExtra("url").startsWith("/workflow/work/workformh5?flowId=11&flowStep=1&prcsId=1&runId="));
        leave.finish();
        Activity again = AppDriver.launch(leave.getClass(), leave.getIntent());
        assertTrue(AppDriver.waitFor(() -> count(again, "赵敏") == before + 1, 10000));
    }

    private static int count(Activity screen, String text) {
        int n = 0;
        for (String shown : AppDriver.texts(screen)) {
            if (shown.equals(text)) n++;
        }
        return n;
    }
}
