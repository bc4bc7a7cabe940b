/*
 * Drives the vehicle screens under Robolectric against an OaServer that all tests of the class
 * share: applying, history, two approval steps, the usage query, the dispatcher settings,
 * modifying and deleting. Screens are reached through MeetingJobsTest.openEntry and driven by taps
 * on texts. pause and approve are package-visible, and the supplies tests reuse them. Results are
 * checked on screen and also through server queries, with use finding one application in a
 * proposer's history.
 */
package com.pridavo.oa;

import static com.pridavo.oa.MeetingJobsTest.openEntry;
import static com.pridavo.oa.MeetingJobsTest.see;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.server.OaServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Vehicles from the app menu: apply, my history, the department head's and the dispatcher's approval, the usage query, the dispatchers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class VehicleJobsTest {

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

    /** Lets the looper run, as between a person's taps (ButterKnife drops a click that comes before it ran). */
    static void pause() {
        AppDriver.betweenTaps();
    }

    private static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /** The application going to the destination, as the proposer's history lists it. */
    private static JSONObject use(String proposer, String destination) {
        // Walks the proposer's whole history and returns the first application whose destination
        // matches. It returns null when none matches, which is how the delete test proves removal.
        for (Object item : AppDriver.ask("/veHicleUsage/selectAllVeHicle", "vuProposer", proposer).getJSONArray("obj")) {
            if (((JSONObject) item).getString("vuDestination").equals(destination)) return (JSONObject) item;
        }
        return null;
    }

    /** On a detail screen: the approve button, then the reason dialog's confirm. */
    static void approve(Activity detail) {
        // see waits until the button text is on the screen.
        see(detail, "批准");
        // The details load behind the progress dialog, and 批准 does nothing before they are in: a person waits for it to close.
        assertTrue(AppDriver.waitFor(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .noneMatch(shown -> shown instanceof android.app.ProgressDialog && shown.isShowing()), 5000));
        AppDriver.tap(root(detail), "批准");
        // An array lets the polling lambda keep the dialog it finds.
        android.app.Dialog[] dialog = new android.app.Dialog[1];
        assertTrue(AppDriver.waitFor(() -> {
            for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                // The reason dialog is recognized by holding the edt_reason view. If several shown
                // dialogs match, the last one in the list is kept.
                if (shown.isShowing() && shown.findViewById(R.id.edt_reason) != null) dialog[0] = shown;
            }
            return dialog[0] != null;
        }, 5000));
        ((TextView) dialog[0].findViewById(R.id.edt_reason)).setText("同意");
        dialog[0].findViewById(R.id.btn_ok).performClick();
        // The approval is sent to the server, so the success toast is awaited rather than read at
        // once.
        assertTrue(AppDriver.waitFor(() -> "操作成功".equals(AppDriver.lastToast()), 10000));
    }

    @Test
    public void applyForACar() throws Exception {
        FragmentActivity apply = (FragmentActivity) openEntry(server, "用车申请");
        see(apply, "车辆申请");
        AppDriver.tap(root(apply), "提交");
        // A submit on the empty form is refused first for the missing start time.
        assertEquals("请选择起始时间", AppDriver.lastToast());
        pause();
        // The plate list opens on the same screen, not as a new activity, so its item is tapped in
        // this window.
        apply.findViewById(R.id.tv_apply_car_num).performClick();
        see(apply, "京A·F8856");
        AppDriver.tap(root(apply), "京A·F8856");
        pause();
        // The times are five and six days from now, so the end falls after the start.
        MeetingJobsTest.pickTime(apply, R.id.tv_start_time, MeetingJobsTest.daysFromNow(5));
        MeetingJobsTest.pickTime(apply, R.id.tv_end_time, MeetingJobsTest.daysFromNow(6));
        ((TextView) apply.findViewById(R.id.edt_address)).setText("国家会议中心");
        ((TextView) apply.findViewById(R.id.edt_reason)).setText("参加信息化论坛");
        pause();
        apply.findViewById(R.id.tv_dispatcher).performClick();
        see(apply, "王建国");
        AppDriver.tap(root(apply), "王建国");
        pause();
        apply.findViewById(R.id.tv_depart_approver).performClick();
        // The department-approver chooser is a separate activity, confirmed with 确定.
        Activity people = AppDriver.open(AppDriver.nextStarted(apply, 5000));
        see(people, "李霞");
        AppDriver.tap(root(people), "李霞");
        AppDriver.tap(root(people), "确定");
        // The chosen approver comes back to the form with a trailing comma.
        see(apply, "李霞,");
        pause();
        AppDriver.tap(root(apply), "提交");
        assertTrue(AppDriver.waitFor(() -> "申请成功".equals(AppDriver.lastToast()), 10000));
        JSONObject saved = use("admin", "国家会议中心");
        assertEquals("京A·F8856", saved.getString("vIdNum"));
        assertEquals("李霞", saved.getString("deptManagerName"));
        // A new application is stored with vuStatus "0", while the dispatcher's approval later
        // sets it to "1".
        assertEquals("0", saved.getString("vuStatus"));
        // A fresh logged-in start as the chosen approver shows that the request reached that
        // person's approval list.
        Activity head = AppDriver.openFromAppGrid(AppDriver.startLoggedIn(server.url(), "lixia"), "部门审批");
        see(head, "申请京A·F8856去国家会议中心");
    }

    @Test
    public void myHistoryAndItsDetail() throws Exception {
        Activity apply = openEntry(server, "用车申请");
        AppDriver.tap(root(apply), "我的申请记录");
        // A row shows this marker in place of a plate when no car was assigned.
        see(apply, "申请去研发基地【暂未分配车辆】");
        see(apply, "已结束");
        AppDriver.tap(root(apply), "申请去研发基地【暂未分配车辆】");
        Activity detail = AppDriver.open(AppDriver.nextStarted(apply, 5000));
        see(detail, "设备巡检");
        see(detail, "陈浩");
    }

    @Test
    public void departmentHeadApprovesForTheDispatcher() throws Exception {
        Activity manage = openEntry(server, "部门审批");
        see(manage, "申请京A·D3721去会展中心");
        AppDriver.tap(root(manage), "申请京A·D3721去会展中心");
        // The department head's approval goes through the shared approve helper.
        approve(AppDriver.open(AppDriver.nextStarted(manage, 5000)));
        JSONObject use = use("chenhao", "会展中心");
        // The head's approval is recorded as dmerStatus "1".
        assertEquals("1", use.getString("dmerStatus"));
        // After that approval, the dispatcher's list (sign "0") holds exactly one application for
        // that destination.
        assertEquals(1, AppDriver.ask("/veHicleUsage/GetOperator", "sign", "0").getJSONArray("obj").stream()
                .filter(item -> ((JSONObject) item).getString("vuDestination").equals("会展中心")).count());
    }

    @Test
    public void dispatcherApprovesAndTheProposerSeesIt() throws Exception {
        Activity manage = openEntry(server, "调度审批");
        see(manage, "申请京A·F8856去市政务服务中心");
        AppDriver.tap(root(manage), "申请京A·F8856去市政务服务中心");
        approve(AppDriver.open(AppDriver.nextStarted(manage, 5000)));
        // The dispatcher's approval moves the proposer's application to vuStatus "1".
        assertEquals("1", use("lixia", "市政务服务中心").getString("vuStatus"));
    }

    @Test
    public void usageQueryFiltersByState() throws Exception {
        Activity list = openEntry(server, "用车查询");
        see(list, "申请京A·D3721去首都机场");
        list.findViewById(R.id.tv_search).performClick();
        Activity query = AppDriver.open(AppDriver.nextStarted(list, 5000));
        // ll_state opens the state list on the query screen itself.
        query.findViewById(R.id.ll_state).performClick();
        see(query, "已结束");
        AppDriver.tap(root(query), "已结束");
        pause();
        query.findViewById(R.id.btn_search).performClick();
        // The test waits for a row of another state to disappear before checking the filtered
        // list.
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(list).contains("申请京A·D3721去首都机场"), 10000));
        see(list, "申请去研发基地【暂未分配车辆】");

        // The same person in the two fields gives different lists: as applicant, one row drops
        // out; as car user, both rows show.
        queryByPerson(list, R.id.ll_apply_user);
        see(list, "申请京A·D3721去会展中心");
        assertFalse(AppDriver.texts(list).contains("申请去研发基地【暂未分配车辆】"));
        queryByPerson(list, R.id.ll_car_user);
        see(list, "申请去研发基地【暂未分配车辆】");
        see(list, "申请京A·D3721去会展中心");
        assertFalse(AppDriver.texts(list).contains("申请京A·D3721去首都机场"));
    }

    /** A new usage query with only the person field (申请人 or 用车人) set to 陈浩. */
    private static void queryByPerson(Activity list, int field) throws Exception {
        // Each query starts from a new query activity, so only the one field set here filters the
        // list.
        list.findViewById(R.id.tv_search).performClick();
        Activity query = AppDriver.open(AppDriver.nextStarted(list, 5000));
        // MeetingJobsTest.pick opens the field's person chooser, picks the name and confirms with
        // 确定.
        MeetingJobsTest.pick(query, field, "确定", "陈浩");
        see(query, "陈浩,");
        pause();
        query.findViewById(R.id.btn_search).performClick();
    }

    @Test
    public void dispatchersSet() throws Exception {
        Activity setting = openEntry(server, "调度员设置");
        see(setting, "王建国");
        // The dispatcher chooser is confirmed with 完成 from the title bar's right button.
        MeetingJobsTest.pick(setting, R.id.textTitleRight, "完成", "李霞");
        AppDriver.tap(root(setting), "保存");
        // Saving finishes the settings screen, so the test waits for isFinishing instead of a
        // toast.
        assertTrue(AppDriver.waitFor(setting::isFinishing, 10000));
        // The stored value joins the login names with a comma, with the one that was already set
        // listed first.
        assertEquals("admin,lixia", AppDriver.ask("/syspara/getOperator", "paraName", "OPERATOR_NAME").getJSONObject("object").getString("paraValue"));
    }

    @Test
    public void dispatcherModifiesAndDeletes() throws Exception {
        Activity manage = openEntry(server, "调度审批");
        see(manage, "申请京A·F8856去培训中心");
        AppDriver.tap(root(manage), "申请京A·F8856去培训中心");
        Activity detail = AppDriver.open(AppDriver.nextStarted(manage, 5000));
        see(detail, "参加技能培训");
        detail.findViewById(R.id.btn_modify).performClick();
        Activity modify = AppDriver.open(AppDriver.nextStarted(detail, 5000));
        // The test waits until the modify form is filled from the server, so the edit is made on
        // the loaded data.
        assertTrue(AppDriver.waitFor(() -> "培训中心".equals(((TextView) modify.findViewById(R.id.edt_address)).getText().toString()), 10000));
        ((TextView) modify.findViewById(R.id.edt_address)).setText("培训中心东楼");
        pause();
        AppDriver.tap(root(modify), "确定");
        assertTrue(AppDriver.waitFor(() -> "修改成功".equals(AppDriver.lastToast()), 10000));
        // The found application is looked up by its new destination; the reason read back is the
        // one it had before the edit.
        assertEquals("参加技能培训", use("zhaomin", "培训中心东楼").getString("vuReason"));

        // A pause after returning from the modify screen, so the delete click is not dropped.
        pause();
        detail.findViewById(R.id.btn_delete).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the delete dialog's positive button makes the detail screen finish.
        assertTrue(AppDriver.waitFor(detail::isFinishing, 10000));
        // use returns null, because no application has the edited destination any more.
        assertEquals(null, use("zhaomin", "培训中心东楼"));
    }
}
