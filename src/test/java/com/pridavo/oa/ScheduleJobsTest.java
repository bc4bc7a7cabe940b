/*
 * Drives the schedule, work diary and note screens against one shared OaServer, reaching each
 * screen through AttendanceJobsTest's grid or login helpers on a fresh install per test. Schedule
 * tests register PhoneCalendar as the system calendar provider, which keeps events in a static
 * in-memory list, so saves to the phone calendar can be read back and phone events can be fed to
 * the sync. The month calendar is checked by drawing it onto a Canvas that records every drawText
 * call. Day numbers and their lunar labels are found in that record, and a day is touched at its
 * recorded coordinates. Diary and note tests cover the mine and others tabs, saving with
 * validation, editing, sharing through a people picker and deleting a row.
 */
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
import java.util.List;

/** Schedule, work diary and notes, each from its app-grid entry. */
/** A tall screen, so the schedule list shows the whole week. */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {

    /**
     * One server for the class, started before the first test and stopped after the last.
     */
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
        // The picker is a DialogFragment tagged all that appears after the click; it is fetched
        // only once present, and its wheels only once its view exists.
        AppDriver.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("all") != null, 5000);
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("all");
        AppDriver.waitFor(() -> picker.getView() != null, 5000);
        // Wheels come in view-tree order; the fourth gets the hour and the fifth the minute 0, and
        // the wheels before them are left at their current values.
        java.util.List<NumberPicker> wheels = AppDriver.views(picker.getView(), NumberPicker.class);
        AppDriver.turn(wheels.get(3), hour);
        AppDriver.turn(wheels.get(4), 0);
        AppDriver.tap(picker.getView(), "确定");
        // Waiting for the tagged fragment to go makes sure the picked time is applied before the
        // caller clicks the next field.
        AppDriver.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("all") == null, 5000);
    }

    @Test
    public void createAnEntryThenItShowsInTheListAndOpenAndDeleteIt() throws Exception {
        // Routes the app's calendar reads and writes for com.android.calendar to PhoneCalendar;
        // its static list outlives each test, so it is emptied here.
        org.robolectric.Robolectric.setupContentProvider(PhoneCalendar.class, "com.android.calendar");
        PhoneCalendar.events.clear();
        Activity schedule = AttendanceJobsTest.openFromGrid(server, "admin", "日程安排");
        assertTrue(AppDriver.shows(schedule, "项目评审"));
        schedule.findViewById(R.id.sche_add).performClick();
        Intent started = AppDriver.nextStarted(schedule, 5000);
        FragmentActivity add = (FragmentActivity) AppDriver.open(started);
        ((EditText) add.findViewById(R.id.et_sche_message)).setText("客户回访");
        // Capped at 22 so that hour + 1 below is still an hour of the same day; at 23:xx the start
        // becomes 22:00 and the end 23:00.
        int hour = Math.min(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), 22);
        pickTime(add, R.id.tv_sche_begin_time, hour);
        pickTime(add, R.id.tv_sche_endtime, hour);
        AppDriver.tap(root(add), "保存");
        // The same start and end hour must be refused with this toast and must not save.
        assertTrue(AttendanceJobsTest.toasted("开始时间不能等于结束时间"));

        pickTime(add, R.id.tv_sche_endtime, hour + 1);
        // The toggle is switched before the save whose write to PhoneCalendar is checked below.
        add.findViewById(R.id.togglebtn).performClick();
        add.findViewById(R.id.calLevel).performClick();
        // calLevel opens a popup window; its layout2 row sets the level shown as 重要紧急.
        Shadows.shadowOf(add.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout2).performClick();
        assertTrue(AppDriver.texts(add).contains("重要紧急"));
        // a save that can't reach the server keeps the screen and the entry
        server.reached(false);
        try {
            AppDriver.tap(root(add), "保存");
            // The progress dialog closing marks the end of the failed request; the screen must
            // still be open after it.
            assertTrue(AppDriver.waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 10000));
        } finally {
            server.reached(true);
        }
        assertFalse(add.isFinishing());
        AppDriver.tap(root(add), "保存");
        assertTrue(AppDriver.waitFor(add::isFinishing, 10000));
        // The one event written to the phone calendar carries the entry's message as its title.
        assertEquals("客户回访", PhoneCalendar.events.get(0).getAsString("title"));
        AppDriver.returnResult(add, schedule);
        assertTrue(AppDriver.shows(schedule, "客户回访"));
        // 日历 switches to the month view, whose sche_list must hold both the new and the existing
        // entry; 列表 then returns to the list for the tap below.
        AppDriver.tap(root(schedule), "日历");
        View month = schedule.findViewById(R.id.sche_list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(month).contains("客户回访"), 10000));
        assertTrue(AppDriver.texts(month).contains("项目评审"));
        AppDriver.tap(root(schedule), "列表");

        AppDriver.tap(root(schedule), "客户回访");
        Intent opened = AppDriver.nextStarted(schedule, 5000);
        Activity detail = AppDriver.open(opened);
        assertTrue(AppDriver.texts(detail).contains("日程详情"));
        assertEquals("客户回访", ((EditText) detail.findViewById(R.id.et_sche_message)).getText().toString());
        AppDriver.tap(root(detail), "删除");
        // The delete asks for confirmation; view_dialog_left answers it, after which the detail
        // finishes.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.view_dialog_left).performClick();
        assertTrue(AppDriver.waitFor(detail::isFinishing, 10000));
        AppDriver.returnResult(detail, schedule);
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(schedule).contains("客户回访"), 10000));
        // The other entry stays, so only the chosen entry was removed.
        assertTrue(AppDriver.texts(schedule).contains("项目评审"));
    }

    /** The month calendar: a day touched shows its entries, and each day's lunar date drawn under it. */
    @Test
    public void theCalendarShowsATouchedDaysEntriesAndEachDaysLunarDate() throws Exception {
        // Touching another day must empty the entry list and show 暂无数据, and touching today must
        // bring its entries back. Every day's lunar label must match ICU's Chinese calendar, also
        // in a month that starts on a Sunday.
        Activity schedule = AttendanceJobsTest.openFromGrid(server, "admin", "日程安排");
        assertTrue(AppDriver.shows(schedule, "项目评审"));
        AppDriver.tap(root(schedule), "日历");
        View calendar = schedule.findViewById(R.id.sche_calendar);
        View month = schedule.findViewById(R.id.sche_list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(month).contains("项目评审"), 10000));
        Calendar today = Calendar.getInstance();
        // Picks another day of this month, the 1st, or the 2nd when today is the 1st, so that the
        // touch moves the selection off today.
        int other = today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
        touchDay(calendar, other);
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(month).contains("项目评审"), 10000));
        assertTrue(AppDriver.texts(schedule).contains("暂无数据"));
        Calendar shown = (Calendar) today.clone();
        shown.set(Calendar.DAY_OF_MONTH, other);
        // After the touch, the last label drawn must be the touched day's lunar day.
        List<String> drawn = lunarLabelsDrawn(calendar, shown);
        assertEquals(lunarDay(shown), drawn.get(drawn.size() - 1));
        touchDay(calendar, today.get(Calendar.DAY_OF_MONTH));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(month).contains("项目评审"), 10000));

        // Back to a month beginning on a Sunday, whose first row is all of the month before.
        do {
            // The month moves back one step at a time, with sche_calendarLeft clicked in step so
            // the view follows, and stops at the first month whose 1st is a Sunday.
            shown.add(Calendar.MONTH, -1);
            schedule.findViewById(R.id.sche_calendarLeft).performClick();
            // Set after the month change, so the loop condition always tests the first day of the
            // month now shown.
            shown.set(Calendar.DAY_OF_MONTH, 1);
        } while (shown.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY);
        // The header shows the year, a dash and the 1-based month without padding, so a MONTH
        // value of 2 reads as year-3.
        assertTrue(AppDriver.texts(schedule).contains(shown.get(Calendar.YEAR) + "-" + (shown.get(Calendar.MONTH) + 1)));
        // Here the first drawn row holds only days of the month before, so this checks that the
        // search for the text 1 still lands on the shown month's first day and every day matches.
        lunarLabelsDrawn(calendar, shown);
    }

    /** Touches the calendar where it draws the day of the shown month, as a finger does. */
    private static void touchDay(View calendar, int day) {
        List<Object[]> texts = drawnTexts(calendar);
        // Searches from index 7 in steps of 2 for the text 1; from there day numbers are every
        // second text, each followed by its lunar label, as lunarLabelsDrawn checks.
        int first = 7;
        while (!"1".equals(texts.get(first)[0])) first += 2;
        // Day d sits at first + 2*(d-1), so day 3 is at first + 4; its recorded centre x and
        // baseline y are where the touch lands.
        Object[] number = texts.get(first + 2 * (day - 1));
        // A press and a release at the same point, with the same event times, as a finger tap
        // sends them.
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            calendar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, (Float) number[1], (Float) number[2], 0));
        }
    }

    /**
     * Checks that under each day number of the shown month the lunar day that the Chinese calendar
     * gives for it is drawn; returns every lunar label drawn, the touched day's last.
     */
    private static List<String> lunarLabelsDrawn(View calendar, Calendar shown) {
        List<Object[]> texts = drawnTexts(calendar);
        int first = 7;
        while (!"1".equals(texts.get(first)[0])) first += 2;
        Calendar day = (Calendar) shown.clone();
        List<String> labels = new java.util.ArrayList<>();
        // For each day of the month, the number text must be d, and the text after it must share
        // its centre x within 0.5 px and equal lunarDay of that date; the date string labels a
        // failed check.
        for (int d = 1; d <= shown.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            Object[] number = texts.get(first + 2 * (d - 1));
            Object[] lunar = texts.get(first + 2 * (d - 1) + 1);
            assertEquals(String.valueOf(d), number[0]);
            assertEquals((Float) number[1], (Float) lunar[1], 0.5f);
            assertEquals(day.getTime().toString(), lunarDay(day), lunar[0]);
        }
        // Every second text from index 8 on is gathered as a label, which makes the last drawn
        // label the list's last entry.
        for (int i = 8; i < texts.size(); i += 2) labels.add((String) texts.get(i)[0]);
        return labels;
    }

    /** The texts the view draws, in order, each with its centre x and baseline y. */
    private static List<Object[]> drawnTexts(View view) {
        List<Object[]> texts = new java.util.ArrayList<>();
        // The bitmap must match the view's laid-out size, so the view needs a nonzero width and
        // height. The Canvas subclass records text instead of drawing it, moving x from the left
        // edge to the centre by half the measured width: text at x 100 measuring 20 is recorded at
        // 110, so texts of different widths under one day share a centre.
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                texts.add(new Object[]{text, x + paint.measureText(text) / 2, y});
            }
        });
        return texts;
    }

    /** The lunar day of the date as the Chinese calendar gives it, as a calendar names it. */
    private static String lunarDay(Calendar date) {
        // ICU's DAY_OF_MONTH runs from 1 to 30, so subtracting 1 indexes the 30 names; day 21
        // gives 廿一.
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar(date.getTime());
        return ("初一 初二 初三 初四 初五 初六 初七 初八 初九 初十 十一 十二 十三 十四 十五 十六 十七 十八 十九 二十 "
                + "廿一 廿二 廿三 廿四 廿五 廿六 廿七 廿八 廿九 三十").split(" ")[lunar.get(android.icu.util.Calendar.DAY_OF_MONTH) - 1];
    }

    /**
     * The list opens on my diaries and leaves out those of others; 他人日志 switches to diaries shared
     * to the user, and an opened diary shows its attachment and the shared names, each followed by
     * a comma.
     */
    @Test
    public void diariesMineAndSharedToMeAndOneReadWithItsAttachment() throws Exception {
        Activity diaries = AttendanceJobsTest.openFromGrid(server, "admin", "工作日志");
        assertTrue(AppDriver.shows(diaries, "本周工作小结"));
        assertTrue(AppDriver.texts(diaries).contains("读书笔记"));
        assertFalse(AppDriver.texts(diaries).contains("部门周报"));
        AppDriver.tap(root(diaries), "他人日志");
        assertTrue(AppDriver.shows(diaries, "部门周报"));
        assertFalse(AppDriver.texts(diaries).contains("本周工作小结"));

        AppDriver.tap(root(diaries), "我的日志");
        assertTrue(AppDriver.shows(diaries, "本周工作小结"));
        AppDriver.tap(root(diaries), "本周工作小结");
        Activity diary = AppDriver.open(AppDriver.nextStarted(diaries, 5000));
        assertTrue(AppDriver.shows(diary, "评审记录.txt"));
        assertTrue(AppDriver.texts(diary).contains("李霞,赵敏,"));
    }

    /**
     * The home card lists only the user's own diaries; tapping one opens the detail with its
     * attachment.
     */
    @Test
    public void homeDiaryCardListsMyDiariesAndOpensOne() throws Exception {
        Activity main = AttendanceJobsTest.login(server, "admin");
        assertTrue(AppDriver.shows(main, "本周工作小结"));
        assertFalse(AppDriver.texts(main).contains("部门周报"));
        AppDriver.tap(root(main), "本周工作小结");
        Activity diary = AppDriver.open(AppDriver.nextStarted(main, 5000));
        assertTrue(AppDriver.shows(diary, "评审记录.txt"));
    }

    /**
     * Saving with a title but no content gives the 请输入内容 toast; with content the diary saves and
     * shows in the list, and an edit started from its detail replaces the title.
     */
    @Test
    public void writeADiaryThenEditIt() throws Exception {
        Activity diaries = AttendanceJobsTest.openFromGrid(server, "lixia", "工作日志");
        assertTrue(AppDriver.shows(diaries, "部门周报"));
        diaries.findViewById(R.id.add).performClick();
        Activity write = AppDriver.open(AppDriver.nextStarted(diaries, 5000));
        ((EditText) write.findViewById(R.id.new_daily_title)).setText("客户拜访记录");
        AppDriver.tap(root(write), "保存");
        assertTrue(AttendanceJobsTest.toasted("请输入内容"));
        ((EditText) write.findViewById(R.id.new_daily_message)).setText("拜访了三家客户。");
        AppDriver.tap(root(write), "保存");
        assertTrue(AppDriver.waitFor(write::isFinishing, 10000));
        AppDriver.returnResult(write, diaries);
        assertTrue(AppDriver.shows(diaries, "客户拜访记录"));

        AppDriver.tap(root(diaries), "客户拜访记录");
        Activity diary = AppDriver.open(AppDriver.nextStarted(diaries, 5000));
        assertTrue(AppDriver.shows(diary, "客户拜访记录"));
        AppDriver.tap(root(diary), "编辑");
        Activity edit = AppDriver.open(AppDriver.nextStarted(diary, 5000));
        ((EditText) edit.findViewById(R.id.new_daily_title)).setText("客户拜访记录（补充）");
        AppDriver.tap(root(edit), "保存");
        // Saving an edit closes the detail as well as the editor, so the list's result is returned
        // from the detail.
        assertTrue(AppDriver.waitFor(() -> edit.isFinishing() && diary.isFinishing(), 10000));
        AppDriver.returnResult(diary, diaries);
        assertTrue(AppDriver.shows(diaries, "客户拜访记录（补充）"));
    }

    @Test
    public void aDiarySharedWithAColleagueFoundInThePicker() throws Exception {
        Activity diaries = AttendanceJobsTest.openFromGrid(server, "admin", "工作日志");
        assertTrue(AppDriver.shows(diaries, "本周工作小结"));
        diaries.findViewById(R.id.add).performClick();
        Activity write = AppDriver.open(AppDriver.nextStarted(diaries, 5000));
        ((EditText) write.findViewById(R.id.new_daily_title)).setText("周五例会纪要");
        ((EditText) write.findViewById(R.id.new_daily_message)).setText("讨论了下季度计划。");
        write.findViewById(R.id.iv_daily_share).performClick();
        Activity picker = AppDriver.open(AppDriver.nextStarted(write, 5000));
        EditText search = picker.findViewById(R.id.et_search);
        search.setText("李");
        // The picker searches on the editor's search action, so the action is sent after the text
        // is set.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppDriver.shows(picker, "李霞"));
        AppDriver.tap(root(picker), "李霞");
        AppDriver.tap(root(picker), "确定");
        // No result is handed back explicitly here; the chosen name must show in the writer once
        // 确定 is tapped.
        assertTrue(AppDriver.shows(write, "李霞"));
        AppDriver.tap(root(write), "保存");
        assertTrue(AppDriver.waitFor(write::isFinishing, 10000));
        AppDriver.returnResult(write, diaries);
        assertTrue(AppDriver.shows(diaries, "周五例会纪要"));
        AppDriver.tap(root(diaries), "周五例会纪要");
        Activity diary = AppDriver.open(AppDriver.nextStarted(diaries, 5000));
        assertTrue(AppDriver.shows(diary, "李霞,"));
    }

    @Test
    public void writeANoteWithAColourThenEditAndDeleteIt() throws Exception {
        Activity notes = AttendanceJobsTest.openFromGrid(server, "admin", "便签");
        assertTrue(AppDriver.shows(notes, "给客户回电话"));
        notes.findViewById(R.id.textTitleRight2).performClick();
        Activity write = AppDriver.open(AppDriver.nextStarted(notes, 5000));
        ((EditText) write.findViewById(R.id.newnote_edit)).setText("带上合同");
        // textTitleRight opens the colour popup; color_iv4 is the colour later read back as
        // #ffd3d4.
        write.findViewById(R.id.textTitleRight).performClick();
        AppDriver.popup().findViewById(R.id.color_iv4).performClick();
        // There is no save button: leaving through the back image saves the note and finishes the
        // screen.
        write.findViewById(R.id.imageTitleBack).performClick();
        assertTrue(AppDriver.waitFor(write::isFinishing, 10000));
        AppDriver.returnResult(write, notes);
        assertTrue(AppDriver.shows(notes, "带上合同"));

        AppDriver.tap(root(notes), "带上合同");
        Activity edit = AppDriver.open(AppDriver.nextStarted(notes, 5000));
        EditText text = edit.findViewById(R.id.newnote_edit);
        // The reopened note's background must be a ColorDrawable of the picked colour.
        assertEquals(android.graphics.Color.parseColor("#ffd3d4"), ((android.graphics.drawable.ColorDrawable) text.getBackground()).getColor());
        text.setText("带上合同和发票");
        edit.findViewById(R.id.imageTitleBack).performClick();
        assertTrue(AppDriver.waitFor(edit::isFinishing, 10000));
        AppDriver.returnResult(edit, notes);
        assertTrue(AppDriver.shows(notes, "带上合同和发票"));

        View row = rowShowing(notes, "带上合同和发票");
        // Delete is a per-row control, so the row that shows the text is found first; the other
        // note must remain.
        row.findViewById(R.id.note_delete).performClick();
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(notes).contains("带上合同和发票"), 10000));
        assertTrue(AppDriver.texts(notes).contains("给客户回电话"));
    }

    /** The list row that shows the text. */
    private static View rowShowing(Activity screen, String text) {
        // Only rows currently built as ListView children are searched, so the row must be on
        // screen, or the AssertionError fails the test.
        for (android.widget.ListView list : AppDriver.views(root(screen), android.widget.ListView.class)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppDriver.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void thePhonesEventsAreSyncedToTheSchedule() throws Exception {
        org.robolectric.Robolectric.setupContentProvider(PhoneCalendar.class, "com.android.calendar");
        PhoneCalendar.events.clear();
        Calendar evening = Calendar.getInstance();
        evening.set(Calendar.HOUR_OF_DAY, 20);
        evening.set(Calendar.MINUTE, 0);
        android.content.ContentValues event = new android.content.ContentValues();
        event.put("title", "家长会");
        // Start and end are stored as millisecond strings one hour apart, the form in which
        // PhoneCalendar hands them back.
        event.put("dtstart", String.valueOf(evening.getTimeInMillis()));
        event.put("dtend", String.valueOf(evening.getTimeInMillis() + 3600 * 1000L));
        PhoneCalendar.events.add(event);
        // Granted before the screen opens, so the sync can reach the phone calendar.
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_CALENDAR);

        Activity schedule = AttendanceJobsTest.openFromGrid(server, "chenhao", "日程安排");
        assertTrue(AppDriver.shows(schedule, "新员工培训"));
        // sche_search opens a dialog whose sycOa item syncs the phone's events into the schedule.
        schedule.findViewById(R.id.sche_search).performClick();
        AppDriver.dialog().findViewById(R.id.sycOa).performClick();
        assertTrue(AttendanceJobsTest.toasted("同步成功"));
        // On failure the message lists every text the screen shows.
        assertTrue(AppDriver.texts(schedule).toString(), AppDriver.shows(schedule, "家长会"));
    }

    /** The phone's calendar, as the system's calendar provider holds it: one account and the events written to it. */
    public static class PhoneCalendar extends android.content.ContentProvider {
        /**
         * Static, so tests can fill and read it while the provider instance is created by the
         * framework; it is shared across tests, and each test that uses it clears it first.
         */
        static final java.util.List<android.content.ContentValues> events = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // Paths ending in events get one row per stored event, with title, dtstart, dtend and
            // a null description; a key missing from stored values gives null in its column.
            if (uri.getPath().endsWith("events")) {
                android.database.MatrixCursor rows = new android.database.MatrixCursor(new String[]{"title", "dtstart", "dtend", "description"});
                for (android.content.ContentValues event : events) {
                    rows.addRow(new Object[]{event.getAsString("title"), event.getAsString("dtstart"), event.getAsString("dtend"), null});
                }
                return rows;
            }
            // Any other path gets an _id and name cursor, with the one calendar row, id 1, only
            // for paths ending in calendars.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_id", "name"});
            if (uri.getPath().endsWith("calendars")) cursor.addRow(new Object[]{1, "本机日历"});
            return cursor;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // Inserts to other paths are dropped but still return an id; the id is the list size,
            // so the first event gets 1.
            if (uri.getPath().endsWith("events")) events.add(values);
            return android.content.ContentUris.withAppendedId(uri, events.size());
        }

        /**
         * The remaining operations report no type, and delete and update change nothing and return
         * 0 rows.
         */
        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
