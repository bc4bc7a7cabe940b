/*
 * Robolectric tests that drive the home tab, the message centre, the update check, the scanner,
 * the card settings, the app centre and a few stand-alone screens against a local OaServer. Each
 * test logs in or stores a login, taps views by their exact text, and checks what the tap starts:
 * the started helper consumes the next started intent and compares its component and extras.
 * Server state is then read back through AppDriver.ask on server paths, so a query must come after
 * the UI action it checks. The helpers card, find, markGroupRead and touchRemove find a row by its
 * text and climb to the list's direct child to reach that row's controls.
 */
package com.pridavo.oa;

import static com.pridavo.oa.AppDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.pridavo.oa.activity.ChangeCompanyActivity;
import com.pridavo.oa.activity.GuideActivity;
import com.pridavo.oa.activity.LoginActivity;
import com.pridavo.oa.activity.LogoActivity;
import com.pridavo.oa.activity.MainTabActivity;
import com.pridavo.oa.activity.YszcActivity;
import com.pridavo.oa.activity.meeting.sign.MeetingSignActivity;
import com.pridavo.oa.content.EmailActivity;
import com.pridavo.oa.content.EmailDetailsActivity;
import com.pridavo.oa.content.EmailWriteActivity;
import com.pridavo.oa.content.MessageCenterActivity;
import com.pridavo.oa.content.NoticeActivity;
import com.pridavo.oa.content.NoticeDetailActivity;
import com.pridavo.oa.content.QRShowActivity;
import com.pridavo.oa.content.ScheduleActivity;
import com.pridavo.oa.content.ScheduleNewActivity;
import com.pridavo.oa.content.ThreeMenuActivity;
import com.pridavo.oa.content.WebActivity2;
import com.pridavo.oa.content.WebActivity;
import com.pridavo.oa.content.WidgetSetActivity;
import com.pridavo.oa.content.WorkFlowWebActivity;
import com.pridavo.oa.dialog.PrivacyPolicyDialog;
import com.pridavo.oa.model.ScheMegBean;
import com.pridavo.oa.server.OaServer;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.widget.mywidget.ListWidget;
import com.pridavo.oa.widget.zxing.util.android.CaptureActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

