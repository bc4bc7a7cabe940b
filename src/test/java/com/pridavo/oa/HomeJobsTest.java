package com.pridavo.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.activity.LogoActivity;
import com.pridavo.oa.activity.MainTabActivity;
import com.pridavo.oa.content.EmailActivity;
import com.pridavo.oa.content.EmailDetailsActivity;
import com.pridavo.oa.content.EmailWriteActivity;
import com.pridavo.oa.content.MessageCenterActivity;
import com.pridavo.oa.content.NoticeActivity;
import com.pridavo.oa.content.NoticeDetailActivity;
import com.pridavo.oa.content.ScheduleActivity;
import com.pridavo.oa.content.ScheduleNewActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.http.XutilsTool;
import com.pridavo.oa.server.OaServer;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.widget.mywidget.ListWidget;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home tab's cards, the message centre, the scan, the card settings, the app centre and web pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private static OaServer server;

    @BeforeClass
    public static void startServer() throws Exception {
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

    /** Logged in as the user (each test that changes reminders or cards has its own user). */
    private static MainTabActivity openMain(String byname) throws Exception {
        StartJobsTest.storeLogin(server.url());
        Cfg.saveStr("byname", byname);
        LogoActivity logo = AppDriver.launch(LogoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LogoActivity.class));
        return (MainTabActivity) AppDriver.open(AppDriver.nextStarted(logo, 15000));
    }

    private static boolean shows(Activity screen, String text) {
        return AppDriver.waitFor(() -> AppDriver.texts(screen).contains(text), 10000);
    }

    private static ListWidget card(MainTabActivity main, String title) {
        ViewGroup column = main.findViewById(R.id.today_scrollview_layout);
        for (int i = 0; i < column.getChildCount(); i++) {
            View child = column.getChildAt(i);
            if (child instanceof ListWidget && title.contentEquals(((ListWidget) child).tvTile.getText())) {
                return (ListWidget) child;
            }
        }
        throw new AssertionError("no card " + title);
    }

    private static Intent started(Activity from, Class<?> type) {
        Intent next = AppDriver.nextStarted(from, 5000);
        assertNotNull("nothing started, expected " + type.getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** What the server answers the logged-in app for a GET, as JSON. */
    static JSONObject get(String path) {
        String[] answer = new String[1];
        XutilsTool.Get(path, new RequestParams(), new RequestListener() {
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
    public void homeCardsListTheirRowsAndOpenTheirScreens() throws Exception {
        MainTabActivity main = openMain("zhaomin");
        assertTrue(shows(main, "本周例会材料"));
        assertTrue(shows(main, "版本发布检查"));
        // the badge counts zhaomin's unread reminders: three notices and two e-mails
        assertEquals("5", ((TextView) main.findViewById(R.id.topview_message_count)).getText().toString());

        ListWidget email = card(main, "电子邮件");
        AppDriver.tap(email, "本周例会材料");
        Intent details = started(main, EmailDetailsActivity.class);
        assertEquals("inbox", details.getStringExtra("mtype"));
        assertFalse(details.getStringExtra("emailId").isEmpty());
        email.tvMore.performClick();
        started(main, EmailActivity.class);
        email.tvNew.performClick();
        started(main, EmailWriteActivity.class);

        ListWidget notices = card(main, "通知公告");
        AppDriver.tap(notices, "通知:办公楼消防演练通知");
        assertFalse(started(main, NoticeDetailActivity.class).getStringExtra("notifyId").isEmpty());
        notices.tvMore.performClick();
        started(main, NoticeActivity.class);

        ListWidget schedule = card(main, "今日日程");
        AppDriver.tap(schedule, "版本发布检查");
        assertEquals(1, started(main, ScheduleNewActivity.class).getIntExtra("flag", 0));
        schedule.tvMore.performClick();
        started(main, ScheduleActivity.class);
        schedule.tvNew.performClick();
        started(main, ScheduleNewActivity.class);
    }
}
