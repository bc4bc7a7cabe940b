/*
 * Robolectric tests that drive the app's grid and street screens against one local OaServer, which
 * is started before the first test and stopped after the last. Each test starts from a fresh
 * install, logs in as "admin" and opens an entry from the app grid. It then works the screens
 * through their views and checks what they show, and often what the server now holds as read back
 * through page(). The helpers chain screens: follow() opens the activity that a screen started;
 * pickPhoto, pickGrid and pickPerson answer the picker that a tap started; AppDriver.returnResult
 * hands a finished form's result back to the screen that opened it. Because the server is shared,
 * records that one test adds or deletes are seen by the later tests of the class.
 */
package com.pridavo.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.XutilsTool;
import com.pridavo.oa.activity.MainTabActivity;
import com.pridavo.oa.server.OaServer;
import com.pridavo.oa.widget.mywidget.WebWidget;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Grid and street management: inspections, patrols, events and their assignment, from the app grid. */
@RunWith(RobolectricTestRunner.class)
public class GridJobsTest {

    /**
     * One server instance is shared by every test in the class; it is set in startServer and read
     * by the helpers through server.url().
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
        // Runs before each test, so no test begins in the app state that an earlier one left
        // behind.
        AppDriver.newInstall();
    }

    /** Logs in (as a login leaves the settings), opens the app tab and taps the entry; returns its screen. */
    private static Activity openFromAppGrid(String entry) throws Exception {
        // Logs in as "admin" against this class's server and gives the main tab screen to
        // AppDriver.openFromAppGrid, which taps the named entry.
        return AppDriver.openFromAppGrid(AppDriver.startLoggedIn(server.url(), "admin"), entry);
    }

    private static boolean shows(Activity screen, String text) {
        return AppDriver.shows(screen, text);
    }

    /** The screen that from starts next, opened. */
    private static Activity follow(Activity from) throws Exception {
        // Each wait for a started intent lasts up to 5000 ms.
        Intent next = AppDriver.nextStarted(from, 5000);
        // An intent with no component names no activity to open, so it is skipped and the next
        // started intent is awaited instead.
        while (next.getComponent() == null) {
            next = AppDriver.nextStarted(from, 5000);
        }
        return AppDriver.open(next);
    }

