/*
 * Robolectric tests of the attendance screens on a 360 by 760 dp screen, against one OaServer per
 * class, with a fresh install before each test. The hour at which the server started fixes the
 * on-duty slot label that many tests tap. login and openFromGrid sign in as a named user and open
 * a grid entry. placeDevice sets the last known GPS fix, carrying an address in its extras, before
 * a sign-in screen reads it. Several tests cross users: one files a request, another approves it,
 * and the first then sees it as approved. count, toasted, todaysPoints and answer read the screen,
 * the latest toast or the server directly. DeviceGeocoder supplies a fixed set of places for the
 * map picker test.
 */
package com.pridavo.oa;

import static com.pridavo.oa.AppDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.location.LocationManager;

import com.pridavo.oa.activity.MainTabActivity;
import com.pridavo.oa.content.TraceActivity;
import com.pridavo.oa.content.TraceQueryActivity;
import com.pridavo.oa.content.WorkFlowWebActivity;
import com.pridavo.oa.server.OaServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Attendance: the home with today's slots, signing, records, rules, leave / out / trip and their approval. */
/** A phone's screen, tall enough for the sign-in screen's list under its map. */
@Config(qualifiers = "w360dp-h760dp")
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {

    /**
     * Shared by every test in the class, so records created by earlier tests, such as sign-ins and
     * new rules, remain on the server for later ones.
     */
    private static OaServer server;
    /** The hour of the server's start: its first rule's on-duty slot. */
    private static int hour;

    @BeforeClass
    public static void startServer() {
        server = OaServer.start();
        // Read right after OaServer.start so it matches the hour the server used for its first
        // rule's slot.
        hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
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
        // Signs in as the user, then opens the labelled entry from the main screen's app grid.
        return AppDriver.openFromAppGrid(login(server, user), label);
    }

    /** From the start, logged in as the user, to the main screen. */
    static MainTabActivity login(OaServer server, String user) throws Exception {
        return AppDriver.startLoggedIn(server.url(), user);
    }

    static boolean toasted(String text) {
        // Compares against the latest toast only, waiting up to 10 s, so an expected toast that a
        // later one has replaced is not found.
        return AppDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    private static String onDutySlot() {
        // For example, hour 9 gives "上班:(09:00)", the label the attendance home shows for the
        // on-duty slot.
        return String.format("上班:(%02d:00)", hour);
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
        // A user without admin rights must not see the settings entry. The full text list is the
        // failure message.
        assertTrue(AppDriver.texts(attend).toString(), !AppDriver.texts(attend).contains("设置"));
        // The off-duty slot is nine hours after the start hour, wrapped to a day. For example,
        // hour 20 gives (20 + 9) % 24 = 5, so "下班:(05:00)", which is outside its hours when tapped
        // now.
        String offDuty = String.format("下班:(%02d:00)", (hour + 9) % 24);
        AppDriver.tap(attend.getWindow().getDecorView(), offDuty);
        assertTrue(toasted("未设置签到时间"));
    }

    @Test
    public void newLeaveRequestListsAsPendingAndTheManagersTurnOnItsFormApprovesItForBoth() throws Exception {
        Activity attend = openFromGrid(server, "zhaomin", "个人考勤");
        assertTrue(shows(attend, "请假申请"));
        AppDriver.tap(attend.getWindow().getDecorView(), "请假申请");
        Activity leave = AppDriver.open(AppDriver.nextStarted(attend, 5000));
        assertTrue(shows(leave, "办理中"));
        // Rows are counted before the request is filed, so the later check is an increase of one
        // and does not depend on the server's seeded rows.
        int before = count(leave, "赵敏");
        AppDriver.tap(leave.getWindow().getDecorView(), "新建");
        Intent form = AppDriver.nextStarted(leave, 5000);
        assertEquals(WorkFlowWebActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("请假申请", form.getStringExtra("title"));
        assertTrue(form.getStringExtra("url").startsWith("/workflow/work/workformh5?flowId=11&flowStep=1&prcsId=1&runId="));
        // The new form's page, fetched from the server, already names the requester as applicant.
        assertTrue(WorkflowJobsTest.page(server.url() + form.getStringExtra("url")).contains("申请人：赵敏"));
        leave.finish();
        // Relaunched with the same Intent so the list is loaded again from the server, and then
        // the count must rise by one.
        Activity again = AppDriver.launch(leave.getClass(), leave.getIntent());
        assertTrue(AppDriver.waitFor(() -> count(again, "赵敏") == before + 1, 10000));

        // The manager turns it on its form: the page's script (which no WebView here runs) posts the turn and closes the form.
        Activity approval = openFromGrid(server, "lixia", "考勤审批");
        assertTrue(shows(approval, "赵敏"));
        AppDriver.tap(approval.getWindow().getDecorView(), "赵敏");
        WorkFlowWebActivity todo = (WorkFlowWebActivity) AppDriver.open(AppDriver.nextStarted(approval, 5000));
        assertEquals(form.getStringExtra("runId"), todo.getIntent().getStringExtra("runId"));
        String page = WorkflowJobsTest.page(WorkflowJobsTest.loaded(todo));
        // Captures the single-quoted turnNext URL from the form page's script, the request the
        // page would post for the turn.
        java.util.regex.Matcher turn = java.util.regex.Pattern.compile("'(/workflow/work/turnNext\\?[^']+)'").matcher(page);
        assertTrue(page, page.contains("第2步：部门审批") && turn.find());
        // The captured URL ends waiting for a value, and "1" is appended before it is fetched
        // directly. The server must answer that the turn succeeded.
        assertTrue(WorkflowJobsTest.page(server.url() + turn.group(1) + "1").contains("转交成功"));
        todo.finishWebActivity();
        // Delivers the closed form's result back to the approval list, as the system would when
        // the form finishes.
        AppDriver.returnResult(todo, approval);
        AppDriver.tap(approval.getWindow().getDecorView(), "待办");
        // The state filter is a popup, and switching it from pending to approved must list the
        // request there.
        AppDriver.tap(AppDriver.popup(), "已审批");
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(approval).contains("赵敏"), 10000));

        // Signs back in as the requester to check that their own list now shows the request as
        // approved.
        login(server, "zhaomin");
        Activity mine = AppDriver.launch(leave.getClass(), leave.getIntent());
        AppDriver.tap(mine.getWindow().getDecorView(), "已审批");
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(mine).contains("赵敏"), 10000));
    }

    /** The device's location fix, as the location stand-in reads it, with its address. */
    static void placeDevice(double lng, double lat, String address) {
        // Location permissions are granted first so the app's location read is not refused.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(lng);
        fix.setLatitude(lat);
        android.os.Bundle extras = new android.os.Bundle();
        // The address travels in the fix's extras under "address", where the app's location
        // reading picks it up.
        extras.putString("address", address);
        fix.setExtras(extras);
        // Sets the GPS provider's last known location, which is the fix the sign-in screens get.
        org.robolectric.Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private Activity openOnDutySignIn(String user) throws Exception {
        Activity attend = openFromGrid(server, user, "个人考勤");
        assertTrue(shows(attend, onDutySlot()));
        // Taps the on-duty slot, whose label depends on the server's start hour, and opens the
        // sign-in screen it starts.
        AppDriver.tap(attend.getWindow().getDecorView(), onDutySlot());
        return AppDriver.open(AppDriver.nextStarted(attend, 5000));
    }

    @Test
    public void signInInsideTheCircleRecordsTheSlotAndARepeatIsAlreadySigned() throws Exception {
        // These coordinates lie inside the rule's sign-in circle, as the "within range" message
        // confirms.
        placeDevice(116.3977, 39.9094, "示范科技大厦");
        Activity sign = openOnDutySignIn("lixia");
        assertTrue(shows(sign, "已在签到范围内，可以签到"));
        sign.findViewById(R.id.out_sign).performClick();
        assertTrue(toasted("签到成功"));
        assertTrue(AppDriver.texts(sign).toString(), shows(sign, "已签到"));
        assertTrue(AppDriver.texts(sign).contains("示范科技大厦"));

        // A second screen for the same slot, launched from the same Intent, must refuse a repeat
        // sign-in for today.
        Activity again = AppDriver.launch(sign.getClass(), sign.getIntent());
        assertTrue(shows(again, "已在签到范围内，可以签到"));
        again.findViewById(R.id.out_sign).performClick();
        assertTrue(toasted("今天已经签到过了"));
    }

    @Test
    public void signInOutsideTheCircleIsNotOffered() throws Exception {
        // A point well outside the rule's circle: the screen says so and disables the sign-in
        // button.
        placeDevice(116.48, 39.99, "望京");
        Activity sign = openOnDutySignIn("zhaomin");
        assertTrue(shows(sign, "不在签到范围内"));
        assertTrue(!sign.findViewById(R.id.out_sign).isEnabled());
    }

    @Test
    public void approverSeesPendingAndDoneRequestsOfEachKindAndOpensTheForm() throws Exception {
        Activity approval = openFromGrid(server, "lixia", "考勤审批");
        assertTrue(shows(approval, "赵敏"));
        AppDriver.tap(approval.getWindow().getDecorView(), "赵敏");
        Intent form = AppDriver.nextStarted(approval, 5000);
        assertEquals(WorkFlowWebActivity.class.getName(), form.getComponent().getClassName());
        // The pending request opens the form at step 2 of the leave flow, and the URL is the
        // message shown on failure.
        assertTrue(form.getStringExtra("url"), form.getStringExtra("url").startsWith("/workflow/work/workformh5?flowId=11&flowStep=2"));
        // opFlag=1 is the last parameter of a pending item's form URL, and flowPrcs carries the
        // step as "2".
        assertTrue(form.getStringExtra("url").endsWith("&opFlag=1"));
        assertEquals("2", form.getStringExtra("flowPrcs"));

        AppDriver.tap(approval.getWindow().getDecorView(), "待办");
        AppDriver.tap(AppDriver.popup(), "已审批");
        // The approved list is loaded once the name shown there appears and no pending row
        // remains.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(approval).contains("陈浩") && !AppDriver.texts(approval).contains("办理中"), 10000));
        // The trip tab narrows the approved list to trip requests, so a name seen only under other
        // kinds disappears.
        AppDriver.tap(approval.getWindow().getDecorView(), "出差");
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(approval).contains("赵敏") && !AppDriver.texts(approval).contains("陈浩"), 10000));
        AppDriver.tap(approval.getWindow().getDecorView(), "赵敏");
        // An approved item opens the read-only preview form of the trip flow, flowId 15, rather
        // than the editable one.
        assertTrue(AppDriver.nextStarted(approval, 5000).getStringExtra("url").startsWith("/workflow/work/workformh5PreView?flowId=15"));
    }

    @Test
    public void outAndTripListsByStateAndANewTripOpensItsForm() throws Exception {
        Activity attend = openFromGrid(server, "zhaomin", "个人考勤");
        assertTrue(shows(attend, "外出登记"));
        AppDriver.tap(attend.getWindow().getDecorView(), "外出登记");
        Activity out = AppDriver.open(AppDriver.nextStarted(attend, 5000));
        assertTrue(shows(out, "办理中"));
        AppDriver.tap(out.getWindow().getDecorView(), "已审批");
        // The out list switches state in place, and the approved state has no pending rows.
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(out).contains("办理中"), 10000));

        // The attendance home is still there under the out list, so its trip entry can be tapped
        // directly.
        AppDriver.tap(attend.getWindow().getDecorView(), "出差申请");
        Activity trip = AppDriver.open(AppDriver.nextStarted(attend, 5000));
        AppDriver.tap(trip.getWindow().getDecorView(), "已审批");
        assertTrue(shows(trip, "已办结"));
        AppDriver.tap(trip.getWindow().getDecorView(), "新建");
        Intent form = AppDriver.nextStarted(trip, 5000);
        assertEquals("出差申请", form.getStringExtra("title"));
        // A new trip request starts the trip flow at step 1.
        assertTrue(form.getStringExtra("url").startsWith("/workflow/work/workformh5?flowId=15&flowStep=1"));
    }

    @Test
    public void myRecordsShowTodaysSlotsAndFieldSignIns() throws Exception {
        Activity attend = openFromGrid(server, "zhaomin", "个人考勤");
        assertTrue(shows(attend, "我的考勤"));
        AppDriver.tap(attend.getWindow().getDecorView(), "我的考勤");
        Activity records = AppDriver.open(AppDriver.nextStarted(attend, 5000));
        assertTrue(shows(records, "未签到"));
        assertTrue(shows(records, "客户现场"));
    }

    @Test
    public void statisticsOfTheCompanyByDayAndMineByMonthWithTheirLists() throws Exception {
        Activity attend = openFromGrid(server, "zhaomin", "个人考勤");
        assertTrue(shows(attend, "考勤统计"));
        AppDriver.tap(attend.getWindow().getDecorView(), "考勤统计");
        Activity statistics = AppDriver.open(AppDriver.nextStarted(attend, 5000));
        assertTrue(shows(statistics, "外勤"));
        // Some count on the company day view has the shape digit/4, that is, one digit over a
        // total of four.
        assertTrue(AppDriver.texts(statistics).stream().anyMatch(text -> text.matches("\\d/4")));
        AppDriver.tap(statistics.getWindow().getDecorView(), "外勤");
        Activity people = AppDriver.open(AppDriver.nextStarted(statistics, 5000));
        assertTrue(shows(people, "赵敏 (技术部)"));
        // The field-work list shows the person exactly once.
        assertEquals(1, count(people, "赵敏 (技术部)"));

        // A day picked in the calendar is the one the arrows step from.
        Calendar picked = Calendar.getInstance();
        // Picks the 10th, or the 20th when today is the 10th, so the picked day always differs
        // from today and the later date can only come from the picker.
        picked.set(Calendar.DAY_OF_MONTH, picked.get(Calendar.DAY_OF_MONTH) == 10 ? 20 : 10);
        statistics.findViewById(R.id.statistic_comp_calendar_title).performClick();
        View picker = AppDriver.dialog();
        // Turns the calendar dialog's day wheel to the picked day before submitting it.
        AppDriver.turn(picker.findViewById(R.id.timepicker_day), picked.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.timepicker_submit).performClick();
        statistics.findViewById(R.id.statistic_comp_left).performClick();
        // The left arrow steps one day back from the picked day, and the screen must then show
        // that date as yyyy-MM-dd.
        picked.add(Calendar.DAY_OF_MONTH, -1);
        assertTrue(shows(statistics, new java.text.SimpleDateFormat("yyyy-MM-dd").format(picked.getTime())));

        AppDriver.tap(statistics.getWindow().getDecorView(), "我的统计");
        assertTrue(shows(statistics, "签到类型:总部考勤"));
        AppDriver.tap(statistics.getWindow().getDecorView(), "外勤签到");
        Activity mine = AppDriver.open(AppDriver.nextStarted(statistics, 5000));
        assertTrue(shows(mine, "客户现场"));
    }

    @Test
    public void overtimeSignInWithARemarkListsTheOvertimeRecord() throws Exception {
        placeDevice(116.3977, 39.9094, "示范科技大厦");
        // Phone-state permission is granted because the overtime sign-in path asks for it.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Activity attend = openFromGrid(server, "chenhao", "个人考勤");
        assertTrue(shows(attend, "加班签到"));
        AppDriver.tap(attend.getWindow().getDecorView(), "加班签到");
        Activity overtime = AppDriver.open(AppDriver.nextStarted(attend, 5000));
        assertTrue(shows(overtime, "可以签到"));
        // The button labelled take photo opens the remark screen, whose result completes the
        // sign-in.
        overtime.findViewById(R.id.bt_takephoto).performClick();
        Activity remark = AppDriver.open(AppDriver.nextStarted(overtime, 5000));
        ((android.widget.EditText) remark.findViewById(R.id.newsay_input)).setText("项目上线加班");
        remark.findViewById(R.id.textTitleRight).performClick();
        assertTrue(AppDriver.waitFor(remark::isFinishing, 10000));
        // Hands the remark screen's result back to the overtime screen, which then shows the slot
        // as signed.
        AppDriver.returnResult(remark, overtime);
        assertTrue(shows(overtime, "已签到"));
        assertTrue(AppDriver.texts(overtime).toString(), !AppDriver.texts(overtime).contains("未签到"));
    }

    @Test
    public void fieldSignInIsListedAndOpensItsDetail() throws Exception {
        placeDevice(116.41, 39.92, "望京客户现场");
        Activity attend = openFromGrid(server, "zhaomin", "个人考勤");
        assertTrue(shows(attend, "外勤签到"));
        AppDriver.tap(attend.getWindow().getDecorView(), "外勤签到");
        Activity field = AppDriver.open(AppDriver.nextStarted(attend, 5000));
        assertTrue(shows(field, "客户现场"));
        assertTrue(shows(field, "望京客户现场"));
        field.findViewById(R.id.out_sign).performClick();
        assertTrue(toasted("签到成功"));
        // The address is counted on the whole screen, and after the sign-in it shows up twice once
        // the new record is listed.
        assertTrue(AppDriver.waitFor(() -> count(field, "望京客户现场") == 2, 10000));

        AppDriver.tap(field.getWindow().getDecorView(), "客户现场");
        Activity detail = AppDriver.open(AppDriver.nextStarted(field, 5000));
        assertTrue(shows(detail, "拜访客户"));
        assertTrue(AppDriver.texts(detail).contains("客户现场"));
    }

    /** A new rule's place picked on the map picker (the places near the device, then a search) and its radius. */
    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void aRulesPlaceIsPickedOnTheMapAndItsRadiusSet() throws Exception {
        // The empty address leaves naming the place to the picker, which asks the geocoder for
        // places near the device.
        placeDevice(116.3977, 39.9094, "");
        Activity attend = openFromGrid(server, "admin", "个人考勤");
        assertTrue(shows(attend, "设置"));
        AppDriver.tap(attend.getWindow().getDecorView(), "设置");
        Activity rules = AppDriver.open(AppDriver.nextStarted(attend, 5000));
        assertTrue(shows(rules, "研发弹性考勤"));
        rules.findViewById(R.id.iv_right).performClick();
        Activity create = AppDriver.open(AppDriver.nextStarted(rules, 5000));
        ((android.widget.EditText) create.findViewById(R.id.group_name)).setText("仓库考勤");
        create.findViewById(R.id.isAttend_distance).performClick();
        AppDriver.tap(create.getWindow().getDecorView(), "请选择地点");
        Intent started = AppDriver.nextStarted(create, 5000);
        Activity picker = AppDriver.open(started);
        assertTrue(shows(picker, "示范科技大厦"));
        // Both places near the device are listed, sorted nearest first by the geocoder.
        assertTrue(AppDriver.texts(picker).contains("天安门广场"));
        android.widget.EditText search = picker.findViewById(R.id.gps_et);
        search.setText("望京SOHO");
        // Sending the search action runs a name lookup, which replaces the nearby places with the
        // ones matched by the query.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(picker).contains("示范科技大厦"), 10000));
        AppDriver.tap(picker.getWindow().getDecorView(), "望京SOHO");
        AppDriver.tap(picker.getWindow().getDecorView(), "完成");
        // Delivers the picker's result to the create screen under the Intent that started the
        // picker.
        AppDriver.returnResult(create, started, picker);
        assertTrue(AppDriver.texts(create).contains("望京SOHO"));

        AppDriver.tap(create.getWindow().getDecorView(), "请选择范围");
        // Turns the first number picker in the range dialog to 6, which the screen shows as 200m.
        AppDriver.turn(AppDriver.views(AppDriver.dialog(), android.widget.NumberPicker.class).get(0), 6);
        AppDriver.tap(AppDriver.dialog(), "确定");
        assertTrue(shows(create, "200m"));
        AppDriver.tap(create.getWindow().getDecorView(), "保存");
        assertTrue(AppDriver.waitFor(create::isFinishing, 10000));
        com.alibaba.fastjson.JSONObject rule = null;
        // Reads the rules back from the server and keeps the one with the new title, and a missing
        // rule fails below with a null pointer.
        for (Object one : AppDriver.ask("/attendSet/selsectAttendSet").getJSONArray("data")) {
            if ("仓库考勤".equals(((com.alibaba.fastjson.JSONObject) one).getString("title"))) rule = (com.alibaba.fastjson.JSONObject) one;
        }
        // The place is stored as longitude, latitude and name joined by commas, taken from the
        // picked address.
        assertEquals("116.481,39.996,望京SOHO", rule.getString("location"));
        assertEquals("200", rule.getString("ranges"));
    }

    /** The device's geocoder, knowing a few places: by a point, nearest first; by a name, those whose name holds it. */
    @org.robolectric.annotation.Implements(android.location.Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Each row holds a name, a longitude and a latitude.
         */
        private static final Object[][] PLACES = {
                {"示范科技大厦", 116.3977, 39.9094}, {"天安门广场", 116.3975, 39.9033}, {"望京SOHO", 116.481, 39.996}};

        private static java.util.List<android.location.Address> places(String name) {
            java.util.List<android.location.Address> out = new java.util.ArrayList<>();
            for (Object[] place : PLACES) {
                // A null name keeps every place. Otherwise a place is kept only when the query
                // contains its whole name, so "望京SOHO" matches its own entry.
                if (name != null && !name.contains((String) place[0])) continue;
                android.location.Address address = new android.location.Address(java.util.Locale.CHINA);
                address.setFeatureName((String) place[0]);
                // The address line is the place name prefixed with the city name.
                address.setAddressLine(0, "北京市" + place[0]);
                address.setLongitude((Double) place[1]);
                address.setLatitude((Double) place[2]);
                out.add(address);
            }
            return out;
        }

        @org.robolectric.annotation.Implementation
        protected static boolean isPresent() {
            // Reporting a geocoder as present makes the app use it instead of skipping lookups.
            return true;
        }

        @org.robolectric.annotation.Implementation
        protected java.util.List<android.location.Address> getFromLocation(double lat, double lng, int max) {
            java.util.List<android.location.Address> near = places(null);
            // Sorted by straight-line distance in degrees, nearest first. From 116.3977, 39.9094
            // the tower comes first at distance 0.
            near.sort(java.util.Comparator.comparingDouble(a -> Math.hypot(a.getLatitude() - lat, a.getLongitude() - lng)));
            // Returns a view of at most max places, whatever the sort left.
            return near.subList(0, Math.min(max, near.size()));
        }

        @org.robolectric.annotation.Implementation
        protected void getFromLocation(double lat, double lng, int max, android.location.Geocoder.GeocodeListener listener) {
            // The listener form answers at once, on the calling thread, with the list from the
            // synchronous lookup.
            listener.onGeocode(getFromLocation(lat, lng, max));
        }

        @org.robolectric.annotation.Implementation
        protected void getFromLocationName(String name, int max, android.location.Geocoder.GeocodeListener listener) {
            // Name lookups ignore max and return every match.
            listener.onGeocode(places(name));
        }
    }

    @Test
    public void adminCreatesARuleAndEditsOne() throws Exception {
        Activity attend = openFromGrid(server, "admin", "个人考勤");
        assertTrue(shows(attend, "设置"));
        AppDriver.tap(attend.getWindow().getDecorView(), "设置");
        Activity rules = AppDriver.open(AppDriver.nextStarted(attend, 5000));
        assertTrue(shows(rules, "研发弹性考勤"));
        rules.findViewById(R.id.iv_right).performClick();
        Activity create = AppDriver.open(AppDriver.nextStarted(rules, 5000));
        AppDriver.tap(create.getWindow().getDecorView(), "保存");
        // Saving with an empty name is refused with a toast that contains "不能为空".
        assertTrue(toasted("不能为空"));
        ((android.widget.EditText) create.findViewById(R.id.group_name)).setText("门店考勤");
        AppDriver.tap(create.getWindow().getDecorView(), "保存");
        assertTrue(AppDriver.waitFor(create::isFinishing, 10000));
        // No time limit picked: none is stored, not the picker's prompt.
        com.alibaba.fastjson.JSONObject created = null;
        for (Object one : AppDriver.ask("/attendSet/selsectAttendSet").getJSONArray("data")) {
            if ("门店考勤".equals(((com.alibaba.fastjson.JSONObject) one).getString("title"))) created = (com.alibaba.fastjson.JSONObject) one;
        }
        // None of the four time limits was picked, so each must be stored as an empty string and
        // not as the picker's prompt text.
        for (String limit : new String[]{"worktimeF", "worktimeB", "workafterF", "workafterB"}) {
            assertEquals(limit, "", created.getString(limit));
        }

        AppDriver.tap(rules.getWindow().getDecorView(), "研发弹性考勤");
        Activity edit = AppDriver.open(AppDriver.nextStarted(rules, 5000));
        android.widget.EditText name = edit.findViewById(R.id.group_name);
        // The edit screen loads the rule asynchronously, so the test waits for the name to appear
        // before changing it.
        assertTrue(AppDriver.waitFor(() -> name.getText().toString().equals("研发弹性考勤"), 10000));
        name.setText("研发弹性考勤（冬季）");
        AppDriver.tap(edit.getWindow().getDecorView(), "保存");
        assertTrue(AppDriver.waitFor(edit::isFinishing, 10000));

        // Relaunched so the rules list is loaded again and shows both the new rule and the renamed
        // one.
        Activity again = AppDriver.launch(rules.getClass(), rules.getIntent());
        assertTrue(shows(again, "门店考勤"));
        assertTrue(AppDriver.texts(again).contains("研发弹性考勤（冬季）"));
    }

    @Test
    public void fieldSignInWithARemarkAndAPhotoFromTheCamera() throws Exception {
        placeDevice(116.41, 39.92, "望京客户现场");
        android.app.Application app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_PHONE_STATE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // A resolvable camera activity is registered for ACTION_IMAGE_CAPTURE so the app finds a
        // camera and starts the capture Intent.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Activity attend = openFromGrid(server, "lixia", "个人考勤");
        assertTrue(shows(attend, "外勤签到"));
        AppDriver.tap(attend.getWindow().getDecorView(), "外勤签到");
        Activity field = AppDriver.open(AppDriver.nextStarted(attend, 5000));
        assertTrue(shows(field, "望京客户现场"));
        field.findViewById(R.id.bt_takephoto).performClick();
        Activity remark = AppDriver.open(AppDriver.nextStarted(field, 5000));
        ((android.widget.EditText) remark.findViewById(R.id.newsay_input)).setText("送样品");
        android.widget.GridView photos = remark.findViewById(R.id.newsay_gv);
        // A click on the first grid position starts the capture Intent caught next.
        photos.performItemClick(null, 0, 0);
        Intent capture = AppDriver.nextStarted(remark, 5000);
        android.net.Uri photo = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // the camera writes the file that the app's FileProvider uri names (vsoa = VsOa/ under the app's external files)
        java.io.File shot = new java.io.File(app.getExternalFilesDir(""), "VsOa" + photo.getPath().substring("/vsoa".length()));
        shot.getParentFile().mkdirs();
        try (java.io.OutputStream out = new java.io.FileOutputStream(shot)) {
            // Writes a real 64 by 48 JPEG, so the app can decode the photo it reads back.
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        org.robolectric.Shadows.shadowOf(remark).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // Once the photo is added the grid holds two items.
        assertTrue(AppDriver.waitFor(() -> photos.getAdapter().getCount() == 2, 10000));
        remark.findViewById(R.id.textTitleRight).performClick();
        // A longer wait, because submitting uploads the photo as well as the remark.
        assertTrue(AppDriver.waitFor(remark::isFinishing, 15000));
        AppDriver.returnResult(remark, field);

        View list = field.findViewById(R.id.out_sign_lv);
        assertTrue(AppDriver.texts(field).toString(), AppDriver.waitFor(() -> AppDriver.texts(list).contains("望京客户现场"), 10000));
        AppDriver.tap(list, "望京客户现场");
        Activity detail = AppDriver.open(AppDriver.nextStarted(field, 5000));
        assertTrue(shows(detail, "送样品"));
        // The record's detail shows the one uploaded photo.
        assertEquals(1, ((android.widget.GridView) detail.findViewById(R.id.attendout_img_gridView)).getAdapter().getCount());
    }

    /** The rule picker as the user screen (UserInfosActivity) starts it for a user's duty type. */
    @Test
    public void aUsersRuleIsPickedFromTheRules() throws Exception {
        login(server, "admin");
        // The extras mimic the caller: type 1 selects pick mode, along with the user and the
        // current rule id.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), com.pridavo.oa.content.AttendSettingsActivity.class)
                .putExtra("type", 1).putExtra("user", "yonghu").putExtra("sid", "2");
        Activity rules = AppDriver.launch(com.pridavo.oa.content.AttendSettingsActivity.class, pick);
        assertTrue(shows(rules, "总部考勤"));
        // In pick mode the add-rule button is not visible.
        assertTrue(rules.findViewById(R.id.iv_right).getVisibility() != android.view.View.VISIBLE);
        AppDriver.tap(rules.getWindow().getDecorView(), "总部考勤");
        // Picking a rule ends the screen with result code 101 and the rule's id and title in the
        // result.
        assertEquals(101, org.robolectric.Shadows.shadowOf(rules).getResultCode());
        Intent result = org.robolectric.Shadows.shadowOf(rules).getResultIntent();
        assertEquals("1", result.getStringExtra("sid"));
        assertEquals("总部考勤", result.getStringExtra("title"));
    }

    /** Nothing in the app starts the footprint screens (the menu opens a web page): started as their code expects. */
    @Test
    public void footprintQueryByPersonOpensTheirTrace() throws Exception {
        placeDevice(116.3977, 39.9094, "示范科技大厦");
        login(server, "admin");
        Activity query = AppDriver.launch(TraceQueryActivity.class, new Intent(RuntimeEnvironment.getApplication(), TraceQueryActivity.class));
        assertTrue(shows(query, "王建国"));
        // Before the type filter is widened, the person shows up twice and another user does not
        // show up at all.
        assertEquals(2, count(query, "王建国"));
        assertTrue(!AppDriver.texts(query).contains("赵敏"));
        AppDriver.tap(query.getWindow().getDecorView(), "选择类型");
        // The all-footprints entry in the type popup widens the list to every person.
        AppDriver.popup().findViewById(R.id.pw_all_foot).performClick();
        assertTrue(shows(query, "赵敏"));
        ((android.widget.EditText) query.findViewById(R.id.query_traceinfo_search)).setText("赵");
        // The search box filters the list as text is typed, so a name without that character
        // disappears.
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(query).contains("王建国"), 10000));
        AppDriver.tap(query.getWindow().getDecorView(), "赵敏");
        Activity trace = AppDriver.open(AppDriver.nextStarted(query, 5000));
        assertTrue(shows(trace, "赵敏的轨迹"));
    }

    @Test
    public void myTraceUploadsTheDevicesPointAndTheAdminSetsTheInterval() throws Exception {
        placeDevice(116.3912, 39.9066, "天安门广场");
        login(server, "admin");
        // The "foot" setting is turned on before the trace screen starts, so the screen uploads
        // the device's point.
        com.pridavo.oa.utils.Cfg.saveBool("foot", true);
        Activity trace = AppDriver.launch(TraceActivity.class, new Intent(RuntimeEnvironment.getApplication(), TraceActivity.class));
        // Waits up to 15 s for today's points for user id "1" to include the placed address,
        // showing the upload reached the server.
        assertTrue(AppDriver.waitFor(() -> todaysPoints("1").contains("天安门广场"), 15000));

        AppDriver.tap(trace.getWindow().getDecorView(), "定位间隔");
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Choosing the third item in the interval dialog and confirming it must store 10 on the
        // server.
        dialog.getListView().performItemClick(null, 2, 2);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(toasted("设置成功"));
        String[] interval = new String[1];
        // Reads the interval straight from the server, which returns it in the "object" field of
        // its JSON answer.
        com.pridavo.oa.http.XutilsTool.Post("/footprint/getFootUpdateTime", new com.pridavo.oa.http.RequestParams(), answer(interval));
        assertTrue(AppDriver.waitFor(() -> interval[0] != null, 10000));
        assertEquals("10", com.alibaba.fastjson.JSON.parseObject(interval[0]).getString("object"));
    }

    private static String todaysPoints(String uid) {
        String[] points = new String[1];
        com.pridavo.oa.http.RequestParams params = new com.pridavo.oa.http.RequestParams();
        // Today's date in the device's default time zone, in the yyyy-MM-dd form the server's day
        // parameter takes.
        params.put("day", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        params.put("uid", uid);
        com.pridavo.oa.http.XutilsTool.Get("/footprint/getTheDayFootPrint", params, answer(points));
        AppDriver.waitFor(() -> points[0] != null, 10000);
        // When nothing arrives within 10 s, String.valueOf gives "null" rather than a null
        // reference.
        return String.valueOf(points[0]);
    }

    /**
     * The listener writes the answer into the array's only slot, so callers can wait until it is
     * no longer null.
     */
    private static com.pridavo.oa.http.RequestListener answer(String[] into) {
        return new com.pridavo.oa.http.RequestListener() {
            @Override
            public void onSuccess(Object result) {
                into[0] = result.toString();
            }

            @Override
            public void onFailure(Object error) {
                // A failure is stored as "failed" so that a waiting caller stops instead of
                // running to its timeout.
                into[0] = "failed";
            }
        };
    }

    /**
     * Counts the screen texts equal to text, ignoring texts that only contain it.
     */
    private static int count(Activity screen, String text) {
        int n = 0;
        for (String shown : AppDriver.texts(screen)) {
            if (shown.equals(text)) n++;
        }
        return n;
    }
}
