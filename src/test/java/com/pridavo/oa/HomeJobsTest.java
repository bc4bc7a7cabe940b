package com.pridavo.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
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
import com.pridavo.oa.content.WorkFlowWebActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.http.XutilsTool;
import com.pridavo.oa.model.ScheMegBean;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The home tab's cards, the message centre, the scan, the card settings, the app centre and web pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall screen: the message centre shows every group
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

    /**
     * The message badge once the home tab is pulled down (the count that comes with the main
     * screen can arrive here before the home tab listens for it).
     */
    private static String badge(MainTabActivity main) {
        TextView badge = main.findViewById(R.id.topview_message_count);
        ((PullToRefreshScrollView) main.findViewById(R.id.today_scrollview)).setRefreshing(true);
        AppDriver.waitFor(() -> badge.isShown() && badge.getText().length() > 0, 10000);
        return badge.getText().toString();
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
        assertEquals("5", badge(main));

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

    private static int unread(String kind) {
        return get("/todoList/smsListByType").getJSONObject("data").getJSONArray(kind).size();
    }

    private static MessageCenterActivity openMessageCentre(MainTabActivity main) throws Exception {
        main.findViewById(R.id.topview_message).performClick();
        return (MessageCenterActivity) AppDriver.open(started(main, MessageCenterActivity.class));
    }

    /** Taps the "all read" mark of the centre's group and confirms. */
    private static void markGroupRead(MessageCenterActivity centre, String group) {
        View row = find(centre.getWindow().getDecorView(), group);
        while (!(row.getParent() instanceof ExpandableListView)) row = (View) row.getParent();
        row.findViewById(R.id.read_tag).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.view_dialog_left).performClick();
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(centre).contains(group), 10000));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void messageCentreListsRemindersByKindOpensOneAndMarksAGroupRead() throws Exception {
        MainTabActivity main = openMain("admin");
        // a notice, an e-mail, a schedule and a meeting
        assertEquals("4", badge(main));
        MessageCenterActivity centre = openMessageCentre(main);
        assertTrue(shows(centre, "会议"));
        assertTrue(AppDriver.texts(centre).toString(), AppDriver.texts(centre).containsAll(Arrays.asList("邮件", "公告通知", "日历")));

        AppDriver.tap(centre.getWindow().getDecorView(), "主题：日程提醒：部门周例会 09:30");
        Intent schedule = started(centre, ScheduleNewActivity.class);
        assertEquals("部门周例会", ((ScheMegBean) schedule.getSerializableExtra("schedule")).getContent());
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(centre).contains("日历"), 5000));
        assertEquals(0, unread("calendars"));

        markGroupRead(centre, "会议");
        assertEquals(0, unread("meeting"));
        assertEquals(1, unread("email"));
    }

    @Test
    public void emptyMessageCentreOffersShortcutsAndLeaveOpensItsWorkflowForm() throws Exception {
        MainTabActivity main = openMain("lixia");
        MessageCenterActivity centre = openMessageCentre(main);
        assertTrue(shows(centre, "公告通知"));
        markGroupRead(centre, "公告通知");
        markGroupRead(centre, "会议");
        assertTrue(shows(centre, "请假"));
        assertTrue(AppDriver.texts(centre).containsAll(Arrays.asList("写邮件", "加班")));

        AppDriver.tap(centre.getWindow().getDecorView(), "请假");
        Intent form = started(centre, WorkFlowWebActivity.class);
        assertEquals("请假申请", form.getStringExtra("title"));
        assertEquals("/workflow/work/workformh5?flowId=21&flowStep=1&prcsId=1&runId=" + form.getStringExtra("runId"),
                form.getStringExtra("url"));
        assertEquals(0, get("/todoList/smsListByType").getJSONObject("data").values().stream()
                .mapToInt(kind -> ((JSONArray) kind).size()).sum());
    }
}