    /** A photo picked in the app's gallery picker (PictureSelectorActivity): its result to the screen. */
    private static void pickPhoto(Activity screen, String name) throws Exception {
        // The picker intent is the one that the screen started last, so pickPhoto has to come
        // straight after the click that opens the picker. receiveResult uses this intent to find
        // its request code, so the screen's onActivityResult sees the code it asked with.
        Intent picker = AppDriver.nextStarted(screen, 5000);
        // An 8×8 JPEG at quality 90 is written to the app cache, so the path handed back names a
        // real file that can be decoded.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        // The result has one path, so each pick adds one photo, which is why the tests expect a
        // single child in each attachment view.
        Intent result = new Intent().putExtra("sendOrigin", true).putStringArrayListExtra("android.intent.extra.RETURN_RESULT", paths);
        Shadows.shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, result);
    }

    private static void tap(Activity screen, String label) {
        // Searches the whole decor view of the window, not just the content frame, for a view with
        // this label.
        AppDriver.tap(screen.getWindow().getDecorView(), label);
    }

    /**
     * This is a depth-first search. It matches only a TextView whose whole text equals the string,
     * so "社区名称：南山社区" does not match a row whose text merely contains it.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        // A view that is not a ViewGroup fails the loop's condition at once, so a leaf is checked
        // only by the line above.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Long-presses the row of the pull-to-refresh list that shows the text, and confirms the dialog. */
    private static void deleteRow(Activity screen, int listId, String text) {
        // Only the rows that the inner ListView has laid out as children are searched, so the
        // target row must be on screen.
        ListView list = ((PullToRefreshListView) screen.findViewById(listId)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                // getPositionForView counts the list's own header row, and that position is passed
                // both as the position and as the id.
                int position = list.getPositionForView(list.getChildAt(i));
                // Every visible row that matches is long-pressed, but only the latest dialog is
                // confirmed below.
                list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), position, position);
            }
        }
        // The dialog read here is the one the long-press opened; "确定" is tapped in its own window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppDriver.tap(dialog.getWindow().getDecorView(), "确定");
    }

    @Test
    public void inspectionRecordsAddedWithPhotosOpenedEditedAndDeleted() throws Exception {
        Activity list = openFromAppGrid("巡查记录");
        assertTrue(shows(list, "社区名称：西湖社区"));
        assertTrue(AppDriver.texts(list).contains("巡检人员：王建国"));

        tap(list, "新建");
        Activity form = follow(list);
        tap(form, "保存");
        // Saving an empty form stops at the community check and shows its toast.
        assertEquals("社区名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.check_info_grid)).setText("南山社区");
        ((EditText) form.findViewById(R.id.check_info_desribe)).setText("井盖缺失，已设置警示");
        // Photo slots pic1 and pic3 each open the picker, and each pickPhoto must follow its own
        // click. The detail screen shows the two photos in attachment1 and attachment2.
        form.findViewById(R.id.check_info_pic1).performClick();
        pickPhoto(form, "before.jpg");
        form.findViewById(R.id.check_info_pic3).performClick();
        pickPhoto(form, "after.jpg");
        tap(form, "保存");
        // The form's result goes back to the list, which then lists the new record.
        AppDriver.returnResult(form, list);
        assertTrue(shows(list, "社区名称：南山社区"));

        tap(list, "社区名称：南山社区");
        Activity detail = follow(list);
        assertTrue(shows(detail, "井盖缺失，已设置警示"));
        // The photos load after the detail opens. The test waits up to 5000 ms for the second
        // group, and then counts the first group straight away.
        AppDriver.waitFor(() -> ((ViewGroup) detail.findViewById(R.id.check_info_attachment2)).getChildCount() == 1, 5000);
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.check_info_attachment1)).getChildCount());
        ((EditText) detail.findViewById(R.id.check_info_beizhu)).setText("已通知市政维修");
        tap(detail, "保存");
        // The adapter is kept so that the wait below can tell the reloaded list by its adapter
        // being a different object.
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.check_list_activity)).getRefreshableView();
        android.widget.ListAdapter before = rows.getAdapter();
        AppDriver.returnResult(detail, list);
        // The result reloads the list; a person long-presses a row once the reloaded page is shown.
        assertTrue(AppDriver.waitFor(() -> rows.getAdapter() != before, 5000));
        tap(list, "社区名称：南山社区");
        Activity again = follow(list);
        assertTrue(shows(again, "已通知市政维修"));
        // The edit kept one photo in the second group, so the save did not add another copy.
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.check_info_attachment2)).getChildCount());

        deleteRow(list, R.id.check_list_activity, "社区名称：南山社区");
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(list).contains("社区名称：南山社区"), 5000));
        // The list is closed so that the screen opened again loads its rows anew from the server,
        // which shows the deletion was stored there.
        list.finish();
        Activity reopened = openFromAppGrid("巡查记录");
        assertTrue(shows(reopened, "社区名称：西湖社区"));
        assertFalse(AppDriver.texts(reopened).contains("社区名称：南山社区"));

        // Filled in and submitted (提交) instead of saved: the record is sent all the same.
        tap(reopened, "新建");
        Activity submitted = follow(reopened);
        ((EditText) submitted.findViewById(R.id.check_info_grid)).setText("北湖社区");
        ((EditText) submitted.findViewById(R.id.check_info_desribe)).setText("路灯不亮，已报修");
        tap(submitted, "提交");
        AppDriver.returnResult(submitted, reopened);
        assertTrue(shows(reopened, "社区名称：北湖社区"));
        // The server's list query finds the record by its description, encoded as UTF-8 for the
        // URL; the first item of "datas" must name the community typed in.
        String held = server.url() + "/gridCheck/selectList?checkInfo=" + java.net.URLEncoder.encode("路灯不亮，已报修", "UTF-8");
        assertEquals("北湖社区", JSON.parseObject(page(held)).getJSONArray("datas").getJSONObject(0).getString("subCommunity"));
        // The submitted record is deleted through the list too, and the wait checks that its row
        // is gone.
        deleteRow(reopened, R.id.check_list_activity, "社区名称：北湖社区");
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(reopened).contains("社区名称：北湖社区"), 5000));
    }

    /** Picks the row that shows the text in the grid picker (CheckGridActivity) and hands the pick back. */
    private static void pickGrid(Activity form, String grid) throws Exception {
        // The picker is the screen the form started on the click before this call.
        Activity picker = follow(form);
        assertTrue(shows(picker, grid));
        tap(picker, grid);
        // The confirm button is found by the text of R.string.finish, read from the app's
        // resources.
        tap(picker, picker.getString(R.string.finish));
        // The picker's result goes back to the form, which then shows the pick.
        AppDriver.returnResult(picker, form);
    }

    /**
     * The spinner's items arrive from the server. The loop retries for up to 5000 ms until an item
     * equal to the string is there, and then selects the first such position.
     */
    private static void select(Activity screen, int spinnerId, String item) {
        Spinner spinner = screen.findViewById(spinnerId);
        assertTrue(AppDriver.waitFor(() -> {
            for (int i = 0; i < spinner.getCount(); i++) {
                // The item is compared with equals, so the adapter's items must be the strings
                // themselves.
                if (item.equals(spinner.getItemAtPosition(i))) {
                    spinner.setSelection(i);
                    return true;
                }
            }
            return false;
        }, 5000));
        // The condition is never true, so this is a fixed 300 ms pause that lets the selection's
        // listener, and any load it starts, run before the next step.
        AppDriver.waitFor(() -> false, 300);
    }

    /** The street workflow form that the list opens: its address, and the page the server gives for it. */
    private static String openedForm(Activity list, String row) throws Exception {
        tap(list, row);
        Activity form = follow(list);
        // Rows of these lists open the street workflow web screen; the URL check below needs its
        // WebView.
        assertTrue(form instanceof com.pridavo.oa.content.cahe.city.WorkFlowWebActivity);
        String url = Shadows.shadowOf((WebView) form.findViewById(R.id.activity_webview)).getLastLoadedUrl();
        // The URL is the assertion message, so a failure shows the address that was actually
        // loaded.
        assertTrue(url, url.startsWith(server.url() + "/street/workflow/work/workformh5"));
        return page(url);
    }

    /** The page at url as the server serves it to the logged-in app. */
    private static String page(String url) {
        // The listener writes to a one-element array because the anonymous class can only reach
        // variables that are effectively final.
        String[] page = new String[1];
        XutilsTool.Get(url, null, new RequestListener() {
            public void onSuccess(Object result) {
                page[0] = result.toString();
            }

            public void onFailure(Object result) {
                // A failure is returned as text beginning "failed: ", so the caller's assertion
                // shows it instead of failing on a null.
                page[0] = "failed: " + result;
            }
        });
        // Waits up to 10000 ms. If neither callback runs in that time, page returns null.
        AppDriver.waitFor(() -> page[0] != null, 10000);
        return page[0];
    }

    @Test
    public void eventReportedFromThePagerBecomesTheDirectorsToDoAndOpensItsForm() throws Exception {
        Activity pager = openFromAppGrid("事件上报");
        assertTrue(shows(pager, "所属网格：东城社区"));
        tap(pager, "新建");
        Activity form = follow(pager);
        tap(form, "上报");
        // Reporting with no community picked stops at the same check as the inspection form.
        assertEquals("社区名称不能为空", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.event_info_club).performClick();
        pickGrid(form, "西湖社区");
        // The default big type's sub-types load first: a quick second pick could cross their answer.
        AppDriver.waitFor(() -> ((Spinner) form.findViewById(R.id.event_info_small)).getCount() > 0, 5000);
        // The big type is chosen first because the small spinner lists the sub-types of the big
        // type that is selected.
        select(form, R.id.event_info_big, "安全生产");
        select(form, R.id.event_info_small, "消防隐患");
        ((EditText) form.findViewById(R.id.event_info_content)).setText("西湖商场安全出口被封堵");
        form.findViewById(R.id.event_info_pic_tv).performClick();
        pickPhoto(form, "event.jpg");
        tap(form, "上报");
        // The result reloads the pager, whose list then shows the event under the grid that was
        // picked.
        AppDriver.returnResult(form, pager);
        assertTrue(shows(pager, "所属网格：西湖社区"));
        pager.finish();

        // The to-do list opened next already has a seeded row, and it gets the event that was just
        // reported.
        Activity toDo = openFromAppGrid("待办事件");
        assertTrue(shows(toDo, "提交人：赵敏"));
        String formPage = openedForm(toDo, "所属网格：西湖社区");
        assertTrue(formPage, formPage.contains("事件描述：西湖商场安全出口被封堵"));
        // The to-do form offers the handling action "办结"; the search previews further down must
        // not offer it.
        assertTrue(formPage.contains("办结"));
    }

    @Test
    public void gridEventCardListsTheToDoAndOpensItsForm() throws Exception {
        MainTabActivity main = AppDriver.startLoggedIn(server.url(), "admin");
        assertTrue(shows(main, "待办事件"));
        // The main tab's event card lists the to-do under its type "占道经营", and a tap on it opens
        // that to-do.
        assertTrue(shows(main, "占道经营"));
        tap(main, "占道经营");
        Activity form = follow(main);
        // The title of the opened form starts with "事件上报-占道经营-" followed by further text.
        assertTrue(AppDriver.texts(form).stream().anyMatch(text -> text.startsWith("事件上报-占道经营-")));
        String url = Shadows.shadowOf((WebView) form.findViewById(R.id.activity_webview)).getLastLoadedUrl();
        // This uses the same flowId as the other event forms in this class.
        assertTrue(url, url.startsWith(server.url() + "/workflow/work/workformh5?flowId=31"));
        String page = page(url);
        assertTrue(page, page.contains("事件描述：湖滨路早市占道经营"));
    }

    /** A record as the server now holds it (a GET the app's own way). */
    private static JSONObject record(String path) {
        // Reads the "data" object of the JSON that the server returns for the path.
        return JSON.parseObject(page(server.url() + path)).getJSONObject("data");
    }

    @Test
    public void assignmentCreatedThenEditedAndAssignedThroughItsFlowPage() throws Exception {
        Activity pager = openFromAppGrid("事件指派");
        assertTrue(shows(pager, "所属网格：东城社区"));
        tap(pager, "新建");
        Activity form = follow(pager);
        form.findViewById(R.id.event_assign_club).performClick();
        pickGrid(form, "西湖社区");
        // Picking the grid fills in the grid's director on the form.
        assertTrue(shows(form, "王建国"));
        // Waits for the sub-types of the default big type before changing the big type, as the
        // event test does.
        AppDriver.waitFor(() -> ((Spinner) form.findViewById(R.id.event_assign_small)).getCount() > 0, 5000);
        select(form, R.id.event_assign_big, "城市管理");
        select(form, R.id.event_assign_small, "乱堆乱放");
        ((EditText) form.findViewById(R.id.assign_event_info)).setText("西湖路口废旧家具堆放");
        form.findViewById(R.id.assign_event_pic_tv).performClick();
        pickPhoto(form, "assign.jpg");
        tap(form, "保存");
        AppDriver.returnResult(form, pager);
        assertTrue(shows(pager, "所属网格：西湖社区"));

        tap(pager, "所属网格：西湖社区");
        Activity edit = follow(pager);
        assertTrue(shows(edit, "西湖路口废旧家具堆放"));
        TextView director = edit.findViewById(R.id.assign_to_person);
        Spinner kind = edit.findViewById(R.id.event_assign_small);
        // The edit screen loads the saved record first and then its sub-types, so both the
        // director and the saved kind are awaited together, for up to 10000 ms.
        assertTrue(AppDriver.waitFor(() -> "王建国".contentEquals(director.getText()) && "乱堆乱放".equals(kind.getSelectedItem()), 10000));
        assertEquals(1, ((ViewGroup) edit.findViewById(R.id.event_info_attachment)).getChildCount());
        ((EditText) edit.findViewById(R.id.assign_event_info)).setText("西湖路口废旧家具堆放，已联系清运");
        tap(edit, "交办");
        WebView flowPage = edit.findViewById(R.id.web);
        // "交办" makes the app call the page's alldata function by loading a javascript: URL into
        // the flow WebView; the test waits for that call.
        assertTrue(AppDriver.waitFor(() -> Shadows.shadowOf(flowPage).getLastLoadedUrl().startsWith("javascript:alldata("), 10000));
        // The server's flow page refers to startFlow, which is the request the test makes in the
        // page's place below.
        assertTrue(page(server.url() + "/street/streetTwoH5").contains("/gridEventParting/startFlow"));
        // What the page's script does with alldata(eventId, directorId, ...): start the flow, report back.
        String[] args = Shadows.shadowOf(flowPage).getLastLoadedUrl().split("'");
        String answer = page(server.url() + "/gridEventParting/startFlow?eventId=" + args[1] + "&directorId=" + args[3]);
        ((com.pridavo.oa.content.cahe.EventAssignAddActivity) edit).EventCallback(answer);
        assertEquals("已交办", ShadowToast.getTextOfLatestToast());
        AppDriver.returnResult(edit, pager);
        JSONObject held = record("/gridEventParting/selectByPrimaryKey?eventId=" + args[1]);
        // The stored record is now in flow, and it holds the edited text and the one photo.
        assertEquals("1", held.getString("flowStatus"));
        assertEquals("西湖路口废旧家具堆放，已联系清运", held.getString("eventInfo"));
        assertEquals(1, held.getJSONArray("attachments2").size());
    }

    @Test
    public void assignmentToDoOpensItsWorkflowFormOnTheServer() throws Exception {
        Activity toDo = openFromAppGrid("待办指派");
        // A seeded to-do assignment submitted by 李霞 is listed and opened.
        assertTrue(shows(toDo, "提交人：李霞"));
        tap(toDo, "提交人：李霞");
        Activity form = follow(toDo);
        String url = Shadows.shadowOf((WebView) form.findViewById(R.id.activity_webview)).getLastLoadedUrl();
        // Assignments open the same flow form address and flowId as events do.
        assertTrue(url, url.startsWith(server.url() + "/workflow/work/workformh5?flowId=31"));
        String page = page(url);
        assertTrue(page, page.contains("事件描述：西湖小区电动车楼道充电") && page.contains("办结"));
    }

    @Test
    public void patrolRecordAddedWithPhotosAndGridRaisesAnEventThenDeleted() throws Exception {
        Activity list = openFromAppGrid("巡检记录");
        assertTrue(shows(list, "网格名称：东城社区第二网格"));
        tap(list, "新建");
        Activity form = follow(list);
        // The new patrol form is prefilled with a grid before the community and the grid are
        // picked again below.
        assertTrue(shows(form, "西湖社区第一网格"));
        // The community is picked first, and then the grid; each field opens its own picker.
        form.findViewById(R.id.check_info_subcommunity).performClick();
        pickGrid(form, "东城社区");
        form.findViewById(R.id.check_info_grid).performClick();
        pickGrid(form, "东城社区第二网格");
        select(form, R.id.check_info_type, "安全隐患排查");
        ((EditText) form.findViewById(R.id.check_info_desribe)).setText("配电箱门锁损坏");
        form.findViewById(R.id.check_info_time).performClick();
        // The check-time field opens a dialog of wheels. Hour 8 and minute 0 are set, and the
        // stored time is later checked for " 08:00".
        View picker = AppDriver.dialog();
        AppDriver.turn(picker.findViewById(R.id.timepicker_hour), 8);
        AppDriver.turn(picker.findViewById(R.id.timepicker_min), 0);
        picker.findViewById(R.id.timepicker_submit).performClick();
        form.findViewById(R.id.check_info_pic1).performClick();
        pickPhoto(form, "patrol.jpg");
        // "上报事件" opens an event form that carries the patrol's description and photo, as the next
        // two assertions check.
        tap(form, "上报事件");
        Activity event = follow(form);
        assertTrue(shows(event, "配电箱门锁损坏"));
        assertEquals(1, ((ViewGroup) event.findViewById(R.id.event_info_attachment)).getChildCount());
        AppDriver.waitFor(() -> ((Spinner) event.findViewById(R.id.event_info_small)).getCount() > 0, 5000);
        select(event, R.id.event_info_big, "安全生产");
        select(event, R.id.event_info_small, "消防隐患");
        tap(event, "上报");
        // Results go back in turn, from the event form to the patrol form and from the patrol form
        // to the list.
        AppDriver.returnResult(event, form);
        AppDriver.returnResult(form, list);
        String search = server.url() + "/gridCheck/selectList?checkInfo=" + java.net.URLEncoder.encode("配电箱门锁损坏", "UTF-8");
        // The first record that the server finds by the description must have the grid, type,
        // photo and time entered above.
        JSONObject check = JSON.parseObject(page(search)).getJSONArray("datas").getJSONObject(0);
        assertEquals("东城社区第二网格", check.getString("gridName"));
        assertEquals("安全隐患排查", check.getString("codeName"));
        assertEquals(1, check.getJSONArray("attachments1").size());
        assertTrue(check.getString("checkTime"), check.getString("checkTime").contains(" 08:00"));
        // The row text is built from the stored time, so it equals the list row exactly.
        String row = "巡检时间：" + check.getString("checkTime");
        // The form closes without a result after raising the event: the person pulls the list down.
        ((PullToRefreshListView) list.findViewById(R.id.check_list_activity)).setRefreshing(true);
        // The refresh started on the line above has to show the new row before the row can be
        // deleted.
        assertTrue(shows(list, row));
        deleteRow(list, R.id.check_list_activity, row);
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(list).contains(row), 5000));
        // After the delete, the server finds no record with this description.
        assertTrue(JSON.parseObject(page(search)).getJSONArray("datas").isEmpty());
        // The first event listed for this gridId must be the one raised from the patrol, and it is
        // already in flow.
        JSONObject raised = JSON.parseObject(page(server.url() + "/gridEvent/selectGridEvent?gridId=22")).getJSONArray("datas").getJSONObject(0);
        assertEquals("配电箱门锁损坏", raised.getString("eventInfo"));
        assertEquals("1", raised.getString("flowStatus"));
    }

    @Test
    public void patrolStatisticsCardOpensAGridsRecordsOfThePeriod() throws Exception {
        MainTabActivity main = AppDriver.startLoggedIn(server.url(), "admin");
        assertTrue(shows(main, "巡检统计"));
        WebWidget card = null;
        // Every view in the window is visited, and the last WebWidget found is kept. If there is
        // none, card stays null and the next line throws.
        for (View view : allViews(main.getWindow().getDecorView())) {
            if (view instanceof WebWidget) card = (WebWidget) view;
        }
        String url = Shadows.shadowOf((WebView) card.findViewById(R.id.widget_web)).getLastLoadedUrl();
        // The card loads the server's patrol count page.
        assertEquals(server.url() + "/street/gridCheckCountH5", url);
        String page = page(url);
        // In the served table, a count links to the card's Android.Xunjian interface with two
        // quoted arguments.
        assertTrue(page, page.contains("<td>东城社区第一网格</td><td><a href=\"javascript:Android.Xunjian('21','7')\">1</a></td>"));
        // The page's link calls the card's JavaScript interface, as a tap on the count does.
        card.Xunjian("21", "30");
        Activity list = follow(main);
        assertTrue(shows(list, "巡检人员：赵敏"));
        assertEquals(2, AppDriver.texts(list).stream().filter("网格名称：东城社区第一网格"::equals).count());
        // The add button is hidden, so this list only views records.
        assertFalse(list.findViewById(R.id.check_list_add).isShown());
    }

    /**
     * Collects the view and all of its descendants in pre-order, with the root first.
     */
    private static List<View> allViews(View view) {
        List<View> all = new ArrayList<>();
        all.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.addAll(allViews(((ViewGroup) view).getChildAt(i)));
        }
        return all;
    }

    /** Picks the person in the people picker (ChoosePeoActivity) and confirms. */
    private static void pickPerson(Activity screen, String name) throws Exception {
        // The people picker is the screen opened by the click before this call; its result goes
        // back to that screen.
        Activity picker = follow(screen);
        assertTrue(shows(picker, name));
        tap(picker, name);
        tap(picker, "确定");
        AppDriver.returnResult(picker, screen);
    }

    @Test
    public void inspectionSearchByPersonOpensTheirRecordsReadOnly() throws Exception {
        Activity search = openFromAppGrid("巡查查询");
        // The person field opens the people picker, and the search screen then shows the name that
        // was picked.
        search.findViewById(R.id.check_seach_per).performClick();
        pickPerson(search, "赵敏");
        assertTrue(shows(search, "赵敏"));
        // of her two records, the one of the type picked
        android.widget.Spinner type = search.findViewById(R.id.check_seach_type);
        // The type spinner is filled from the server. Once it holds 3 items, index 2, the third
        // item, is selected, and the screen then shows "环境卫生检查".
        assertTrue(AppDriver.waitFor(() -> type.getCount() == 3, 5000));
        type.setSelection(2);
        assertTrue(shows(search, "环境卫生检查"));
        tap(search, "查询");
        Activity found = follow(search);
        assertTrue(shows(found, "巡检人员：赵敏"));
        // Of her two records, only the one of that type is listed.
        assertEquals(1, AppDriver.texts(found).stream().filter("巡检人员：赵敏"::equals).count());
        assertFalse(AppDriver.texts(found).contains("巡检人员：陈浩"));
        tap(found, "巡检人员：赵敏");
        Activity record = follow(found);
        assertTrue(shows(record, "东城社区"));
        // With no "保存" on the record screen, it is shown read-only.
        assertFalse(AppDriver.texts(record).contains("保存"));
    }

    @Test
    public void eventSearchByReporterOpensTheEventsFlowPreview() throws Exception {
        String page = page(previewOfFirstFound("事件查询", "赵敏"));
        // The preview shows the event but not the handling action "办结" that the to-do form offers.
        assertTrue(page, page.contains("事件描述：湖滨路早市占道经营") && !page.contains("办结"));
    }

    @Test
    public void safetyInspectionAddedWithPhotosBeforeAndAfterThenOpened() throws Exception {
        Activity list = openFromAppGrid("安全检查");
        assertTrue(shows(list, "检查人员名称：李霞"));
        tap(list, "新建");
        Activity form = follow(list);
        assertTrue(shows(form, "西湖社区"));
        // This form has no "提交" button, and saving it empty stops at the check for the unit.
        assertFalse(AppDriver.texts(form).contains("提交"));
        tap(form, "保存");
        assertEquals("检查单位不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.checkbm_et)).setText("西湖菜市场");
        ((EditText) form.findViewById(R.id.checkdes_et)).setText("灭火器压力不足");
        // Both the level and the state spinners are filled from the server, so select waits for
        // each item.
        select(form, R.id.checklv_sp, "重大隐患");
        select(form, R.id.checkqk_sp, "已整改");
        form.findViewById(R.id.check_info_pic1).performClick();
        pickPhoto(form, "before.jpg");
        form.findViewById(R.id.check_info_pic3).performClick();
        pickPhoto(form, "after.jpg");
        tap(form, "保存");
        AppDriver.returnResult(form, list);
        // The list row shows the hazard level that was chosen.
        assertTrue(shows(list, "隐患级别：重大隐患"));

        tap(list, "隐患级别：重大隐患");
        Activity detail = follow(list);
        assertTrue(shows(detail, "灭火器压力不足"));
        assertTrue(AppDriver.texts(detail).contains("西湖菜市场"));
        // The before and after photos are shown in separate groups, with one photo each.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.check_info_attachment1)).getChildCount());
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.check_info_attachment2)).getChildCount());
    }

    @Test
    public void airPatrolAddedWithAPhotoThenOpenedAndEdited() throws Exception {
        Activity list = openFromAppGrid("空气巡检");
        assertTrue(shows(list, "污染源名称：西湖烧烤店"));
        tap(list, "新建");
        Activity form = follow(list);
        ((EditText) form.findViewById(R.id.air_pollution_name)).setText("南山砂石场");
        ((EditText) form.findViewById(R.id.air_pollution_location)).setText("南山路66号");
        ((EditText) form.findViewById(R.id.air_existing_problem)).setText("运输车辆未密闭");
        form.findViewById(R.id.air_pic_tv).performClick();
        pickPhoto(form, "air.jpg");
        tap(form, "保存");
        AppDriver.returnResult(form, list);
        assertTrue(shows(list, "污染源名称：南山砂石场"));

        tap(list, "污染源名称：南山砂石场");
        Activity detail = follow(list);
        assertTrue(shows(detail, "运输车辆未密闭"));
        // The photo saved with the new record comes back on its detail screen.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.air_attachment)).getChildCount());
        ((EditText) detail.findViewById(R.id.air_process_result)).setText("已责令整改");
        tap(detail, "保存");
        // The edited result reloads the list before the record is opened again.
        AppDriver.returnResult(detail, list);
        tap(list, "污染源名称：南山砂石场");
        Activity again = follow(list);
        assertTrue(shows(again, "已责令整改"));
        // The edit kept the single photo, so saving again did not add a copy.
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.air_attachment)).getChildCount());
    }

    @Test
    public void informationReportCreatedWithHandlerAndPhotoThenOpened() throws Exception {
        Activity list = openFromAppGrid("信息报送");
        assertTrue(shows(list, "标题：东城社区独居老人走访情况"));
        tap(list, "新建");
        Activity form = follow(list);
        // The new form is prefilled with a department before anything is entered.
        assertTrue(shows(form, "总经理办公室"));
        tap(form, "提交");
        // Submitting with no title stops at the title check.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edit1)).setText("西湖社区汛期排水检查");
        ((EditText) form.findViewById(R.id.edit3)).setText("排水口已清淤，沙袋已备好。");
        // The "人员" option is tapped before the add icon opens the people picker.
        tap(form, "人员");
        form.findViewById(R.id.iv_shr_add).performClick();
        pickPerson(form, "李霞");
        form.findViewById(R.id.rl_pic).performClick();
        pickPhoto(form, "info.jpg");
        tap(form, "提交");
        AppDriver.returnResult(form, list);
        assertTrue(shows(list, "标题：西湖社区汛期排水检查"));

        tap(list, "标题：西湖社区汛期排水检查");
        Activity detail = follow(list);
        assertTrue(shows(detail, "排水口已清淤，沙袋已备好。"));
        // The detail lists the picked handler as "李霞," with a comma after the name.
        assertTrue(AppDriver.texts(detail).contains("李霞,"));
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.info_attachment1)).getChildCount());
    }

    /** Nothing in the app starts the information delivery list; it is started as its code expects. */
    @Test
    public void informationDeliveryReportedWithAPhotoThenOpened() throws Exception {
        // The login is stored for this server directly, since the list is started here without the
        // app grid.
        StartJobsTest.storeLogin(server.url());
        Activity list = AppDriver.launch(com.pridavo.oa.content.cahe.InfoSendListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.pridavo.oa.content.cahe.InfoSendListActivity.class).putExtra("title", "信息报送"));
        assertTrue(shows(list, "会议(活动)主题：西湖社区安全生产例会"));
        tap(list, "新建");
        Activity form = follow(list);
        assertTrue(shows(form, "西湖社区"));
        ((EditText) form.findViewById(R.id.edit_info_zhuti)).setText("西湖社区防汛工作部署会");
        ((EditText) form.findViewById(R.id.edit_info_content)).setText("部署汛期值班和物资储备。");
        // A category is chosen by tapping its label "类别2".
        tap(form, "类别2");
        form.findViewById(R.id.text_info_pic1).performClick();
        pickPhoto(form, "meeting.jpg");
        tap(form, "提交");
        AppDriver.returnResult(form, list);
        assertTrue(shows(list, "会议(活动)主题：西湖社区防汛工作部署会"));

        tap(list, "会议(活动)主题：西湖社区防汛工作部署会");
        Activity detail = follow(list);
        assertTrue(shows(detail, "部署汛期值班和物资储备。"));
        // The detail shows "王建国" besides the content that was entered.
        assertTrue(AppDriver.texts(detail).contains("王建国"));
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.event_info_attachment)).getChildCount());
    }

    /** The view of the pager's tab (a fragment of the type given). */
    private static View tab(Activity pager, Class<?> type) {
        // Returns the view of the first fragment of the given type that the activity's support
        // fragment manager holds. If there is none, the test fails with the type's name.
        for (androidx.fragment.app.Fragment fragment : ((androidx.fragment.app.FragmentActivity) pager).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** The rows of the tab's event list, as its adapter holds them. */
    private static int rows(View tab) {
        // The count comes from the inner ListView's adapter. Only changes in it are compared in
        // this class's tab test, so any fixed extra rows cancel out.
        android.widget.ListAdapter adapter = ((PullToRefreshListView) tab.findViewById(R.id.event_list_view)).getRefreshableView().getAdapter();
        // A list with no adapter yet counts as 0, so a wait can poll before the first load ends.
        return adapter == null ? 0 : adapter.getCount();
    }

    @Test
    public void savedEventReportedLaterFromTheNotReportedTabThenOpensFromTheReportedTab() throws Exception {
        Activity pager = openFromAppGrid("事件上报");
        View notReported = tab(pager, com.pridavo.oa.fragment.cahe.Event_NotsubmitFragment.class);
        // Both tabs load from the server, so each one is awaited for up to 10000 ms.
        assertTrue(AppDriver.waitFor(() -> shows(notReported, "所属网格：东城社区"), 10000));
        View reported = tab(pager, com.pridavo.oa.fragment.cahe.Event_SubmitFragment.class);
        assertTrue(AppDriver.waitFor(() -> rows(reported) > 0, 10000));
        // The reported tab's count is kept, to check later that reporting adds exactly one row.
        int reportedBefore = rows(reported);
        AppDriver.tap(notReported, "所属网格：东城社区");
        Activity form = follow(pager);
        assertTrue(shows(form, "和平路楼道杂物堆放"));
        Spinner small = form.findViewById(R.id.event_info_small);
        // The saved event's sub-type is restored on the form only after the sub-types load.
        assertTrue(AppDriver.waitFor(() -> "乱堆乱放".equals(small.getSelectedItem()), 5000));
        tap(form, "上报");
        AppDriver.returnResult(form, pager);
        // The event's id is read from the EventInfoBean that the form was started with.
        String eventId = ((com.pridavo.oa.model.cahe.EventInfoBean) form.getIntent().getSerializableExtra("eventInfo")).getEventId();
        assertEquals("1", record("/gridEvent/selectByPrimaryKey?eventId=" + eventId).getString("flowStatus"));

        // After the report, the event leaves the not-reported tab and the reported tab grows by
        // one.
        assertTrue(AppDriver.waitFor(() -> !shows(notReported, "所属网格：东城社区") && rows(reported) == reportedBefore + 1, 10000));
        AppDriver.tap(reported, "所属网格：东城社区");
        Activity flow = follow(pager);
        String url = Shadows.shadowOf((WebView) flow.findViewById(R.id.activity_webview)).getLastLoadedUrl();
        // Reported events open the flow preview, not the to-do form.
        assertTrue(url, url.startsWith(server.url() + "/workflow/work/workformh5PreView?flowId=31"));
        assertTrue(page(url).contains("事件描述：和平路楼道杂物堆放"));
    }

    /** The check-in record the screen lists after signing in. */
    private static java.util.Map<?, ?> signedIn(Activity checkIn) {
        // The check-in list must hold exactly one record after signing in. Its first item is read
        // as a map, and the tests read "location" from it.
        ListView records = checkIn.findViewById(R.id.out_sign_lv);
        assertEquals(1, records.getAdapter().getCount());
        return (java.util.Map<?, ?>) records.getAdapter().getItem(0);
    }

    @Test
    public void inspectionCheckInRecordsThePlaceTheDeviceGives() throws Exception {
        // The device is placed at these coordinates with this address before the screen opens, so
        // the check-in screen shows the address.
        AttendanceJobsTest.placeDevice(120.16, 30.25, "杭州市西湖区湖滨路3号");
        // READ_PHONE_STATE is granted before the check-in screen opens.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Activity checkIn = openFromAppGrid("巡查签到");
        assertTrue(shows(checkIn, "杭州市西湖区湖滨路3号"));
        tap(checkIn, "签到");
        // Signing in answers asynchronously, so the success toast is awaited for up to 10000 ms.
        assertTrue(AppDriver.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("杭州市西湖区湖滨路3号", signedIn(checkIn).get("location"));
    }

    @Test
    public void patrolCheckInRecordsThePlaceTheDeviceGives() throws Exception {
        // This sets the same kind of place as the inspection check-in test, with other coordinates
        // and another address.
        AttendanceJobsTest.placeDevice(120.17, 30.26, "杭州市上城区和平路12号");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Activity checkIn = openFromAppGrid("巡检签到");
        assertTrue(shows(checkIn, "杭州市上城区和平路12号"));
        tap(checkIn, "签到");
        assertTrue(AppDriver.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("杭州市上城区和平路12号", signedIn(checkIn).get("location"));
    }

    @Test
    public void assignmentSearchByAssignerOpensTheAssignmentsForm() throws Exception {
        assertTrue(page(previewOfFirstFound("指派查询", "李霞")).contains("事件描述：西湖小区电动车楼道充电"));
    }

    @Test
    public void assignmentSearchKeepsToTheStatusShown() throws Exception {
        Activity search = openFromAppGrid("指派查询");
        // 已指派, the status the form shows first: his assignment still unassigned is left out
        assertTrue(shows(search, "已指派"));
        // Of his assignments, only the one with the status the search shows is listed, as one row.
        Activity found = foundBySubmitter(search, "王建国");
        assertEquals(1, AppDriver.texts(found).stream().filter("提交人：王建国"::equals).count());
    }

    /** On an event search screen: the list that the search for the person as submitter opens, once it shows them. */
    private static Activity foundBySubmitter(Activity search, String person) throws Exception {
        // The submitter field opens the people picker; "查询" then opens the list of results.
        search.findViewById(R.id.event_seach_per).performClick();
        pickPerson(search, person);
        tap(search, "查询");
        Activity found = follow(search);
        assertTrue(shows(found, "提交人：" + person));
        return found;
    }

    /**
     * On the search screen of the app-grid entry: the person picked as submitter lists only their
     * records; the first opens its flow preview, whose address is returned.
     */
    private String previewOfFirstFound(String entry, String person) throws Exception {
        Activity found = foundBySubmitter(openFromAppGrid(entry), person);
        // No row submitted by 王建国 appears, so the list keeps to the person picked whenever that
        // person is someone else.
        assertFalse(AppDriver.texts(found).contains("提交人：王建国"));
        tap(found, "提交人：" + person);
        Activity form = follow(found);
        String url = Shadows.shadowOf((WebView) form.findViewById(R.id.activity_webview)).getLastLoadedUrl();
        // Found records open the preview form of the flow, not the to-do form.
        assertTrue(url, url.startsWith(server.url() + "/workflow/work/workformh5PreView?flowId=31"));
        return url;
    }

    @Test
    public void spaceGeographyEntryOpensItsOwnPage() throws Exception {
        Activity page = openFromAppGrid("空间地理");
        // The grid entry starts a screen whose "url" extra is the server's space geography
        // address.
        assertEquals(server.url() + "/dockingSystemJump/spaceGeography", page.getIntent().getStringExtra("url"));
    }

    @Test
    public void patrolSearchByPersonListsTheirRecords() throws Exception {
        Activity search = openFromAppGrid("巡检查询");
        search.findViewById(R.id.check_seach_per).performClick();
        pickPerson(search, "赵敏");
        assertTrue(shows(search, "赵敏"));
        tap(search, "查询");
        Activity found = follow(search);
        assertTrue(shows(found, "巡检人员：赵敏"));
        assertTrue(AppDriver.texts(found).contains("网格名称：东城社区第一网格"));
        assertFalse(AppDriver.texts(found).contains("巡检人员：陈浩"));
    }

    @Test
    public void inspectionRecordsLoadTheirNextPageWhenTheListIsPulledUp() throws Exception {
        Activity list = openFromAppGrid("巡查记录");
        assertTrue(shows(list, "社区名称：西湖社区"));
        java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Twenty records are added through the server, 41 to 60 days old. i=1 is 41 days back and
        // i=20 is 60 days back, so 湖滨社区01 is the newest of them and 湖滨社区20 the oldest, and all are
        // older than the four records already listed.
        for (int i = 1; i <= 20; i++) {
            String community = String.format("湖滨社区%02d", i);
            AppDriver.ask("/gridCheck/insertSelective", "gridId", "23", "subCommunity", community, "userId", "admin", "checkType", "1",
                    "checkTime", time.format(new java.util.Date(System.currentTimeMillis() - (40L + i) * 86400000L)),
                    "location", "湖滨路" + i + "号", "checkInfo", "楼道消防设施完好", "mark", "");
        }
        PullToRefreshListView pull = list.findViewById(R.id.check_list_activity);
        ListView rows = pull.getRefreshableView();
        // Pulling down reloads the first page so that it includes the added records.
        pull(pull, false);
        // The list's rows: its records between its own header and footer rows.
        assertTrue(AppDriver.waitFor(() -> rows.getAdapter().getCount() == 20 + 2, 10000));
        pull(pull, true);
        // Pulling up loads the next page; 24 records in all, plus the list's two own rows, gives
        // 26.
        assertTrue(AppDriver.waitFor(() -> rows.getAdapter().getCount() == 24 + 2, 10000));
        // The first page ends with 湖滨社区16 (after the four newer records); the second begins with 湖滨社区17.
        rows.setSelection(1 + 19);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(list).contains("社区名称：湖滨社区16"), 5000));
        List<String> shown = new ArrayList<>();
        for (String text : AppDriver.texts(list)) if (text.startsWith("社区名称：")) shown.add(text.substring(5));
        // The rows on screen, in order, are the last record of page one and the first two records
        // of page two.
        assertEquals(List.of("湖滨社区16", "湖滨社区17", "湖滨社区18"), shown);
        pull(pull, true);
        // A third pull up finds no more records, shows the toast, and adds no rows.
        assertTrue(AppDriver.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(24 + 2, rows.getAdapter().getCount());
    }

    /** Pulls the list down from its first row, or up from its last, as a person does to reload it or load more. */
    static void pull(PullToRefreshListView list, boolean up) {
        ListView rows = list.getRefreshableView();
        // Scrolled to the last record (the list's own footer row can't be selected) or to the top.
        rows.setSelection(up ? rows.getCount() - 2 : 0);
        // Waits up to 2000 ms until the footer, or one of the first two rows, is visible; the
        // result of the wait is not asserted.
        AppDriver.waitFor(() -> up ? rows.getLastVisiblePosition() == rows.getCount() - 1 : rows.getFirstVisiblePosition() <= 1, 2000);
        // The first move goes three touch slops past the press, so it is taken as a drag and not
        // as a tap.
        int slop = android.view.ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f, way = up ? -1 : 1;
        // The touch points are the list's middle, then 3 slops away, then 4 px further, then 2000
        // px away in the pull's direction. Pulling up with a slop of 24 px, they are y, y−72, y−76
        // and y−2000.
        float[] path = {y, y + way * 3 * slop, y + way * (3 * slop + 4), y + way * 2000};
        long t = android.os.SystemClock.uptimeMillis();
        // The loop sends five events 10 ms apart: DOWN at the first point, MOVE to each of the
        // other three, and UP at the last point, which Math.min reuses.
        for (int i = 0; i <= path.length; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == path.length ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, action, x, path[Math.min(i, path.length - 1)], 0));
        }
    }
}
