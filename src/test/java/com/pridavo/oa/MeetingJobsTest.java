/*
 * Drives the meeting features reached from the app menu as admin, against one OaServer shared by
 * the class, on a 1200dp-tall screen. Static helpers open an entry, follow a tap to the activity
 * it starts, tap through pickers, turn the time dialog's wheels and press a confirm dialog's
 * button; a picked or edited screen reaches the screen that started it only through
 * AppDriver.returnResult. Results are checked on screen and also on the server through
 * AppDriver.ask, often via meeting(), which gives the first meeting matching a name or null.
 * Server changes persist across tests; the paging test deletes the meetings it adds in a finally
 * block.
 */
package com.pridavo.oa;

import static com.pridavo.oa.AppDriver.shows;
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
import com.pridavo.oa.activity.MainTabActivity;
import com.pridavo.oa.server.OaServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Meetings from the app menu: book, my applications, my meetings, approve, QR sign-in, minutes, rooms, equipment, admins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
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
        return AppDriver.startLoggedIn(server.url(), "admin");
    }

    /** From the start to the app menu's entry, opened. */
    static Activity openEntry(OaServer server, String entry) throws Exception {
        return AppDriver.openFromAppGrid(openMain(server), entry);
    }

    /**
     * On failure the message lists every text on the screen, showing what was there instead.
     */
    static void see(Activity screen, String text) {
        assertTrue(text + " not in " + AppDriver.texts(screen), shows(screen, text));
    }

    /** Taps the view, opens the screen it starts, and returns it with the intent that started it. */
    static Object[] follow(Activity from, View view) throws Exception {
        // Returns the opened activity paired with the intent that started it, because returnResult
        // later needs both.
        view.performClick();
        Intent started = AppDriver.nextStarted(from, 5000);
        return new Object[]{AppDriver.open(started), started};
    }

    /** In a picker started by the view: taps each label, then the label that finishes it. */
    static void pick(Activity from, int viewId, String done, String... labels) throws Exception {
        // Labels are tapped in the order given, then the done label; returnResult with the
        // starting intent hands the selection back to the screen that started the picker.
        Object[] picker = follow(from, from.findViewById(viewId));
        Activity screen = (Activity) picker[0];
        for (String label : labels) {
            see(screen, label);
            AppDriver.tap(screen.getWindow().getDecorView(), label);
        }
        AppDriver.tap(screen.getWindow().getDecorView(), done);
        AppDriver.returnResult(from, (Intent) picker[1], screen);
    }

    /** In the time dialog the view opens: turns the wheels to the time and confirms. */
    static void pickTime(FragmentActivity screen, int viewId, Calendar time) {
        screen.findViewById(viewId).performClick();
        // The dialog fragment is looked up by the tag all; the wait's result is not asserted, so a
        // dialog that never appears fails on the null lookup below.
        AppDriver.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("all") != null, 5000);
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("all");
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getView(), wheels);
        // Wheel values go year, month, day, hour, minute; Calendar months start at 0, hence the +
        // 1, and the minute wheel takes minute / 5, so 37 minutes sets 7.
        int[] values = {time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH),
                time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE) / 5};
        for (int i = 0; i < values.length; i++) {
            // setValueInternal is NumberPicker's non-public setter, and the true flag notifies the
            // change listener as a user scroll would.
            ReflectionHelpers.callInstanceMethod(wheels.get(i), "setValueInternal",
                    ReflectionHelpers.ClassParameter.from(int.class, values[i]), ReflectionHelpers.ClassParameter.from(boolean.class, true));
        }
        AppDriver.tap(dialog.getView(), "确定");
        AppDriver.betweenTaps();
    }

    /**
     * Depth-first in child order, so the wheels are listed in layout order, which the value order
     * above relies on.
     */
    private static void collect(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Calendar.add rolls over month and year ends and keeps the current time of day, so day 31
     * plus 1 becomes the 1st of the next month.
     */
    static Calendar daysFromNow(int days) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, days);
        return time;
    }

    @Test
    public void bookAMeetingInAFreeRoom() throws Exception {
        Activity mine = openEntry(server, "会议申请");
        see(mine, "通报本月安全检查情况");
        Object[] opened = follow(mine, mine.findViewById(R.id.textTitleRight));
        FragmentActivity apply = (FragmentActivity) opened[0];
        // Saving the empty form is refused with a toast asking for the meeting name.
        AppDriver.tap(apply.getWindow().getDecorView(), "保存");
        assertEquals("请输入会议名称", AppDriver.lastToast());

        ((TextView) apply.findViewById(R.id.mName)).setText("新产品发布筹备会");
        ((TextView) apply.findViewById(R.id.mTitle)).setText("讨论发布会筹备分工");
        pick(apply, R.id.mApplyBut, "完成", "王建国");
        // Starts tomorrow and ends the day after, both at the current time of day.
        pickTime(apply, R.id.mTimeStart, daysFromNow(1));
        pickTime(apply, R.id.mTimeEnd, daysFromNow(2));
        Object[] rooms = follow(apply, apply.findViewById(R.id.roomBut));
        Activity roomPicker = (Activity) rooms[0];
        // The room picker reports an existing booking in this period; both rooms are tapped, and
        // the form afterwards shows the second one.
        see(roomPicker, "当前时间段已有人申请：李霞");
        AppDriver.tap(roomPicker.getWindow().getDecorView(), "第一会议室");
        AppDriver.tap(roomPicker.getWindow().getDecorView(), "小会议室");
        AppDriver.tap(roomPicker.getWindow().getDecorView(), "完成");
        AppDriver.returnResult(apply, (Intent) rooms[1], roomPicker);
        pick(apply, R.id.applyPeoBut, "完成", "李霞");
        pick(apply, R.id.mNotePeoBut, "完成", "王建国");
        pick(apply, R.id.mInnerBut, "完成", "赵敏", "陈浩");
        pick(apply, R.id.mRoomDeviceBut, "完成", "投影仪");
        // The device field keeps a trailing comma, and the two attendees may come back in either
        // order, hence the regex below.
        assertTrue(AppDriver.texts(apply).toString(), AppDriver.texts(apply).containsAll(List.of("小会议室", "李霞", "投影仪,")));
        assertTrue(AppDriver.texts(apply).toString(), AppDriver.texts(apply).stream().anyMatch(text -> text.matches("(赵敏,陈浩|陈浩,赵敏)")));

        apply.findViewById(R.id.fileBtn).performClick();
        see(apply, "选择文件");
        AppDriver.tap(apply.getWindow().getDecorView(), "选择文件");
        Intent files = AppDriver.nextStarted(apply, 5000);
        // A real file is written to the cache dir and returned as a HashSet of paths under the
        // file extra.
        java.io.File agenda = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "议程.txt");
        java.nio.file.Files.write(agenda.toPath(), "一、筹备分工".getBytes("UTF-8"));
        java.util.HashSet<String> picked = new java.util.HashSet<>(List.of(agenda.getPath()));
        org.robolectric.Shadows.shadowOf(apply).receiveResult(files, Activity.RESULT_OK, new Intent().putExtra("file", picked));

        AppDriver.tap(apply.getWindow().getDecorView(), "保存");
        assertTrue(AppDriver.waitFor(apply::isFinishing, 10000));
        // Returning the result refreshes the applications list; the server then shows the saved
        // attachment's name.
        AppDriver.returnResult(mine, (Intent) opened[1], apply);
        assertEquals("议程.txt", meeting("新产品发布筹备会").getJSONArray("attachmentList").getJSONObject(0).getString("attachName"));
        see(mine, "讨论发布会筹备分工");
        // The new application is listed as awaiting approval.
        see(mine, "待审批");
    }

    /** Taps the confirm button of the app's confirm dialog. */
    static void confirm() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.view_dialog_left).performClick();
    }

    private static JSONObject meeting(String name) {
        // Returns the first item of obj at once, or null when the query finds nothing.
        for (Object item : AppDriver.ask("/meeting/queryMeeting", "meetName", name).getJSONArray("obj")) {
            return (JSONObject) item;
        }
        return null;
    }

    @Test
    public void myApplicationsByStateEditedAndDeleted() throws Exception {
        Activity mine = openEntry(server, "会议申请");
        // The state tab filters the applications to unapproved ones.
        AppDriver.tap(mine.getWindow().getDecorView(), "未批准");
        see(mine, "协调下周客户来访接待");
        AppDriver.tap(mine.getWindow().getDecorView(), "协调下周客户来访接待");
        Intent started = AppDriver.nextStarted(mine, 5000);
        Activity detail = AppDriver.open(started);
        see(detail, "编辑");
        AppDriver.tap(detail.getWindow().getDecorView(), "编辑");
        ((TextView) detail.findViewById(R.id.mTitle)).setText("协调客户来访接待与参观");
        AppDriver.tap(detail.getWindow().getDecorView(), "保存");
        assertTrue(AppDriver.waitFor(detail::isFinishing, 10000));
        AppDriver.returnResult(mine, started, detail);
        see(mine, "协调客户来访接待与参观");
        // After the title edit, the server still has the meeting by its name, with the attendee
        // field unchanged.
        assertEquals("2,4", meeting("客户接待协调会").getString("attendee"));

        AppDriver.tap(mine.getWindow().getDecorView(), "协调客户来访接待与参观");
        started = AppDriver.nextStarted(mine, 5000);
        detail = AppDriver.open(started);
        see(detail, "删除");
        AppDriver.tap(detail.getWindow().getDecorView(), "删除");
        // Delete asks for confirmation, which confirm() gives through the dialog's left button.
        confirm();
        assertTrue(AppDriver.waitFor(detail::isFinishing, 10000));
        AppDriver.returnResult(mine, started, detail);
        // The list now shows its empty message, and the server no longer returns the meeting.
        see(mine, mine.getString(R.string.no_msg_meeting));
        assertEquals(null, meeting("客户接待协调会"));
    }

    @Test
    public void meetingsIAttendOpenTheirDetail() throws Exception {
        Activity mine = openEntry(server, "我的会议");
        see(mine, "部署第四季度重点任务");
        see(mine, "同步本周研发进度");
        AppDriver.tap(mine.getWindow().getDecorView(), "部署第四季度重点任务");
        Activity detail = AppDriver.open(AppDriver.nextStarted(mine, 5000));
        see(detail, "第四季度工作部署会");
        // Attendees are shown as one comma-joined text.
        assertTrue(AppDriver.texts(detail).contains("王建国,赵敏,陈浩"));
    }

    @Test
    public void searchMeetingsByNameAndViewOne() throws Exception {
        Activity list = openEntry(server, "会议查询");
        see(list, "第四季度工作部署会");
        // The search form is a separate screen, and its search reloads the list screen that is
        // still open behind it.
        Activity form = AppDriver.open(openSearch(list));
        ((TextView) form.findViewById(R.id.edt_name)).setText("安全");
        form.findViewById(R.id.btn_search).performClick();
        // Waits until a meeting that does not match is gone from the list.
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(list).contains("第四季度工作部署会"), 10000));
        see(list, "月度安全检查会");
        AppDriver.tap(list.getWindow().getDecorView(), "月度安全检查会");
        Activity detail = AppDriver.open(AppDriver.nextStarted(list, 5000));
        see(detail, "通报本月安全检查情况");
        assertTrue(AppDriver.texts(detail).contains("李霞,赵敏"));
    }

    private static Intent openSearch(Activity list) {
        list.findViewById(R.id.tv_search).performClick();
        return AppDriver.nextStarted(list, 5000);
    }

    @Test
    public void managerApprovesAndTheApplicantSeesIt() throws Exception {
        Activity manage = openEntry(server, "会议审批");
        see(manage, "评审系统升级技术方案");
        AppDriver.tap(manage.getWindow().getDecorView(), "评审系统升级技术方案");
        Intent started = AppDriver.nextStarted(manage, 5000);
        Activity edited = AppDriver.open(started);
        see(edited, "评审系统升级技术方案");
        // Edited and saved unchanged, the meeting keeps its calendar and reminder flags on.
        edited.findViewById(R.id.textTitleRight).performClick();
        AppDriver.tap(AppDriver.popup(), "编辑");
        AppDriver.tap(edited.getWindow().getDecorView(), "保存");
        assertTrue(AppDriver.waitFor(edited::isFinishing, 10000));
        AppDriver.returnResult(manage, started, edited);
        assertEquals("1", meeting("技术方案评审会").getString("isWriteCalednar"));
        assertEquals("1", meeting("技术方案评审会").getString("smsRemind"));

        see(manage, "评审系统升级技术方案");
        AppDriver.tap(manage.getWindow().getDecorView(), "评审系统升级技术方案");
        Activity detail = AppDriver.open(AppDriver.nextStarted(manage, 5000));
        see(detail, "评审系统升级技术方案");
        detail.findViewById(R.id.textTitleRight).performClick();
        // The detail's title menu is a PopupWindow, fetched as the latest one from the application
        // shadow.
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppDriver.tap(menu.getContentView(), "批准");
        assertTrue(AppDriver.waitFor(() -> "操作成功".equals(AppDriver.lastToast()), 10000));
        // The first meeting the server returns for that uid now carries the approved status name.
        JSONObject applied = (JSONObject) AppDriver.ask("/meeting/queryMeeting", "uid", "3").getJSONArray("obj").get(0);
        assertEquals("已批准", applied.getString("statusName"));
    }

    /**
     * Unlike openEntry, this works on a main screen that is already open, so the test can go back
     * to its home tab later.
     */
    static Activity entry(MainTabActivity main, String entry) throws Exception {
        main.findViewById(R.id.relayout_app).performClick();
        see(main, entry);
        AppDriver.tap(main.findViewById(R.id.app_layout), entry);
        return AppDriver.open(AppDriver.nextStarted(main, 5000));
    }

    @Test
    public void qrCodeOfMyMeetingScannedToSignIn() throws Exception {
        // The camera permission and the device's place are set before the main screen opens, so
        // the sign screen can show the place.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        AttendanceJobsTest.placeDevice(116.3977, 39.9094, "示范科技大厦");
        MainTabActivity main = openMain(server);
        Activity mine = entry(main, "我的会议");
        see(mine, "同步本周研发进度");
        AppDriver.tap(mine.getWindow().getDecorView(), "同步本周研发进度");
        Activity detail = AppDriver.open(AppDriver.nextStarted(mine, 5000));
        see(detail, "研发组周例会");
        Activity code = (Activity) follow(detail, detail.findViewById(R.id.relayoutcode))[0];
        // The QR payload is JSON passed in the strJson extra, and its mark tells what kind of code
        // it is.
        String qr = code.getIntent().getStringExtra("strJson");
        assertEquals("SID_MEETING", JSON.parseObject(qr).getString("mark"));

        main.findViewById(R.id.relayout_home).performClick();
        // The home scan button starts a scanner; its result is faked with SCAN_RESULT carrying the
        // payload, and the app then starts the sign screen.
        main.findViewById(R.id.app_shot).performClick();
        Intent scanner = AppDriver.nextStarted(main, 5000);
        org.robolectric.Shadows.shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", qr));
        Activity sign = AppDriver.open(AppDriver.nextStarted(main, 5000));
        see(sign, "研发组周例会");
        see(sign, "示范科技大厦");
        AppDriver.tap(sign.getWindow().getDecorView(), "签到");
        assertTrue(AppDriver.waitFor(() -> "签到成功".equals(AppDriver.lastToast()), 10000));
        // The sign-in list shows the signed-in user and the place.
        Activity signs = (Activity) follow(sign, sign.findViewById(R.id.detail_but))[0];
        see(signs, "王建国");
        see(signs, "示范科技大厦");
    }

    @Test
    public void minutesWrittenByTheRecorderWithReaders() throws Exception {
        Activity list = openEntry(server, "会议纪要");
        see(list, "月度安全检查会");
        AppDriver.tap(list.getWindow().getDecorView(), "月度安全检查会");
        Activity minutes = AppDriver.open(AppDriver.nextStarted(list, 5000));
        see(minutes, "本月安全检查未发现重大隐患，各部门需整改消防通道堆放问题。");
        ((TextView) minutes.findViewById(R.id.meeting_sum)).setText("消防通道已于本周清理完毕。");
        // Readers are picked here, with 确定 as the label that finishes the picker.
        pick(minutes, R.id.addPeo, "确定", "陈浩");
        AppDriver.tap(minutes.getWindow().getDecorView(), "保存");
        assertTrue(AppDriver.waitFor(minutes::isFinishing, 10000));
        ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.daily_listview)).setRefreshing(true);
        see(list, "消防通道已于本周清理完毕。");
        // The server keeps the picked reader's name in readPeopleNames.
        JSONObject saved = AppDriver.ask("/MeetSummary/getMeetSummarydetail", "sid", meeting("月度安全检查会").getString("sid")).getJSONObject("object");
        assertEquals("陈浩", saved.getString("readPeopleNames"));
    }

    @Test
    public void minutesListPulledUpLoadsTheMeetingsAfterItsFirstTwenty() throws Exception {
        MainTabActivity main = openMain(server);
        List<String> added = new ArrayList<>();
        try {
            // Twenty ended meetings that admin attended, newer than the two already listed.
            for (int i = 1; i <= 20; i++) {
                // The index is padded to two digits, giving names 季度复盘会01 to 季度复盘会20 and day
                // numbers to match.
                String name = String.format("季度复盘会%02d", i);
                AppDriver.ask("/meeting/insertMeeting", "meetName", name, "subject", "复盘第" + i + "项工作", "uid", "4", "managerId", "admin",
                        "recorderId", "4", "attendee", "1", "meetRoomId", "", "startTime", String.format("2020-03-%02d 09:00:00", i),
                        "endTime", String.format("2020-03-%02d 10:00:00", i));
                // Each sid is recorded right after the insert, so the finally block deletes every
                // meeting added even when a later step fails.
                added.add(meeting(name).getString("sid"));
                AppDriver.ask("/meeting/updMeetStatusById", "sid", added.get(i - 1), "status", "5");
            }
            Activity list = AppDriver.openFromAppGrid(main, "会议纪要");
            see(list, "季度复盘会20");
            com.handmark.pulltorefresh.library.PullToRefreshListView pull = list.findViewById(R.id.daily_listview);
            android.widget.ListView rows = pull.getRefreshableView();
            // Pulling up with true loads the page after the first twenty rows.
            GridJobsTest.pull(pull, true);
            // The list's rows: its meetings between its own header and footer rows; the 21st is 月度安全检查会.
            assertTrue(AppDriver.waitFor(() -> rows.getAdapter().getCount() > 20 + 2, 10000));
            // Selecting position 21 scrolls that row into view so that see can find it.
            rows.setSelection(21);
            see(list, "月度安全检查会");
        } finally {
            // Runs even when the test fails, so later tests do not see the twenty added meetings.
            for (String sid : added) AppDriver.ask("/meeting/delMeetingById", "sid", sid);
        }
    }

    @Test
    public void meetingRoomAddedAndShownWithItsMeetings() throws Exception {
        Activity list = openEntry(server, "会议室管理");
        see(list, "第一会议室");
        Object[] opened = follow(list, list.findViewById(R.id.textTitleRight2));
        Activity edit = (Activity) opened[0];
        ((TextView) edit.findViewById(R.id.room_edit_roomName)).setText("多功能厅");
        ((TextView) edit.findViewById(R.id.room_edit_roomNum)).setText("80");
        AppDriver.tap(edit.getWindow().getDecorView(), "保存");
        // Saving without an address is refused with the meetingTop5 toast.
        assertEquals(edit.getString(R.string.meetingTop5), AppDriver.lastToast());
        ((TextView) edit.findViewById(R.id.room_edit_roomAddrese)).setText("办公楼一楼");
        AppDriver.tap(edit.getWindow().getDecorView(), "保存");
        assertTrue(AppDriver.waitFor(edit::isFinishing, 10000));
        AppDriver.returnResult(list, (Intent) opened[1], edit);
        see(list, "多功能厅");
        // The detail of an existing room lists the meetings booked in it.
        AppDriver.tap(list.getWindow().getDecorView(), "第一会议室");
        Activity detail = AppDriver.open(AppDriver.nextStarted(list, 5000));
        see(detail, "第四季度工作部署会");
    }

    @Test
    public void equipmentAddedRenamedAndDeleted() throws Exception {
        Activity list = openEntry(server, "会议设备");
        see(list, "投影仪");
        Object[] opened = follow(list, list.findViewById(R.id.textTitleRight2));
        Activity edit = (Activity) opened[0];
        ((TextView) edit.findViewById(R.id.equip_edit)).setText("激光翻页笔");
        // On the new-equipment screen this title button saves.
        edit.findViewById(R.id.textTitleRight2).performClick();
        assertTrue(AppDriver.waitFor(edit::isFinishing, 10000));
        AppDriver.returnResult(list, (Intent) opened[1], edit);
        see(list, "激光翻页笔");
        AppDriver.tap(list.getWindow().getDecorView(), "无线麦克风");
        Intent started = AppDriver.nextStarted(list, 5000);
        edit = AppDriver.open(started);
        // On an existing item's screen this title button deletes it, and the screen finishes.
        edit.findViewById(R.id.textTitleRight).performClick();
        assertTrue(AppDriver.waitFor(edit::isFinishing, 10000));
        AppDriver.returnResult(list, started, edit);
        // Waits for the list to reload without the deleted item.
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(list).contains("无线麦克风"), 10000));
    }

    @Test
    public void meetingAdministratorsSet() throws Exception {
        Activity admins = openEntry(server, "会议管理员");
        see(admins, "王建国,李霞");
        // Clearing first makes the two picked people the whole admin list.
        AppDriver.tap(admins.getWindow().getDecorView(), "清空");
        pick(admins, R.id.textTitleRight, "完成", "李霞", "赵敏");
        assertTrue(AppDriver.texts(admins).stream().anyMatch(text -> text.matches("(李霞,赵敏|赵敏,李霞)")));
        AppDriver.tap(admins.getWindow().getDecorView(), "保存");
        assertTrue(AppDriver.waitFor(admins::isFinishing, 10000));
        // The server stores the admins' login names comma-joined, in either order.
        String saved = AppDriver.ask("/syspara/getUserName", "paraName", "MEETING_MANAGER_TYPE").getJSONObject("object").getString("paraValue");
        assertTrue(saved, saved.matches("(lixia,zhaomin|zhaomin,lixia)"));
    }
}
