/*
 * Drives the notice and news screens end to end under Robolectric, against one OaServer that
 * starts once before the first test and stops after the last, while each test begins from a fresh
 * install. A test reaches a screen the way a user does, by logging in and tapping an app-grid
 * entry or a home card. It then opens each screen that a tap launched through follow. Between them
 * the tests check search and published or unpublished filtering, the read-only notice detail, and
 * writing a notice with a department, type and attachment. They also edit a news draft for a role
 * with a time and the pinned box before publishing it.
 */
package com.pridavo.oa;

import static com.pridavo.oa.AppDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pridavo.oa.activity.MainTabActivity;
import com.pridavo.oa.content.NoticeDetailActivity;
import com.pridavo.oa.server.OaServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notices and news: read, search, manage, write and publish. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {

    /**
     * One server for the whole class, set in startServer and stopped in stopServer, so it only
     * exists while the class's tests run.
     */
    static OaServer server;

    @BeforeClass
    public static void startServer() {
        server = OaServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Each test starts from a fresh install instead of whatever app state the previous test left.
     */
    @Before
    public void newInstall() {
        AppDriver.newInstall();
    }

    /** Logs in as the stored user, opens the app grid and taps the entry: the screen it opens. */
    static Activity openFromGrid(OaServer server, String entry) throws Exception {
        // The account used is admin; the entry is matched by its shown label, for example 通知公告 for
        // the notice list.
        return AppDriver.openFromAppGrid(openHomeAs(server, "admin"), entry);
    }

    /**
     * Starts the main tab screen already logged in as the given byname account on this server's
     * address; the home cards are checked from there.
     */
    static MainTabActivity openHomeAs(OaServer server, String byname) throws Exception {
        return AppDriver.startLoggedIn(server.url(), byname);
    }

    /**
     * Opens the intent the given screen started, waiting at most 5000 ms for it, so the tap that
     * navigates must come before this call.
     */
    static Activity follow(Activity from) throws Exception {
        return AppDriver.open(AppDriver.nextStarted(from, 5000));
    }

    /**
     * Searching by 值班 must hide the fire-drill notice; the matching notice opens as a
     * NoticeDetailActivity that lists its attachment with no delete control, and tapping the
     * author's name starts a profile for user id admin.
     */
    @Test
    public void noticeListSearchesAndOpensANoticeWithItsAttachment() throws Exception {
        Activity list = openFromGrid(server, "通知公告");
        assertTrue(shows(list, "办公楼消防演练通知"));
        ((TextView) list.findViewById(R.id.et_search)).setText("值班");
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(list).contains("办公楼消防演练通知"), 10000));
        AppDriver.tap(list.getWindow().getDecorView(), "关于节假日值班安排的通知");
        Activity detail = follow(list);
        assertTrue(detail instanceof NoticeDetailActivity);
        assertTrue(shows(detail, "值班安排表.pdf"));
        // Read-only: no attachment shows its delete ×.
        assertTrue(AppDriver.views(detail.getWindow().getDecorView(), android.widget.ImageView.class).stream()
                .noneMatch(v -> v.getId() == R.id.iv_file_del && v.isShown()));
        assertTrue(AppDriver.texts(detail).contains("王建国"));
        detail.findViewById(R.id.tv_notice_fname).performClick();
        // The profile intent is only inspected, not opened: its userId extra must name the
        // author's account.
        Intent profile = AppDriver.nextStarted(detail, 5000);
        assertEquals("admin", profile.getStringExtra("userId"));
    }
    /** A picked file, as the file picker hands it back: its path in a set under "file". */
    static Intent pickedFile(String name, String text) throws Exception {
        // Written into the app's cache dir so the path exists and is readable when the writer
        // handles the result.
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        java.nio.file.Files.write(file.toPath(), text.getBytes("UTF-8"));
        // The writer reads a HashSet of paths under the key file, not a single string; one path
        // here gives one attachment, counted on screen as 1 plus the afile string.
        java.util.HashSet<String> paths = new java.util.HashSet<>();
        paths.add(file.getPath());
        return new Intent().putExtra("file", paths);
    }

    /**
     * Publishing an empty form is refused with the 请输入标题 dialog; with a title, content, the 技术部
     * department, the 通知 type and one picked file, publishing closes the writer and a member of
     * that department sees it on the home card.
     */
    @Test
    public void noticeIsWrittenForADepartmentWithAnAttachmentAndPublished() throws Exception {
        Activity manage = openFromGrid(server, "公告管理");
        assertTrue(shows(manage, "办公楼消防演练通知"));
        manage.findViewById(R.id.add).performClick();
        Activity write = follow(manage);
        // Publishing before a title is set must raise the prompt dialog; its left button dismisses
        // it so the form can be filled in.
        AppDriver.tap(write.getWindow().getDecorView(), "发布");
        assertTrue(AppDriver.texts(AppDriver.dialog()).contains("请输入标题"));
        AppDriver.dialog().findViewById(R.id.view_dialog_left).performClick();

        ((TextView) write.findViewById(R.id.et_notice_newtitle)).setText("技术部周五例行检查");
        ((TextView) write.findViewById(R.id.et_notice_cont)).setText("周五下午检查机房设备。");
        write.findViewById(R.id.iv_notice_depart).performClick();
        Activity depts = follow(write);
        assertTrue(shows(depts, "技术部"));
        AppDriver.tap(depts.getWindow().getDecorView(), "技术部");
        AppDriver.tap(depts.getWindow().getDecorView(), "完成");
        // The department picker's result is handed to the writer explicitly, as if the picker had
        // returned to it.
        AppDriver.returnResult(depts, write);
        write.findViewById(R.id.type).performClick();
        // The type menu is a popup that may appear after the click, so the test waits until it
        // holds 通知 before tapping it.
        assertTrue(AppDriver.waitFor(() -> AppDriver.popup() != null && AppDriver.texts(AppDriver.popup()).contains("通知"), 5000));
        AppDriver.tap(AppDriver.popup(), "通知");
        write.findViewById(R.id.iv_notice_file).performClick();
        // The attach button first shows a choice; the entry with the str_takefile text starts the
        // file picker.
        assertTrue(shows(write, write.getString(R.string.str_takefile)));
        AppDriver.tap(write.getWindow().getDecorView(), write.getString(R.string.str_takefile));
        Intent picker = AppDriver.nextStarted(write, 5000);
        // The picker never runs: its started intent is answered with RESULT_OK and the file built
        // by pickedFile, as a real picker would reply.
        org.robolectric.Shadows.shadowOf(write).receiveResult(picker, Activity.RESULT_OK, pickedFile("机房检查表.txt", "检查项"));
        assertTrue(shows(write, "1" + write.getString(R.string.afile)));
        AppDriver.tap(write.getWindow().getDecorView(), "发布");
        // Publishing has gone through once the writer finishes itself.
        assertTrue(AppDriver.waitFor(write::isFinishing, 10000));

        // 赵敏 of 技术部 now finds it on her home card.
        assertTrue(shows(openHomeAs(server, "zhaomin"), "通知:技术部周五例行检查"));
    }

    /**
     * The manage list opens on published notices; tv_wfb switches to unpublished ones, where 删除
     * removes the draft, and a later round trip through tv_yfb and back shows the no_notice_data
     * text.
     */
    @Test
    public void noticeManageListsByStateAndDeletesADraft() throws Exception {
        Activity manage = openFromGrid(server, "公告管理");
        assertTrue(shows(manage, "关于节假日值班安排的通知"));
        manage.findViewById(R.id.tv_wfb).performClick();
        assertTrue(shows(manage, "年度评优方案（草稿）"));
        // The published notice must vanish on the unpublished tab, so the tabs replace the list
        // rather than add to it.
        assertFalse(AppDriver.texts(manage).contains("关于节假日值班安排的通知"));
        AppDriver.tap(manage.getWindow().getDecorView(), "删除");
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(manage).contains("年度评优方案（草稿）"), 5000));
        manage.findViewById(R.id.tv_yfb).performClick();
        assertTrue(shows(manage, "关于节假日值班安排的通知"));
        // Switching away and back reloads the unpublished tab; showing the empty-list text checks
        // that the delete reached the data, not only the row on screen.
        manage.findViewById(R.id.tv_wfb).performClick();
        assertTrue(shows(manage, manage.getString(R.string.no_notice_data)));
    }

    /**
     * The home news card shows 公司新闻: plus a title; tapping it opens the item with its author and
     * category, and the card's more link opens NewsActivity, which leaves out the draft 新年联欢会筹备中
     * and filters by search text.
     */
    @Test
    public void newsCardOpensAnItemAndTheListSearches() throws Exception {
        MainTabActivity main = openHomeAs(server, "admin");
        assertTrue(shows(main, "公司新闻:公司荣获年度优秀合作伙伴称号"));
        AppDriver.tap(main.getWindow().getDecorView(), "公司新闻:公司荣获年度优秀合作伙伴称号");
        Activity detail = follow(main);
        assertTrue(shows(detail, "李霞"));
        assertTrue(AppDriver.texts(detail).contains("公司新闻"));

        // The more link is the tvMore field of the first NewsWidget found in the home view tree.
        AppDriver.views(main.getWindow().getDecorView(), com.pridavo.oa.widget.mywidget.NewsWidget.class).get(0).tvMore.performClick();
        Activity list = follow(main);
        assertEquals(com.pridavo.oa.content.NewsActivity.class, list.getClass());
        assertTrue(shows(list, "研发组完成新版本上线"));
        // 新年联欢会筹备中 is the draft that the last test publishes, so the public list must not show it
        // here.
        assertFalse(AppDriver.texts(list).contains("新年联欢会筹备中"));
        ((TextView) list.findViewById(R.id.et_search)).setText("研发");
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(list).contains("公司荣获年度优秀合作伙伴称号"), 10000));
    }

    /**
     * A news draft is opened from the manager and edited for the 职员 role, with a time three days
     * back at 09:00 and the pinned box ticked, then published; the manager then lists it with that
     * time, and the next edit opens with the box still ticked.
     */
    @Test
    public void newsDraftIsEditedForARoleAndPublished() throws Exception {
        Activity manage = openFromGrid(server, "新闻管理");
        // all_daily switches the manager's list to one that holds the draft before it is looked
        // for.
        manage.findViewById(R.id.all_daily).performClick();
        assertTrue(shows(manage, "新年联欢会筹备中"));
        AppDriver.tap(manage.getWindow().getDecorView(), "新年联欢会筹备中");
        Activity detail = follow(manage);
        assertTrue(shows(detail, "编辑"));
        AppDriver.tap(detail.getWindow().getDecorView(), "编辑");
        Activity write = follow(detail);
        // The writer opens prefilled with the draft's title, so it edits the existing item rather
        // than starting a new one.
        assertEquals("新年联欢会筹备中", ((TextView) write.findViewById(R.id.et_notice_newtitle)).getText().toString());
        write.findViewById(R.id.iv_notice_actor).performClick();
        Activity roles = follow(write);
        assertTrue(shows(roles, "职员"));
        AppDriver.tap(roles.getWindow().getDecorView(), "职员");
        AppDriver.tap(roles.getWindow().getDecorView(), "完成");
        AppDriver.returnResult(roles, write);
        // Picked roles are shown each followed by a comma, so a single role reads 职员,.
        assertTrue(shows(write, "职员,"));
        // daysFromNow(-3) gives a day three days back; hour and minute are then fixed so the
        // expected text can be built below.
        java.util.Calendar day = MeetingJobsTest.daysFromNow(-3);
        day.set(java.util.Calendar.HOUR_OF_DAY, 9);
        day.set(java.util.Calendar.MINUTE, 0);
        MeetingJobsTest.pickTime((androidx.fragment.app.FragmentActivity) write, R.id.new_notice_date, day);
        // The pattern holds 09:00:00 as literal text, so only the yyyy-MM-dd part comes from day,
        // and the text matches what was picked on the wheels.
        String picked = new java.text.SimpleDateFormat("yyyy-MM-dd 09:00:00").format(day.getTime());
        assertTrue(shows(write, picked));
        // checkBox is the pinned box, checked again on the next edit at the end.
        write.findViewById(R.id.checkBox).performClick();
        AppDriver.tap(write.getWindow().getDecorView(), "发布");
        assertTrue(AppDriver.waitFor(write::isFinishing, 10000));

        // A new NewsManageActivity is launched, so its list is loaded again after the publish.
        Activity published = AppDriver.launch(com.pridavo.oa.content.NewsManageActivity.class, new Intent());
        assertTrue(shows(published, "新年联欢会筹备中"));
        assertTrue(shows(published, picked));
        // published pinned, it opens pinned for the next edit
        AppDriver.tap(published.getWindow().getDecorView(), "新年联欢会筹备中");
        Activity again = follow(published);
        assertTrue(shows(again, "编辑"));
        AppDriver.tap(again.getWindow().getDecorView(), "编辑");
        assertTrue(((android.widget.CheckBox) follow(again).findViewById(R.id.checkBox)).isChecked());
    }
}
