/*
 * Drives the office-supplies screens and the salary screen under Robolectric against an OaServer
 * that all tests of the class share. Screens are reached through MeetingJobsTest.openEntry. Two
 * helpers wrap the taps that recur: choose opens a list and picks an item, and pickByName finds a
 * product through the name search. Results are checked in two ways: through the texts a screen
 * shows, and through the server's own answers fetched with AppDriver.ask. The h1200dp qualifier
 * gives a tall screen for the layouts.
 */
package com.pridavo.oa;

import static com.pridavo.oa.MeetingJobsTest.openEntry;
import static com.pridavo.oa.MeetingJobsTest.see;
import static com.pridavo.oa.VehicleJobsTest.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.server.OaServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Office supplies from the app menu (apply with the stock check, my requests, approval, the records' query) and the salary. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SuppliesJobsTest {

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
        // AppDriver.tap searches for text from the activity's decor view, so rows inside the
        // window's lists are found too.
        return screen.getWindow().getDecorView();
    }

    /** Taps the view, then the item of the list it shows (a list the server fills is opened again until its answer came). */
    private static void choose(Activity screen, int viewId, String item) {
        // If the item never appears within 10000 ms, the failure message lists every text the
        // screen showed.
        assertTrue(item + " not in " + AppDriver.texts(screen), AppDriver.waitFor(() -> {
            // One try: pause, open the list, pause again, then see whether the item is shown.
            pause();
            screen.findViewById(viewId).performClick();
            pause();
            if (AppDriver.texts(screen).contains(item)) return true;
            // Closes the list with 取消 before the next try. The following click then opens a fresh
            // list, which holds the server's answer once that has arrived.
            AppDriver.tap(root(screen), "取消");
            return false;
        }, 10000));
        // The pause after picking keeps the next click on the form from being dropped.
        AppDriver.tap(root(screen), item);
        pause();
    }

    @Test
    public void applyWithTheStockChecked() throws Exception {
        Activity apply = openEntry(server, "办公用品申请");
        see(apply, "提交");
        AppDriver.tap(root(apply), "提交");
        // A submit on the empty form is refused by the type check first, before any other field is
        // looked at.
        assertEquals("请选择登记类型", AppDriver.lastToast());
        choose(apply, R.id.ll_dj_type, "领用");
        apply.findViewById(R.id.ll_bgyp).performClick();
        // The product chooser is its own activity, started by the form and opened from that
        // intent.
        Activity type = AppDriver.open(AppDriver.nextStarted(apply, 5000));
        choose(type, R.id.ll_bgyp_store, "行政库房");
        choose(type, R.id.ll_bgyp_type, "办公文具");
        choose(type, R.id.ll_bgyp, "中性笔");
        // Searching on the chooser hands the three choices back to the form, which then shows the
        // product name.
        type.findViewById(R.id.btn_search).performClick();
        see(apply, "中性笔");
        ((TextView) apply.findViewById(R.id.edt_apply_num)).setText("500");
        pause();
        apply.findViewById(R.id.ll_reviewer).performClick();
        Activity reviewers = AppDriver.open(AppDriver.nextStarted(apply, 5000));
        see(reviewers, "李霞");
        AppDriver.tap(root(reviewers), "李霞");
        reviewers.findViewById(R.id.textTitleRight).performClick();
        // The picked reviewer comes back to the form with a trailing comma.
        see(apply, "李霞,");
        pause();
        AppDriver.tap(root(apply), "提交");
        // A quantity of 500 is refused by the stock check. The same form then succeeds with 10.
        assertTrue(AppDriver.waitFor(() -> "申请数量超过库存".equals(AppDriver.lastToast()), 10000));
        ((TextView) apply.findViewById(R.id.edt_apply_num)).setText("10");
        pause();
        AppDriver.tap(root(apply), "提交");
        assertTrue(AppDriver.waitFor(() -> "申请成功".equals(AppDriver.lastToast()), 10000));
        // The test takes the first item of page 1 of the user's history as the request it just
        // made.
        JSONObject mine = (JSONObject) AppDriver.ask("/officetransHistory/getMyHistroy", "page", "1").getJSONArray("obj").get(0);
        assertEquals("中性笔", mine.getString("proName"));
        assertEquals(10, mine.getIntValue("transQty"));
        assertEquals("待审批", mine.getString("transStateName"));

        // The next request starts with no reviewer: the one picked before is not sent unseen.
        choose(apply, R.id.ll_dj_type, "领用");
        // A name search picks the product this time, and no reviewer is chosen, so the reviewer
        // check is hit.
        pickByName(apply, "中性", "中性笔");
        ((TextView) apply.findViewById(R.id.edt_apply_num)).setText("2");
        pause();
        AppDriver.tap(root(apply), "提交");
        // Read without waiting, because the missing reviewer is caught on the form before any
        // request.
        assertEquals("请选择部门审批人", AppDriver.lastToast());
        pause();
    }

    @Test
    public void productFoundByName() throws Exception {
        Activity apply = openEntry(server, "办公用品申请");
        see(apply, "提交");
        pickByName(apply, "鼠标", "无线鼠标");
    }

    /** Opens the product chooser from the form, searches by name and picks the product found. */
    private static void pickByName(Activity apply, String search, String product) throws Exception {
        apply.findViewById(R.id.ll_bgyp).performClick();
        Activity type = AppDriver.open(AppDriver.nextStarted(apply, 5000));
        // Switches the chooser from the store, type and product lists to the name search.
        AppDriver.tap(root(type), "按名称搜索");
        ((TextView) type.findViewById(R.id.edt_bgyp)).setText(search);
        pause();
        AppDriver.tap(root(type), "查询");
        see(type, product);
        AppDriver.tap(root(type), product);
        // Picking the found product returns to the form, which then shows its name.
        see(apply, product);
    }

    @Test
    public void myRequestsAndTheirDetail() throws Exception {
        Activity apply = openEntry(server, "办公用品申请");
        AppDriver.tap(root(apply), "申请记录");
        see(apply, "领用笔记本");
        AppDriver.tap(root(apply), "领用笔记本");
        // Tapping a history row starts a detail activity, which shows the request's use and its
        // state.
        Activity detail = AppDriver.open(AppDriver.nextStarted(apply, 5000));
        see(detail, "会议记录");
        see(detail, "已批准");
    }

    @Test
    public void approvePendingRequestTakesFromStock() throws Exception {
        Activity manage = openEntry(server, "办公用品审批");
        see(manage, "申领物品：无线鼠标");
        AppDriver.tap(root(manage), "申领物品：无线鼠标");
        // The shared approve helper presses 批准 and confirms the reason dialog.
        VehicleJobsTest.approve(AppDriver.open(AppDriver.nextStarted(manage, 5000)));
        JSONObject mouse = (JSONObject) AppDriver.ask("/officeSupplies/getOfficeTypeByNameList", "depositoryName", "无线鼠标").getJSONArray("obj").get(0);
        // The stock is read back from the server to show that the approval took the requested
        // quantity out.
        assertEquals(4, mouse.getIntValue("proStock"));
        // An empty transId asks for the pending requests. After the approval, none remain.
        assertEquals(0, AppDriver.ask("/officetransHistory/selTranshistoryByState", "transId", "").getJSONArray("obj").size());
    }

    @Test
    public void recordsQueriedByDepository() throws Exception {
        Activity manage = openEntry(server, "办公用品审批");
        AppDriver.tap(root(manage), "申领记录查询");
        see(manage, "申领物品：笔记本");
        // tv_search opens a separate query activity; its search filters the records list on this
        // screen.
        manage.findViewById(R.id.tv_search).performClick();
        Activity query = AppDriver.open(AppDriver.nextStarted(manage, 5000));
        choose(query, R.id.tv_bgypk, "技术部库房");
        query.findViewById(R.id.btn_search).performClick();
        // The test waits for the unfiltered row to disappear, so the next checks read the filtered
        // list and not the old one.
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(manage).contains("申领物品：笔记本"), 10000));
        see(manage, "申领物品：无线鼠标");
        assertFalse(AppDriver.texts(manage).contains("申领物品：中性笔"));
    }

    @Test
    public void salaryAndBonusByMonth() throws Exception {
        Activity salary = openEntry(server, "我的工资");
        see(salary, "10540.00");
        see(salary, "基本工资");
        see(salary, "季度奖");
        // Each click on iv_left_last steps one month back. The second click reaches a month with
        // no record, which shows the no-data text.
        salary.findViewById(R.id.iv_left_last).performClick();
        see(salary, "10140.00");
        salary.findViewById(R.id.iv_left_last).performClick();
        // The test waits until the previous month's total is gone before looking for the empty
        // state.
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(salary).contains("10140.00"), 10000));
        see(salary, "ⓘ 暂无数据");
    }
}
