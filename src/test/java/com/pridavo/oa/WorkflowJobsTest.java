/*
 * Drives the workflow and official-document screens under Robolectric against an OaServer that all
 * tests of the class share. Screens are opened from the grid and followed with NoticeJobsTest
 * helpers. Where a screen shows an H5 form, three helpers read it: loaded reads the URL the
 * WebView last loaded, page fetches that URL again over HTTP within the stored session to read its
 * HTML, and webIn finds a WebView nested inside a layout. The tests also call the form activity's
 * bridge methods directly, the same ones its page script would call, and check the JavaScript or
 * the screens those calls start.
 */
package com.pridavo.oa;

import static com.pridavo.oa.NoticeJobsTest.follow;
import static com.pridavo.oa.NoticeJobsTest.openFromGrid;
import static com.pridavo.oa.AppDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.pridavo.oa.content.LookFlowChartActivity;
import com.pridavo.oa.content.WorkFlowMineActivity;
import com.pridavo.oa.content.WorkFlowWebActivity;
import com.pridavo.oa.server.OaServer;
import com.pridavo.oa.utils.Cfg;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.util.Scanner;

/** Workflow: my work by tab, filter, search and take back; a new run, its H5 form and the flow chart. */
@RunWith(RobolectricTestRunner.class)
public class WorkflowJobsTest {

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