/** The home tab's cards, the message centre, the scan, the card settings, the app centre and web pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall screen: the message centre shows every group
public class HomeJobsTest {

    /**
     * One server serves every test in the class and is not restarted between them, so tests that
     * change server data stay apart by logging in as different users.
     */
    private static OaServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started before any test, so server.url() is ready for openMain and storeLogin.
        server = OaServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void newInstall() {
        // Runs before each test; each test then logs in, or stores a login, by itself.
        AppDriver.newInstall();
    }

    /** Logged in as the user (each test that changes reminders or cards has its own user). */
    private static MainTabActivity openMain(String byname) throws Exception {
        // Passes the local server's address and the user name to AppDriver and returns the main
        // tab it opened.
        return AppDriver.startLoggedIn(server.url(), byname);
    }

    /** The message badge of the home tab. */
    private static String badge(MainTabActivity main) {
        TextView badge = main.findViewById(R.id.topview_message_count);
        // The count arrives after the home tab loads, so this waits up to 10 s. The wait's result
        // is not checked: on timeout the current text is returned anyway and the caller's equality
        // check reports the mismatch.
        AppDriver.waitFor(() -> badge.isShown() && badge.getText().length() > 0, 10000);
        return badge.getText().toString();
    }

    private static ListWidget card(MainTabActivity main, String title) {
        // The cards are children of this column in display order, which the card settings test
        // relies on when it reads the last child.
        ViewGroup column = main.findViewById(R.id.today_scrollview_layout);
        for (int i = 0; i < column.getChildCount(); i++) {
            View child = column.getChildAt(i);
            // Only direct ListWidget children are checked, and the first exact title match wins;
            // contentEquals also matches a styled CharSequence title.
            if (child instanceof ListWidget && title.contentEquals(((ListWidget) child).tvTile.getText())) {
                return (ListWidget) child;
            }
        }
        // Fails the test with the title when no card matches, rather than returning null.
        throw new AssertionError("no card " + title);
    }

    private static Intent started(Activity from, Class<?> type) {
        // Waits up to 5 s for the next intent started from this activity. Each call consumes one
        // intent, so taps and checks must alternate in order.
        Intent next = AppDriver.nextStarted(from, 5000);
        assertNotNull("nothing started, expected " + type.getSimpleName(), next);
        // Compares the fully qualified class name, so a same-named activity in another package
        // fails.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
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
        // A row of the e-mail card opens the message as an inbox item with a non-empty id.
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
        // getIntExtra defaults to 0, so a missing flag fails just as a wrong one does; 1 marks
        // opening an existing entry.
        assertEquals(1, started(main, ScheduleNewActivity.class).getIntExtra("flag", 0));
        schedule.tvMore.performClick();
        started(main, ScheduleActivity.class);
        schedule.tvNew.performClick();
        started(main, ScheduleNewActivity.class);

        // the subscription ends in 20 days, but this build's owner is not one that checks it
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS); // the notice would show 2 s after the check
        // The server reports 20 days left, so the server side would allow a notice; the next line
        // shows the home tab still hides it.
        assertEquals(20, AppDriver.ask("/commonInfo/selectUserDate").getJSONObject("object").getIntValue("days"));
        assertFalse(main.findViewById(R.id.rl_notice).isShown());
    }

    private static int unread(String kind) {
        // Counts the reminders of one kind that the server now lists. For example,
        // unread("calendars") is the length of data.calendars.
        return AppDriver.ask("/todoList/smsListByType").getJSONObject("data").getJSONArray(kind).size();
    }

    private static MessageCenterActivity openMessageCentre(MainTabActivity main) throws Exception {
        main.findViewById(R.id.topview_message).performClick();
        // Runs the started intent as a real activity, so its list loads from the server.
        MessageCenterActivity centre = (MessageCenterActivity) AppDriver.open(started(main, MessageCenterActivity.class));
        // The centre loads on resume and again from its pull indicator half a second later: a person taps once both are in.
        com.handmark.pulltorefresh.library.PullToRefreshExpandableListView list = centre.findViewById(R.id.listview);
        // The first load is done once the adapter has at least one group.
        assertTrue(AppDriver.waitFor(() -> list.getRefreshableView().getExpandableListAdapter().getGroupCount() > 0, 10000));
        // Pauses as a person would between two taps, then waits for the pull refresh to end, so
        // later taps hit the list that refresh built.
        AppDriver.betweenTaps();
        assertTrue(AppDriver.waitFor(() -> !list.isRefreshing(), 10000));
        return centre;
    }

    /** Taps the "all read" mark of the centre's group and confirms. */
    private static void markGroupRead(MessageCenterActivity centre, String group) {
        // Checked first, because find returns null when the group title is not in the view tree.
        assertTrue(shows(centre, group));
        // find returns the header's TextView, and the loop climbs to the group row that is the
        // list's direct child, where read_tag lives.
        View row = find(centre.getWindow().getDecorView(), group);
        while (!(row.getParent() instanceof ExpandableListView)) row = (View) row.getParent();
        row.findViewById(R.id.read_tag).performClick();
        // The confirmation is the latest dialog; its left button confirms.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.view_dialog_left).performClick();
        // Success means the group title is gone from the visible texts within 10 s.
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(centre).contains(group), 10000));
    }

    private static View find(View view, String text) {
        // Depth-first, parent before children; returns the first exact match, or null when none is
        // found.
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
    @Config(qualifiers = "h1200dp") // a screen tall enough for every group of reminders, the calendar's last
    public void messageCentreListsRemindersByKindOpensOneAndMarksAGroupRead() throws Exception {
        // The admin user has one reminder of each of four kinds.
        MainTabActivity main = openMain("admin");
        // a notice, an e-mail, a schedule and a meeting
        assertEquals("4", badge(main));
        MessageCenterActivity centre = openMessageCentre(main);
        assertTrue(shows(centre, "会议"));
        assertTrue(AppDriver.texts(centre).toString(), AppDriver.texts(centre).containsAll(Arrays.asList("邮件", "公告通知", "日历")));

        // A reminder row's text joins its subject line and the message's own title with no
        // separator.
        AppDriver.tap(centre.getWindow().getDecorView(), "主题：请查收我的邮件！主题：本周例会材料");
        assertFalse(started(centre, EmailDetailsActivity.class).getStringExtra("emailId").isEmpty());
        // Paused between taps so the centre takes the next tap as a new one.
        AppDriver.betweenTaps();
        assertTrue(shows(centre, "主题：请查看公告通知！标题：办公楼消防演练通知"));
        AppDriver.tap(centre.getWindow().getDecorView(), "主题：请查看公告通知！标题：办公楼消防演练通知");
        assertFalse(started(centre, NoticeDetailActivity.class).getStringExtra("notifyId").isEmpty());
        AppDriver.betweenTaps();
        assertTrue(shows(centre, "主题：日程提醒：部门周例会 09:30"));
        AppDriver.tap(centre.getWindow().getDecorView(), "主题：日程提醒：部门周例会 09:30");
        Intent schedule = started(centre, ScheduleNewActivity.class);
        // The schedule travels as a serialized ScheMegBean, and its content is the event name
        // without the time from the reminder text.
        assertEquals("部门周例会", ((ScheMegBean) schedule.getSerializableExtra("schedule")).getContent());
        // Opening the schedule reminder clears the calendar group both on screen and on the
        // server.
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(centre).contains("日历"), 10000));
        assertEquals(0, unread("calendars"));

        // Marks the meeting group read. E-mail is expected at zero as well, because its one
        // reminder was opened above.
        markGroupRead(centre, "会议");
        assertEquals(0, unread("meeting"));
        assertEquals(0, unread("email"));
    }

    @Test
    public void emptyMessageCentreOffersShortcutsAndLeaveAndOvertimeOpenTheirWorkflowForms() throws Exception {
        // The lixia user has only notices and meetings, so clearing both empties the centre.
        MainTabActivity main = openMain("lixia");
        MessageCenterActivity centre = openMessageCentre(main);
        assertTrue(shows(centre, "公告通知"));
        markGroupRead(centre, "公告通知");
        markGroupRead(centre, "会议");
        // With no groups left, the centre shows shortcut entries in their place.
        assertTrue(shows(centre, "请假"));
        assertTrue(AppDriver.texts(centre).containsAll(Arrays.asList("写邮件", "加班")));

        AppDriver.tap(centre.getWindow().getDecorView(), "请假");
        // The leave shortcut opens the workflow web form titled for leave.
        assertEquals("请假申请", started(centre, WorkFlowWebActivity.class).getStringExtra("title"));
        AppDriver.betweenTaps();
        AppDriver.tap(centre.getWindow().getDecorView(), "加班");
        Intent form = started(centre, WorkFlowWebActivity.class);
        assertEquals("加班申请", form.getStringExtra("title"));
        // The URL ends with the runId from the same intent. For example, runId 7 gives
        // …&prcsId=1&runId=7, with flowId 22 for overtime.
        assertEquals("/workflow/work/workformh5?flowId=22&flowStep=1&prcsId=1&runId=" + form.getStringExtra("runId"),
                form.getStringExtra("url"));
        // Sums the sizes of every kind under data; zero means no unread reminder of any kind
        // remains.
        assertEquals(0, AppDriver.ask("/todoList/smsListByType").getJSONObject("data").values().stream()
                .mapToInt(kind -> ((JSONArray) kind).size()).sum());
    }

    @Test
    public void updateDownloadsTheOfferedPackageAndHandsItToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers a package-installer activity that accepts ACTION_VIEW of the APK MIME type, so
        // the install intent resolves under Robolectric.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addCategory(Intent.CATEGORY_DEFAULT);
        apk.addDataType("application/vnd.android.package-archive");
        Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, apk);
        // The path where the downloaded package is expected; its contents are checked after the
        // install intent appears.
        File downloaded = new File(FileManagerTool.instance().getDownloadPath() + "Xoa.apk");
        // A stored login lets the start screen go on past login after the update prompt.
        StartJobsTest.storeLogin(server.url());
        // The property is cleared in finally, so later tests in the same JVM do not inherit this
        // version.
        System.setProperty("oa.appVersion", "2024.12.31.1");
        try {
            LogoActivity logo = AppDriver.launch(LogoActivity.class, new Intent(app, LogoActivity.class));
            // The update offer appears as an AlertDialog within 10 s.
            AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
            android.app.AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(Shadows.shadowOf(offer).getMessage().toString().startsWith("新版本2024.12.31.1已发布"));
            // The positive button accepts the update and starts the download.
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // A longer 15 s wait covers the download before the install intent is started.
            Intent install = AppDriver.nextStarted(logo, 15000);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The whole file is compared as UTF-8 text with the body the server sent for the
            // package path, which shows this exact path was fetched and saved.
            assertEquals("OA package /download/oa-2024.12.31.1.apk", new String(Files.readAllBytes(downloaded.toPath()), "UTF-8"));
        } finally {
            System.clearProperty("oa.appVersion");
        }
    }

    @Test
    public void declinedUpdateGoesOnToTheMainScreen() throws Exception {
        StartJobsTest.storeLogin(server.url());
        System.setProperty("oa.appVersion", "2024.1.8.1");
        try {
            LogoActivity logo = AppDriver.launch(LogoActivity.class, new Intent(RuntimeEnvironment.getApplication(), LogoActivity.class));
            assertTrue(AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
            // The negative button declines, and the start screen goes straight to the main tab.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            started(logo, MainTabActivity.class);
            // Declining downloads nothing, so no package file exists.
            assertFalse(new File(FileManagerTool.instance().getDownloadPath() + "Xoa.apk").exists());
        } finally {
            System.clearProperty("oa.appVersion");
        }
    }

    @Test
    public void scanOpensAPageTheTextOrTheMeetingSignIn() throws Exception {
        // Camera permission is granted so the scan button opens the scanner.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainTabActivity main = openMain("admin");
        // A web address, plain text and a JSON meeting code, each expected to open a different
        // screen.
        String[] scans = {server.url() + "/portal", "会议室A-301", "{\"mark\":\"SID_MEETING\",\"sid\":\"12\"}"};
        Intent[] shown = new Intent[3];
        for (int i = 0; i < scans.length; i++) {
            main.findViewById(R.id.app_shot).performClick();
            Intent scanner = started(main, CaptureActivity.class);
            // Feeds the scanner's result back as if it had finished with the SCAN_RESULT extra.
            Shadows.shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", scans[i]));
            // shown[i] holds the screen that scans[i] opened.
            shown[i] = AppDriver.nextStarted(main, 5000);
        }
        QRShowActivity page = (QRShowActivity) AppDriver.open(shown[0]);
        assertEquals(server.url() + "/portal", Shadows.shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(AppDriver.texts(AppDriver.open(shown[1])).contains("会议室A-301"));
        assertEquals(MeetingSignActivity.class.getName(), shown[2].getComponent().getClassName());
        // The meeting sign-in screen gets the raw JSON text unchanged.
        assertEquals(scans[2], shown[2].getStringExtra("data"));
    }

    /** Taps the row's remove mark in the drag list, as a finger does. */
    private static void touchRemove(ListView list, String name) {
        // Climbs from the name text to the row that is the list's direct child, where the remove
        // mark is.
        View row = find(list, name);
        while (row.getParent() != list) row = (View) row.getParent();
        View remove = row.findViewById(R.id.click_remove);
        Rect rect = new Rect();
        remove.getDrawingRect(rect);
        // The drawing rect is in the mark's own coordinates; this converts it to the list's
        // coordinates, where touch events are dispatched.
        list.offsetDescendantRectToMyCoords(remove, rect);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and then an up at the mark's centre, so the drag list sees a tap rather than
            // a click call. Each event is recycled after dispatch.
            MotionEvent event = MotionEvent.obtain(0, 0, action, rect.centerX(), rect.centerY(), 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void cardSettingsSaveTheOrderAndBackgroundAndHomeShowsThem() throws Exception {
        // Logs in as chenhao so the settings are saved for that user; the returned tab is not
        // used.
        openMain("chenhao");
        // for this build's owner the home tab offers no settings tile: started as HomeFragment starts it
        WidgetSetActivity settings = AppDriver.launch(WidgetSetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WidgetSetActivity.class).putExtra("tid", "1"));
        assertTrue(shows(settings, "电子邮件"));
        assertTrue(AppDriver.texts(settings).contains("天气"));
        // The enabled cards are in the drag list, and the disabled ones are in the plain list
        // below it.
        ListView on = settings.findViewById(R.id.draglistview);
        touchRemove(on, "电子邮件");
        ListView off = settings.findViewById(R.id.listview);
        // Waits up to 2 s for the removed card to show in the disabled list.
        AppDriver.waitFor(() -> find(off, "电子邮件") != null, 2000);
        View offRow = find(off, "电子邮件");
        while (offRow.getParent() != off) offRow = (View) offRow.getParent();
        // The row's image puts the card back on, and the saved order has it last.
        offRow.findViewById(R.id.imgeview).performClick();
        GridView backgrounds = settings.findViewById(R.id.gridview);
        // The third background, index 2, is saved by the server as "3", so the stored value counts
        // from one.
        backgrounds.getChildAt(2).findViewById(R.id.bg_image).performClick();
        // The title bar's right button saves and closes the screen.
        settings.findViewById(R.id.textTitleRight).performClick();
        assertTrue(AppDriver.waitFor(settings::isFinishing, 10000));

        // The "on" array keeps the saved order, so its last entry is the e-mail card.
        JSONArray chosen = AppDriver.ask("/widget/getByUid").getJSONObject("object").getJSONArray("on");
        assertEquals("email", chosen.getJSONObject(chosen.size() - 1).getString("id"));
        assertEquals("3", AppDriver.ask("/widget/getWidgetMsg").getJSONObject("object").getString("bg"));
        // Opening the main tab again loads the saved layout from the server.
        MainTabActivity main = openMain("chenhao");
        assertTrue(shows(main, "新员工培训"));
        ViewGroup column = main.findViewById(R.id.today_scrollview_layout);
        View last = column.getChildAt(column.getChildCount() - 1);
        assertEquals("电子邮件", ((ListWidget) last).tvTile.getText().toString());
    }

    @Test
    public void appCentreOpensSubmenusServerPagesOutsidePagesAndWorkflowForms() throws Exception {
        MainTabActivity main = openMain("admin");
        // Opens the app centre inside the main tab; its menu is in app_layout.
        main.findViewById(R.id.relayout_app).performClick();
        assertTrue(shows(main, "信息门户"));
        assertTrue(AppDriver.texts(main).contains("日常办公"));
        View menu = main.findViewById(R.id.app_layout);

        AppDriver.tap(menu, "常用网站");
        // A menu entry with a submenu opens ThreeMenuActivity, whose entries are then tapped.
        Activity submenu = AppDriver.open(started(main, ThreeMenuActivity.class));
        AppDriver.tap(submenu.getWindow().getDecorView(), "规章制度");
        WebActivity rules = (WebActivity) AppDriver.open(started(submenu, WebActivity.class));
        // Server pages get the user id and a lang parameter added to their address.
        assertTrue(rules.getUrl().startsWith(server.url() + "/h5/rules?USER_ID=admin&lang="));
        // the page is the server's, for this login's token
        assertTrue(read(rules.getUrl()).contains("王建国，请遵守公司各项规章制度"));
        // Paused between taps, as before each later tap.
        AppDriver.betweenTaps();
        AppDriver.tap(submenu.getWindow().getDecorView(), "单位主页");
        // A page outside the app opens in WebActivity2, with only the user id added.
        assertEquals(server.url() + "/portal?USER_ID=admin", started(submenu, WebActivity2.class).getStringExtra("url"));

        AppDriver.betweenTaps();
        AppDriver.tap(menu, "流程表单");
        Intent form = started(main, WorkFlowWebActivity.class);
        // The workflow entry passes the bare form path without a query.
        assertEquals("/workflow/work/workformh5", form.getStringExtra("url"));
    }

    private static String read(String url) throws Exception {
        // A plain HTTP GET of the page; try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void companyListGuideAndPrivacyNoticeWorkWhenStarted() throws Exception {
        // nothing in the app starts these three: each is started as its code expects
        StartJobsTest.storeLogin(server.url());
        Application app = RuntimeEnvironment.getApplication();
        ChangeCompanyActivity companies = AppDriver.launch(ChangeCompanyActivity.class, new Intent(app, ChangeCompanyActivity.class));
        assertTrue(shows(companies, "示范科技华东分公司"));
        AppDriver.tap(companies.getWindow().getDecorView(), "示范科技华东分公司");
        // Tapping a company stores its id and name in Cfg.
        assertEquals("1002", Cfg.loadStr("companyId", ""));
        assertEquals("示范科技华东分公司", Cfg.loadStr("companyStr", ""));

        GuideActivity guide = AppDriver.launch(GuideActivity.class, new Intent(app, GuideActivity.class));
        ViewPager pages = guide.findViewById(R.id.pager_container);
        // The guide has four pages, and index 3 is the last one.
        assertEquals(4, pages.getAdapter().getCount());
        pages.setCurrentItem(3);
        // Clicks every attached page image that has a listener, because the child index of the
        // last page is not fixed.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View image = pages.getChildAt(i).findViewById(R.id.iv_guide_item);
            if (image.hasOnClickListeners()) image.performClick();
        }
        // Finishing the guide goes to the login screen.
        assertEquals(LoginActivity.class.getName(), started(guide, LoginActivity.class).getComponent().getClassName());

        // A one-element array lets the anonymous listener record which callback ran.
        String[] chosen = new String[1];
        // The dialog is built on the companies activity, so the policy link starts from it.
        PrivacyPolicyDialog notice = new PrivacyPolicyDialog(companies);
        notice.setListener(new PrivacyPolicyDialog.OnPrivacyPolicyLisenter() {
            @Override
            public void tipsPermission() {
                chosen[0] = "agree";
            }

            @Override
            public void leaveApp() {
                chosen[0] = "leave";
            }
        });
        notice.show();
        TextView tips = notice.findViewById(R.id.tv_yszc);
        // The notice's text carries clickable spans; the first covers the policy title.
        ClickableSpan[] link = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        assertEquals("《隐私政策》", tips.getText().subSequence(((Spanned) tips.getText()).getSpanStart(link[0]),
                ((Spanned) tips.getText()).getSpanEnd(link[0])).toString());
        // Calls the span's onClick directly, as a tap on the link does.
        link[0].onClick(tips);
        Activity policy = AppDriver.open(started(companies, YszcActivity.class));
        // The policy screen loads a bundled asset page into its WebView.
        assertEquals("file:///android_asset/yszc3.html", Shadows.shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl());
        // Cancel calls leaveApp, and OK then calls tipsPermission, each overwriting chosen[0].
        notice.findViewById(R.id.btn_cancel).performClick();
        assertEquals("leave", chosen[0]);
        notice.findViewById(R.id.btn_ok).performClick();
        assertEquals("agree", chosen[0]);
    }
}
