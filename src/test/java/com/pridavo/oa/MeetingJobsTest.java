package com.pridavo.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.activity.LogoActivity;
import com.pridavo.oa.activity.MainTabActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.http.XutilsTool;
import com.pridavo.oa.server.OaServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Meetings from the app menu: book, my applications, my meetings, approve, QR sign-in, minutes, rooms, equipment, admins. */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest {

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

    static MainTabActivity openMain(OaServer server) throws Exception {
        StartJobsTest.storeLogin(server.url());
        LogoActivity logo = AppDriver.launch(LogoActivity.class, new Intent(RuntimeEnvironment.getApplication(), LogoActivity.class));
        return (MainTabActivity) AppDriver.open(AppDriver.nextStarted(logo, 15000));
    }

    /** From the start to the app menu's entry, opened. */
    static Activity openEntry(OaServer server, String entry) throws Exception {
        MainTabActivity main = openMain(server);
        main.findViewById(R.id.relayout_app).performClick();
        assertTrue(shows(main, entry));
        AppDriver.tap(main.findViewById(R.id.app_layout), entry);
        return AppDriver.open(AppDriver.nextStarted(main, 5000));
    }

    static boolean shows(Activity screen, String text) {
        return AppDriver.waitFor(() -> AppDriver.texts(screen).contains(text), 10000);
    }

    /** Taps the view, opens the screen it starts, and returns it with the intent that started it. */
    static Object[] follow(Activity from, View view) throws Exception {
        view.performClick();
        Intent started = AppDriver.nextStarted(from, 5000);
        return new Object[]{AppDriver.open(started), started};
    }

    /** In a picker started by the view: taps each label, then the label that finishes it. */
    static void pick(Activity from, int viewId, String done, String... labels) throws Exception {
        Object[] picker = follow(from, from.findViewById(viewId));
        Activity screen = (Activity) picker[0];
        for (String label : labels) {
            assertTrue(label + " not in " + AppDriver.texts(screen), shows(screen, label));
            AppDriver.tap(screen.getWindow().getDecorView(), label);
        }
        AppDriver.tap(screen.getWindow().getDecorView(), done);
        AppDriver.returnResult(from, (Intent) picker[1], screen);
    }

    /** In the time dialog the view opens: turns the wheels to the time and confirms. */
    static void pickTime(FragmentActivity screen, int viewId, Calendar time) {
        screen.findViewById(viewId).performClick();
        AppDriver.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("all") != null, 5000);
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("all");
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getView(), wheels);
        int[] values = {time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH),
                time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE) / 5};
        for (int i = 0; i < values.length; i++) {
            ReflectionHelpers.callInstanceMethod(wheels.get(i), "setValueInternal",
                    ReflectionHelpers.ClassParameter.from(int.class, values[i]), ReflectionHelpers.ClassParameter.from(boolean.class, true));
        }
        AppDriver.tap(dialog.getView(), "确定");
        AppDriver.waitFor(() -> false, 100);
    }

    private static void collect(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static Calendar daysFromNow(int days) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, days);
        return time;
    }

    /** What the server answers the app's own request (with the session the app holds). */
    static JSONObject get(String path, String... keyValues) {
        RequestParams params = new RequestParams();
        for (int i = 0; i < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
        String[] answer = new String[1];
        XutilsTool.Get(path, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                answer[0] = result.toString();
            }

            @Override
            public void onFailure(Object error) {
                answer[0] = "{}";
            }
        });
        AppDriver.waitFor(() -> answer[0] != null, 10000);
        return JSON.parseObject(answer[0]);
    }

    @Test
    public void bookAMeetingInAFreeRoom() throws Exception {
        Activity mine = openEntry(server, "会议申请");
        assertTrue(shows(mine, "通报本月安全检查情况"));
        Object[] opened = follow(mine, mine.findViewById(R.id.textTitleRight));
        FragmentActivity apply = (FragmentActivity) opened[0];
        AppDriver.tap(apply.getWindow().getDecorView(), "保存");
        assertEquals("请输入会议名称", AppDriver.lastToast());

        ((TextView) apply.findViewById(R.id.mName)).setText("新产品发布筹备会");
        ((TextView) apply.findViewById(R.id.mTitle)).setText("讨论发布会筹备分工");
        pick(apply, R.id.mApplyBut, "完成", "王建国");
        pickTime(apply, R.id.mTimeStart, daysFromNow(1));
        pickTime(apply, R.id.mTimeEnd, daysFromNow(2));
        Object[] rooms = follow(apply, apply.findViewById(R.id.roomBut));
        Activity roomPicker = (Activity) rooms[0];
        assertTrue(shows(roomPicker, "当前时间段已有人申请：李霞"));
        AppDriver.tap(roomPicker.getWindow().getDecorView(), "第一会议室");
        AppDriver.tap(roomPicker.getWindow().getDecorView(), "小会议室");
        AppDriver.tap(roomPicker.getWindow().getDecorView(), "完成");
        AppDriver.returnResult(apply, (Intent) rooms[1], roomPicker);
        pick(apply, R.id.applyPeoBut, "完成", "李霞");
        pick(apply, R.id.mNotePeoBut, "完成", "王建国");
        pick(apply, R.id.mInnerBut, "完成", "李霞", "赵敏");
        pick(apply, R.id.mRoomDeviceBut, "完成", "投影仪");
        assertTrue(AppDriver.texts(apply).toString(), AppDriver.texts(apply).containsAll(List.of("小会议室", "李霞", "李霞,赵敏", "投影仪,")));

        AppDriver.tap(apply.getWindow().getDecorView(), "保存");
        assertTrue(AppDriver.waitFor(apply::isFinishing, 10000));
        AppDriver.returnResult(mine, (Intent) opened[1], apply);
        assertTrue(shows(mine, "讨论发布会筹备分工"));
        assertTrue(shows(mine, "待审批"));
    }
}