    /** The page the WebView loads, fetched in the session of the login. */
    static String page(String url) throws Exception {
        // The session goes in as an extra JSESSIONID1 parameter joined with '&', so the URL passed
        // in must already carry a query string. toASCIIString percent-encodes any non-ASCII
        // characters first.
        try (InputStream in = new java.net.URL(new java.net.URI(url + "&JSESSIONID1=" + Cfg.loadStr("JSESSIONID", "")).toASCIIString()).openStream()) {
            // The \A delimiter makes the whole stream a single token. An empty answer makes next()
            // throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    static WebView webIn(android.view.View view) {
        // A depth-first search that returns the first WebView found, or null when none is in the
        // tree.
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            WebView found = webIn(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    static String loaded(Activity screen) {
        // Returns the last URL handed to the activity_webview's loadUrl, which includes
        // javascript: calls, as the turn-button check shows.
        return Shadows.shadowOf((WebView) screen.findViewById(R.id.activity_webview)).getLastLoadedUrl();
    }

    @Test
    public void myWorkByTabFilterAndSearchAndATurnedStepTakenBack() throws Exception {
        Activity mine = openFromGrid(server, "我的工作");
        // The default tab lists only some runs; the second tab, textView2, shows the rest as well.
        assertTrue(shows(mine, "费用报销-李霞"));
        assertFalse(AppDriver.texts(mine).contains("请假申请-王建国"));
        mine.findViewById(R.id.textView2).performClick();
        assertTrue(shows(mine, "用车申请-赵敏"));
        assertTrue(AppDriver.texts(mine).contains("请假申请-王建国"));
        // The flow dropdown opened and closed without a pick: the search is not filtered by a flow.
        mine.findViewById(R.id.work_name).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(AppDriver.popup()).contains("请假申请"), 5000));
        // The popup is dismissed with no pick, so the following search runs with no flow filter.
        Shadows.shadowOf(mine.getApplication()).getLatestPopupWindow().dismiss();
        EditText search = mine.findViewById(R.id.et_search);
        search.setText("用车");
        // The editor action stands in for the keyboard's search key, which starts the search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(mine).contains("请假申请-王建国"), 10000));
        assertTrue(shows(mine, "用车申请-赵敏"));
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the cleared search's reload is in before a flow is picked, so it can't land after the pick's
        assertTrue(shows(mine, "请假申请-王建国"));
        mine.findViewById(R.id.work_name).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(AppDriver.popup()).contains("请假申请"), 5000));
        // Picking a flow in the popup reloads the list, showing only that flow's runs.
        AppDriver.tap(AppDriver.popup(), "请假申请");
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(mine).contains("请假申请-王建国")
                && !AppDriver.texts(mine).contains("用车申请-赵敏"), 10000));

        AppDriver.tap(mine.getWindow().getDecorView(), "撤回");
        // The take-back asks for confirmation; the positive button sends it, and the list reloads
        // with both runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(mine).contains("请假申请-王建国")
                && AppDriver.texts(mine).contains("费用报销-李霞"), 10000));
    }

    @Test
    public void newRunIsCancelledOrStartedAndItsFormHandled() throws Exception {
        Activity create = openFromGrid(server, "新建工作");
        assertTrue(shows(create, "行政类"));
        assertTrue(shows(create, "用车申请"));
        AppDriver.tap(create.getWindow().getDecorView(), "用车申请");
        // Tapping a flow opens a dialog whose flow_edit holds the proposed run name, ending in its
        // run number after the last dash.
        assertTrue(AppDriver.waitFor(() -> AppDriver.dialog() != null && AppDriver.dialog().findViewById(R.id.flow_edit) != null, 10000));
        String cancelled = ((TextView) AppDriver.dialog().findViewById(R.id.flow_edit)).getText().toString();
        assertTrue(cancelled.startsWith("用车申请-王建国-"));
        // button1 closes the dialog without starting a run. The second try's button2 starts the
        // run and opens its form.
        AppDriver.dialog().findViewById(R.id.button1).performClick();

        AppDriver.tap(create.getWindow().getDecorView(), "用车申请");
        assertTrue(AppDriver.waitFor(() -> AppDriver.dialog() != null && AppDriver.dialog().findViewById(R.id.flow_edit) != null, 10000));
        String runName = ((TextView) AppDriver.dialog().findViewById(R.id.flow_edit)).getText().toString();
        AppDriver.dialog().findViewById(R.id.button2).performClick();
        WorkFlowWebActivity form = (WorkFlowWebActivity) follow(create);
        assertTrue(shows(form, runName));
        String url = loaded(form);
        // The form URL is built from the flow, its first step, the step process and the new run's
        // id.
        assertTrue(url, url.startsWith(server.url() + "/workflow/work/workformh5?flowId=12&flowStep=1&prcsId=1&runId="));
        String html = page(url);
        // The page's script is expected to ask the app, through its Android bridge, for a 转交 title
        // button bound to turnNext.
        assertTrue(html.contains("Android.rightTitle('转交','1','turnNext')"));

        // The page's script calls the bridge: the turn button, an attachment, the flow chart.
        form.rightTitle("转交", "1", "turnNext");
        assertTrue(shows(form, "转交"));
        AppDriver.tap(form.getWindow().getDecorView(), "转交");
        // Tapping the title button runs the named JavaScript function by loading a javascript:
        // URL.
        assertEquals("javascript:turnNext()", loaded(form));
        form.addImage("addFile", "0");
        assertTrue(shows(form, form.getString(R.string.str_takefile)));
        AppDriver.tap(form.getWindow().getDecorView(), form.getString(R.string.str_takefile));
        // The chooser's result is handed back as if a file had been picked; the form uploads it
        // and passes its name to the page.
        Shadows.shadowOf(form).receiveResult(AppDriver.nextStarted(form, 5000), Activity.RESULT_OK,
                NoticeJobsTest.pickedFile("行程单.txt", "周三往返"));
        WebView web = form.findViewById(R.id.activity_webview);
        // The form passes the uploaded file name to the page's JavaScript with a trailing comma.
        // The page fetched afterwards then lists it.
        assertTrue(AppDriver.waitFor(() -> String.valueOf(Shadows.shadowOf(web).getLastEvaluatedJavascript()).contains("行程单.txt,"), 10000));
        assertTrue(page(url).contains("<li>行程单.txt</li>"));
        form.lookFlowChart("/workflow/work/flowChart?flowId=12&runId=1");
        Activity chart = follow(form);
        assertTrue(chart instanceof LookFlowChartActivity);
        assertTrue(page(loaded(chart)).contains("第2步：部门审批"));

        Activity mine = AppDriver.launch(WorkFlowMineActivity.class, new Intent());
        // My work labels a run "NO." plus the number after the last dash of its name. The
        // cancelled run's number never shows.
        assertTrue(shows(mine, "NO." + runName.substring(runName.lastIndexOf('-') + 1)));
        assertFalse(AppDriver.texts(mine).contains("NO." + cancelled.substring(cancelled.lastIndexOf('-') + 1)));
    }

    @Test
    public void documentIsDraftedFromASendFlowWithItsTypeAndItsFormOpens() throws Exception {
        Activity flows = openFromGrid(server, "发文拟稿");
        assertTrue(shows(flows, "发文流程"));
        AppDriver.tap(flows.getWindow().getDecorView(), "发文流程");
        Activity draft = follow(flows);
        // The draft's title is filled in after the flow is chosen; it starts with the flow name
        // and "(".
        assertTrue(AppDriver.waitFor(() -> ((TextView) draft.findViewById(R.id.ed_title)).getText().toString().startsWith("发文流程("), 10000));
        ((TextView) draft.findViewById(R.id.ed_title)).setText("关于开展安全检查的通知");
        assertTrue(shows(draft, "请填写公文文种（可不填写）"));
        draft.findViewById(R.id.name).performClick();
        // The type list opens inside the draft screen's listview, not in a popup.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(draft.findViewById(R.id.listview)).contains("通知"), 5000));
        AppDriver.tap(draft.findViewById(R.id.listview), "通知");
        AppDriver.tap(draft.getWindow().getDecorView(), "保存");
        WorkFlowWebActivity form = (WorkFlowWebActivity) follow(draft);
        // Saving opens the H5 form for the document table, and its page carries the title typed.
        assertTrue(loaded(form).contains("tableName=document"));
        assertTrue(page(loaded(form)).contains("关于开展安全检查的通知"));

        // These extras open the document list as the user's own drafts of type 0.
        Intent mine = new Intent().putExtra("type", "mine").putExtra("documentType", "0").putExtra("title", "我的发文");
        Activity list = AppDriver.launch(com.pridavo.oa.content.DocumentListActivity.class, mine);
        assertTrue(shows(list, "关于开展安全检查的通知"));
        assertTrue(AppDriver.texts(list).contains("第1步:拟稿"));
    }

    @Test
    public void documentsToDoAndDoneAndADoneOneRecalled() throws Exception {
        Activity done = openFromGrid(server, "发文已办");
        assertTrue(shows(done, "关于办公用房调整的请示"));
        // The done list holds only the documents this user has handled.
        assertFalse(AppDriver.texts(done).contains("关于印发2026年工作要点的通知"));
        AppDriver.tap(done.getWindow().getDecorView(), "撤回");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(done).contains("关于办公用房调整的请示"), 10000));

        // Recalled from the done list, the document shows again in the to-do list.
        Intent backlog = new Intent().putExtra("type", "outdaiban").putExtra("documentType", "0").putExtra("title", "发文待办");
        Activity todo = AppDriver.launch(com.pridavo.oa.content.DocumentListActivity.class, backlog);
        assertTrue(shows(todo, "关于办公用房调整的请示"));
    }

    @Test
    public void homeCardsOpenTheWorkToDoTheDocumentWithItsBodyAndTheFileToRead() throws Exception {
        Activity home = NoticeJobsTest.openHomeAs(server, "admin");
        assertTrue(shows(home, "费用报销-李霞"));
        AppDriver.tap(home.getWindow().getDecorView(), "费用报销-李霞");
        Activity work = follow(home);
        // The work card opens the H5 form at step 2 of flow 13.
        assertTrue(loaded(work).startsWith(server.url() + "/workflow/work/workformh5?flowId=13&flowStep=2"));

        AppDriver.tap(home.getWindow().getDecorView(), "关于春节放假安排的通知");
        Activity read = follow(home);
        // A document card for reading opens the preview form of flow 21.
        assertTrue(loaded(read).startsWith(server.url() + "/workflow/work/workformh5PreView?flowId=21"));
        assertTrue(page(loaded(read)).contains("关于春节放假安排的通知"));

        // The document's body is downloaded; with no X5 core the reader opens no type, and the code
        // falls back to its online preview page of the body.
        AppDriver.tap(home.getWindow().getDecorView(), "关于印发2026年工作要点的通知");
        Activity doc = follow(home);
        assertTrue(shows(doc, "正文"));
        AppDriver.tap(doc.getWindow().getDecorView(), "正文");
        android.view.ViewGroup container = doc.findViewById(R.id.ll_container);
        // The body view is added to ll_container only after the download, so the test waits for a
        // child; webIn then finds its WebView.
        assertTrue(AppDriver.waitFor(() -> container.getChildCount() > 0, 10000));
        String preview = Shadows.shadowOf(webIn(container)).getLastLoadedUrl();
        // URLEncoder gives the UTF-8 percent form of the attachment name, which the preview URL
        // must end with.
        assertTrue(preview, preview.contains("saveUrlRespStreamFile")
                && preview.endsWith("attachmentName=" + java.net.URLEncoder.encode("工作要点正文.docx", "UTF-8")));
    }
    @Test
    public void signatureIsDrawnUndoneAndConfirmedIntoTheFormAndTheSealPadIsRefusedItsLicence() throws Exception {
        // The form is launched directly, with no login screen, so the settings a login leaves are
        // stored first.
        StartJobsTest.storeLogin(server.url());
        Intent work = new Intent().putExtra("type", "work").putExtra("title", "费用报销-李霞").putExtra("flowPrcs", "2")
                .putExtra("url", "/workflow/work/workformh5?flowId=13&flowStep=2&prcsId=2");
        WorkFlowWebActivity form = AppDriver.launch(WorkFlowWebActivity.class, work);
        // editWriteopinion opens the signing screen that the form's page would ask for.
        form.editWriteopinion();
        Activity sign = follow(form);
        android.view.ViewGroup pad = sign.findViewById(R.id.scale_sign_container);
        // The last child of the pad is taken as the drawing view that receives the strokes.
        android.view.View pen = pad.getChildAt(pad.getChildCount() - 1);
        stroke(pen, 20, 20, 120, 60);
        // The undo removes the first stroke; a second stroke is then drawn, so the pad is not
        // empty at confirm.
        sign.findViewById(R.id.img_back_step).performClick();
        stroke(pen, 30, 80, 160, 40);
        sign.findViewById(R.id.tv_sure).performClick();
        // Confirming hands the drawn image to the form through a setOpinion JavaScript call, and
        // the signing screen finishes.
        assertTrue(AppDriver.waitFor(() -> String.valueOf(loaded(form)).startsWith("javascript:setOpinion('iVBORw0KGgo"), 10000));
        assertTrue(AppDriver.waitFor(sign::isFinishing, 5000));

        form.handWriteMobile("/qianzhang/sign");
        Activity seal = follow(form);
        assertTrue(seal instanceof com.pridavo.oa.qianzhang.popact.PopDjSignActivity);
        // The seal screen answers with a toast whose text begins "fail-login=".
        assertTrue(AppDriver.waitFor(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("fail-login="), 10000));
    }

    /** A finger stroke from (x1, y1) to (x2, y2) on the view. */
    private static void stroke(android.view.View view, float x1, float y1, float x2, float y2) {
        // All three events share the down time t and are stamped 10 and 20 ms after it. For (20,
        // 20) to (120, 60), the move lands at (70, 40).
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, x2, y2, 0));
    }
    @Test
    public void documentQueryByTitleOpensTheFoundDocument() throws Exception {
        Activity query = openFromGrid(server, "公文查询");
        ((TextView) query.findViewById(R.id.edt_title)).setText("请示");
        query.findViewById(R.id.btn_search).performClick();
        Activity found = follow(query);
        assertTrue(shows(found, "关于办公用房调整的请示"));
        assertFalse(AppDriver.texts(found).contains("关于印发2026年工作要点的通知"));
        AppDriver.tap(found.getWindow().getDecorView(), "关于办公用房调整的请示");
        Activity form = follow(found);
        assertTrue(loaded(form).startsWith(server.url() + "/workflow/work/workformh5PreView?flowId=21"));
    }

    @Test
    public void workQueryListsMyRunsFiltersByNameAndTheFlowTreeShowsTheFlows() throws Exception {
        Activity list = openFromGrid(server, "工作查询");
        assertTrue(shows(list, "费用报销-李霞"));
        list.findViewById(R.id.tv_search).performClick();
        Activity query = follow(list);
        ((TextView) query.findViewById(R.id.edt_work_name)).setText("请假");
        query.findViewById(R.id.btn_search).performClick();
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(list).contains("费用报销-李霞")
                && AppDriver.texts(list).contains("请假申请-王建国"), 10000));

        Activity tree = AppDriver.launch(com.pridavo.oa.activity.work.FlowTreeListActivity.class, new Intent());
        assertTrue(shows(tree, "行政类"));
        assertTrue(AppDriver.texts(tree).contains("请假申请"));
    }

    @Test
    public void documentBodyForSealingIsRefusedItsLicence() throws Exception {
        Activity home = NoticeJobsTest.openHomeAs(server, "admin");
        assertTrue(shows(home, "关于印发2026年工作要点的通知"));
        AppDriver.tap(home.getWindow().getDecorView(), "关于印发2026年工作要点的通知");
        // The card's intent is captured so its extras can be reused for the sealing host.
        Intent card = AppDriver.nextStarted(home, 5000);
        // The sealing host takes the same extras as the document card gives its reader.
        Activity host = AppDriver.launch(com.pridavo.oa.content.cahe.city.WorkFlowWebActivity.class,
                new Intent(card).setClass(home, com.pridavo.oa.content.cahe.city.WorkFlowWebActivity.class));
        // buttonLayout becomes visible once the host has loaded the document, and only then is its
        // 正文 tapped.
        assertTrue(AppDriver.waitFor(() -> host.findViewById(R.id.buttonLayout).getVisibility() == android.view.View.VISIBLE, 10000));
        AppDriver.tap(host.getWindow().getDecorView(), "正文");
        assertTrue(AppDriver.waitFor(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("fail-login="), 10000));
    }

    /** The home card of the given class, once the home screen has built it. */
    private static android.view.View card(android.view.View view, Class<?> type) {
        // A depth-first search that returns the first view of the given class, or null when the
        // home screen holds none.
        if (type.isInstance(view)) return view;
        if (!(view instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = card(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void workCardsMoreAndNewOpenMyWorkAndNewWorkTheDocumentCardOffersNeither() throws Exception {
        Activity home = NoticeJobsTest.openHomeAs(server, "admin");
        assertTrue(shows(home, "费用报销-李霞"));
        android.view.View flow = card(home.getWindow().getDecorView(), com.pridavo.oa.widget.mywidget.FlowWidget.class);
        // On the work card, more opens my work and add opens new work; each opens a screen that
        // follow then picks up.
        flow.findViewById(R.id.more).performClick();
        assertTrue(follow(home) instanceof WorkFlowMineActivity);
        flow.findViewById(R.id.add).performClick();
        Activity create = follow(home);
        assertTrue(create instanceof com.pridavo.oa.content.WorkFlowNewActivity2);
        assertTrue(shows(create, "新建工作"));

        android.view.View doc = card(home.getWindow().getDecorView(), com.pridavo.oa.widget.mywidget.DocumentWidget.class);
        // The document card keeps the same more and add views but hides both of them.
        assertEquals(android.view.View.GONE, doc.findViewById(R.id.more).getVisibility());
        assertEquals(android.view.View.GONE, doc.findViewById(R.id.add).getVisibility());
    }
}
