/*
 * Robolectric tests of the file cabinet, the personal cabinet, the net disk, votes, big events and
 * file downloads, all against one OaServer started for the class. The tests run in ascending name
 * order, and AppDriver.newInstall resets the app before each one. Shared helpers open screens by
 * tapping labels, fill and send the new-folder and new-file forms through the folder's popup menu,
 * search lists and tick rows in multiple-choice pickers. A finished form's result is handed back
 * to the screen that started it with AppDriver.returnResult. Tests that expect a file to be opened
 * first register a viewer for plain text in the package manager and then wait for the view intent.
 */
package com.pridavo.oa;

import static com.pridavo.oa.AppDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.pridavo.oa.server.OaServer;
import com.pridavo.oa.utils.Cfg;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/** Files: the file cabinet, the net disk, votes, big events and chat attachments. */
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
public class FileJobsTest {

    /**
     * Separate from ContactsJobsTest's server; it is passed explicitly to
     * ContactsJobsTest.openFromMenu so that helper logs into this class's server.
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
    public void newInstall() throws Exception {
        AppDriver.newInstall();
    }

    private static Activity tapOpen(Activity screen, String label) throws Exception {
        // Asserting the label first makes a missing entry fail here, before any tap or wait for a
        // started screen.
        assertTrue(shows(screen, label));
        AppDriver.tap(screen.getWindow().getDecorView(), label);
        return AppDriver.open(AppDriver.nextStarted(screen, 5000));
    }

    /** The new folder form from the folder's menu, named, numbered and sent. */
    private static Activity folderForm(Activity in, String name, String num) throws Exception {
        // The right-hand title button opens the folder's popup menu.
        in.findViewById(R.id.iv_right).performClick();
        tapPopup("新建文件夹");
        Activity folder = AppDriver.open(AppDriver.nextStarted(in, 5000));
        AdminJobsTest.type(folder, R.id.et_know_cfolder_name, name);
        AdminJobsTest.type(folder, R.id.num, num);
        // The form is returned without handing back its result, so a caller can check it stays
        // open on a rejected name or pass it to returnResult.
        AppDriver.tap(folder.getWindow().getDecorView(), "完成");
        return folder;
    }

    /** A new folder, named and numbered, made from the folder's menu. */
    private static void newFolder(Activity in, String name, String num) throws Exception {
        // Delivers the finished form's result to the folder screen that started it.
        AppDriver.returnResult(folderForm(in, name, num), in);
    }

    /** Searches the screen's list from its search field. */
    private static void search(Activity screen, String text) {
        TextView search = screen.findViewById(R.id.et_search);
        search.setText(text);
        // The query is submitted through the editor action, as the keyboard's search key would;
        // clearing the field elsewhere uses setText alone.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** A new file with its name, number and content, saved from the folder's menu. */
    private static void newFile(Activity in, String name, String num, String content) throws Exception {
        in.findViewById(R.id.iv_right).performClick();
        tapPopup("新建文件");
        Activity form = AppDriver.open(AppDriver.nextStarted(in, 5000));
        AdminJobsTest.type(form, R.id.fileName, name);
        AdminJobsTest.type(form, R.id.fileNum, num);
        AdminJobsTest.type(form, R.id.fileContent, content);
        AppDriver.tap(form.getWindow().getDecorView(), "保存");
        // Hands the saved file form's result back to the folder so it can show the new entry.
        AppDriver.returnResult(form, in);
    }

    /** Taps the entry of the popup menu shown last. */
    private static void tapPopup(String label) {
        // Polls for up to 5000 ms until the latest popup window is showing and
        // AdminJobsTest.collect finds the label among its texts; the poll's result is not checked.
        AppDriver.waitFor(() -> {
            android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            List<String> shown = new java.util.ArrayList<>();
            if (popup != null && popup.isShowing()) AdminJobsTest.collect(popup.getContentView(), shown);
            return shown.contains(label);
        }, 5000);
        // The popup is looked up again, and the tap is searched only within its content view.
        View menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppDriver.tap(menu, label);
    }

    @Test
    public void knowledgeFileCardOpensAFileAndItsMoreTheCabinet() throws Exception {
        Activity main = AttendanceJobsTest.login(server, "zhaomin");
        // The home screen's file card lists some files and not others for this user.
        assertTrue(shows(main, "系统部署手册"));
        assertFalse(AppDriver.texts(main).contains("年度工作计划"));
        assertFalse(AppDriver.texts(main).contains("项目进度表"));
        Activity file = tapOpen(main, "系统部署手册");
        assertTrue(shows(file, "系统部署手册"));
        // The first FileWidget on the home screen is taken, and its more link is clicked directly.
        AppDriver.views(main.getWindow().getDecorView(), com.pridavo.oa.widget.mywidget.FileWidget.class).get(0).tvMore.performClick();
        Activity cabinet = AppDriver.open(AppDriver.nextStarted(main, 5000));
        // The more link must lead to the cabinet screen class itself, not a copy of the card.
        assertEquals(com.pridavo.oa.content.FileKnowActivity.class, cabinet.getClass());
        assertTrue(shows(cabinet, "考勤管理办法"));
    }

    @Test
    public void fileCabinetIsBrowsedSearchedAndAFileOpenedWithItsAttachment() throws Exception {
        StartJobsTest.storeLogin(server.url());
        // Storing a login sets regUrl, so openFromMenu takes the user from this byname instead of
        // admin.
        Cfg.saveStr("byname", "zhaomin");
        Activity cabinet = ContactsJobsTest.openFromMenu(server, "文件柜");
        assertTrue(shows(cabinet, "公司制度"));
        assertTrue(AppDriver.texts(cabinet).contains("技术文档"));
        search(cabinet, "计划");
        // A search with no matches at the top level shows the nodata view.
        assertTrue(AppDriver.waitFor(() -> cabinet.findViewById(R.id.nodata).isShown(), 5000));
        assertFalse(AppDriver.texts(cabinet).contains("年度工作计划"));
        ((TextView) cabinet.findViewById(R.id.et_search)).setText("");
        Activity rules = tapOpen(cabinet, "公司制度");
        assertTrue(shows(rules, "差旅费报销规定"));
        search(rules, "考勤");
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(rules).contains("差旅费报销规定"), 5000));
        assertTrue(AppDriver.texts(rules).contains("考勤管理办法"));
        ((TextView) rules.findViewById(R.id.et_search)).setText("");
        assertTrue(shows(rules, "差旅费报销规定"));
        Activity file = tapOpen(rules, "差旅费报销规定");
        assertTrue(shows(file, "差旅费报销单.txt"));
        assertTrue(AppDriver.texts(file).contains("创建人：王建国"));
    }

    @Test
    public void myPrivateFilesAreEditedAndCreatedAndThoseSharedWithMeOpened() throws Exception {
        Activity mine = ContactsJobsTest.openFromMenu(server, "个人文件柜");
        assertTrue(shows(mine, "个人资料"));
        assertTrue(AppDriver.texts(mine).contains("会议记录"));
        assertFalse(AppDriver.texts(mine).contains("项目资料"));
        search(mine, "计划");
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(mine).contains("会议记录"), 5000));
        assertTrue(AppDriver.texts(mine).contains("年度工作计划"));
        search(mine, "考勤");
        assertTrue(AppDriver.waitFor(() -> mine.findViewById(R.id.nodata).isShown(), 5000));
        assertFalse(AppDriver.texts(mine).contains("考勤管理办法"));
        ((TextView) mine.findViewById(R.id.et_search)).setText("");
        // A folder name that already exists brings a toast, and the form stays open; it is
        // finished by hand so it does not remain on top.
        Activity taken = folderForm(mine, "个人资料", "2");
        assertTrue(AttendanceJobsTest.toasted("该文件夹已经存在"));
        assertFalse(taken.isFinishing());
        taken.finish();
        Activity folder = tapOpen(mine, "个人资料");
        Activity file = tapOpen(folder, "年度工作计划");
        assertTrue(shows(file, "年度工作计划"));
        // The title's right button offers editing on the user's own file; on a shared file it
        // stays hidden.
        assertTrue(file.findViewById(R.id.textTitleRight).isShown());
        Activity form = tapOpen(file, "编辑");
        AdminJobsTest.type(form, R.id.fileName, "年度工作计划（修订）");
        AppDriver.tap(form.getWindow().getDecorView(), "保存");
        assertTrue(AppDriver.waitFor(form::isFinishing, 5000));
        // The folder is opened anew from the cabinet so the renamed file is read fresh.
        assertTrue(shows(tapOpen(mine, "个人资料"), "年度工作计划（修订）"));

        newFolder(mine, "读书笔记", "1");
        Activity notes = tapOpen(mine, "读书笔记");
        newFile(notes, "管理学读书笔记", "DS-001", "第一章：目标管理。");
        assertTrue(shows(notes, "管理学读书笔记"));

        // The share tab switches the list to folders shared with the user, which hides the user's
        // own.
        mine.findViewById(R.id.rb_share).performClick();
        assertTrue(shows(mine, "项目资料"));
        assertFalse(AppDriver.texts(mine).contains("个人资料"));
        Activity shared = tapOpen(mine, "项目资料");
        Activity sharedFile = tapOpen(shared, "项目进度表");
        assertTrue(shows(sharedFile, "创建人：李霞"));
        assertFalse(sharedFile.findViewById(R.id.textTitleRight).isShown());
        Activity cabinet = ContactsJobsTest.openFromMenu(server, "文件柜");
        assertTrue(shows(cabinet, "公司制度"));
        // A personal folder must not appear in the company cabinet.
        assertFalse(AppDriver.texts(cabinet).contains("读书笔记"));
    }

    @Test
    public void aFolderAndAFileAreCreatedThenTheFileEdited() throws Exception {
        Activity cabinet = ContactsJobsTest.openFromMenu(server, "文件柜");
        assertTrue(shows(cabinet, "技术文档"));
        Activity docs = tapOpen(cabinet, "技术文档");
        assertTrue(shows(docs, "系统部署手册"));
        // folderForm clicks the menu button straight away, so its appearance is waited for first.
        assertTrue(AppDriver.waitFor(() -> docs.findViewById(R.id.iv_right).isShown(), 5000));
        newFolder(docs, "测试报告", "5");
        assertTrue(shows(docs, "测试报告"));

        newFile(docs, "数据库备份说明", "JS-002", "每天凌晨两点自动备份。");
        assertTrue(shows(docs, "数据库备份说明"));

        Activity file = tapOpen(docs, "数据库备份说明");
        assertTrue(shows(file, "编辑"));
        Activity form = tapOpen(file, "编辑");
        AdminJobsTest.type(form, R.id.fileName, "数据库备份与恢复");
        AppDriver.tap(form.getWindow().getDecorView(), "保存");
        assertTrue(AppDriver.waitFor(form::isFinishing, 5000));
        // The folder is opened again from the still open cabinet to see the rename.
        Activity again = tapOpen(cabinet, "技术文档");
        assertTrue(shows(again, "数据库备份与恢复"));
    }

    @Test
    public void withoutRightsAFolderOffersNoNewEntryAndAFileNoEditing() throws Exception {
        StartJobsTest.storeLogin(server.url());
        // Logs in as a user without rights over the company folders.
        Cfg.saveStr("byname", "lixia");
        Activity cabinet = ContactsJobsTest.openFromMenu(server, "文件柜");
        Activity rules = tapOpen(cabinet, "公司制度");
        assertTrue(shows(rules, "考勤管理办法"));
        Activity file = tapOpen(rules, "考勤管理办法");
        assertTrue(shows(file, "考勤管理办法"));
        // The edit button's hiding is waited for, since the screen can first show it and hide it
        // later.
        assertTrue(AppDriver.waitFor(() -> !file.findViewById(R.id.textTitleRight).isShown(), 5000));
        // The folder screen's menu button for new entries is hidden as well.
        assertFalse(rules.findViewById(R.id.iv_right).isShown());
    }

    @Test
    public void netDiskFolderIsCreatedAndAFileUploaded() throws Exception {
        Activity roots = ContactsJobsTest.openFromMenu(server, "网络硬盘");
        assertTrue(shows(roots, "公共资料"));
        Activity shared = tapOpen(roots, "部门共享");
        assertTrue(shows(shared, "周报模板.txt"));
        // The net disk folder has its own new button, whose popup offers folders and files.
        AppDriver.tap(shared.getWindow().getDecorView(), "新建");
        tapPopup("新建文件夹");
        Activity folder = AppDriver.open(AppDriver.nextStarted(shared, 5000));
        AdminJobsTest.type(folder, R.id.et_know_cfolder_name, "会议纪要");
        AppDriver.tap(folder.getWindow().getDecorView(), "完成");
        AppDriver.returnResult(folder, shared);
        assertTrue(shows(shared, "会议纪要"));

        java.io.File picked = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "预算表.csv");
        // Writes a small CSV file into the app's cache dir for the chooser to return.
        java.nio.file.Files.write(picked.toPath(), "部门,金额\n技术部,12000".getBytes("UTF-8"));
        AppDriver.tap(shared.getWindow().getDecorView(), "新建");
        tapPopup("新建文件");
        // The file form appears on the same screen; its choose-file label is waited for before
        // tapping.
        AppDriver.waitFor(() -> AppDriver.texts(shared).contains("选择文件"), 5000);
        AppDriver.tap(shared.getWindow().getDecorView(), "选择文件");
        android.content.Intent chooser = AppDriver.nextStarted(shared, 5000);
        java.util.HashSet<String> files = new java.util.HashSet<>();
        files.add(picked.getPath());
        // The chooser's result is delivered directly: RESULT_OK with a "file" extra holding a
        // HashSet of paths, which is serializable.
        Shadows.shadowOf(shared).receiveResult(chooser, Activity.RESULT_OK, new android.content.Intent().putExtra("file", files));
        assertTrue(shows(shared, "预算表.csv"));

    }

    /** The phone has an app that opens text files. */
    private static void installTextViewer() throws Exception {
        android.content.ComponentName viewer = new android.content.ComponentName("com.example.viewer", "com.example.viewer.TextActivity");
        // The component has to exist in the package manager before an intent filter can be added
        // for it.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        android.content.IntentFilter opens = new android.content.IntentFilter(android.content.Intent.ACTION_VIEW, "text/plain");
        // Implicit startActivity resolves only activities whose filter carries CATEGORY_DEFAULT,
        // so without it the view intent would find no viewer.
        opens.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, opens);
    }

    /** The next screen the app starts from anywhere. */
    private static android.content.Intent nextOpened() {
        // A one-element array lets the lambda store the intent it polled; the application-level
        // queue catches screens started from any activity.
        android.content.Intent[] started = new android.content.Intent[1];
        // Polls for up to 10000 ms; if nothing is started in time, null is returned.
        AppDriver.waitFor(() -> (started[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        return started[0];
    }

    private static int count(Activity screen, String text) {
        // Counts exact matches only, so "1票" is not matched by "11票".
        return java.util.Collections.frequency(AppDriver.texts(screen), text);
    }

    @Test
    public void aVoteIsCastAndTheResultsCountIt() throws Exception {
        Activity list = ContactsJobsTest.openFromMenu(server, "投票");
        assertTrue(shows(list, "年会活动形式"));
        assertTrue(AppDriver.texts(list).contains("1人已投票"));
        Activity vote = tapOpen(list, "年会活动形式");
        assertTrue(shows(vote, "户外拓展"));
        AppDriver.tap(vote.getWindow().getDecorView(), "提交");
        // Submitting with no option chosen only toasts a prompt.
        assertEquals("请选择投票选项", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        AppDriver.tap(vote.getWindow().getDecorView(), "户外拓展");
        AppDriver.tap(vote.getWindow().getDecorView(), "提交");
        Activity results = AppDriver.open(AppDriver.nextStarted(vote, 5000));
        assertTrue(shows(results, "户外拓展"));
        // After this vote two options show one vote each and the third shows none.
        assertEquals(2, count(results, "1票"));
        assertEquals(1, count(results, "0票"));

        // The list is launched again so the voter count is read from a new load.
        Activity again = AppDriver.launch(list.getClass(), new android.content.Intent(list, list.getClass()));
        assertTrue(shows(again, "2人已投票"));
        // The ended tab lists votes that are already closed.
        AppDriver.tap(again.getWindow().getDecorView(), "已结束");
        assertTrue(shows(again, "办公用品满意度调查"));
    }

    @Test
    public void aFileTheChatNamesIsDownloadedAndOpened() throws Exception {
        // Called only to log in; the screen it opens is not used.
        ContactsJobsTest.openFromMenu(server, "投票"); // logged in; a colleague's chat message names this upload
        java.io.File sent = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "项目计划.txt");
        java.nio.file.Files.write(sent.toPath(), "第一阶段：需求调研".getBytes("UTF-8"));
        com.pridavo.oa.http.RequestParams upload = new com.pridavo.oa.http.RequestParams();
        upload.put("file", sent);
        upload.put("module", "im");
        String[] answer = new String[1];
        // Uploads through the app's own HTTP helper under module "im"; the callbacks store the
        // response text or "failed" in answer.
        com.pridavo.oa.http.XutilsTool.UpLoadFile(server.url() + "/upload", upload, new com.pridavo.oa.http.RequestListener() {
            @Override
            public void onSuccess(Object result) {
                answer[0] = result.toString();
            }

            @Override
            public void onFailure(Object error) {
                answer[0] = "failed";
            }
        });
        assertTrue(AppDriver.waitFor(() -> answer[0] != null, 10000));
        // The first entry of the response's obj array carries the attUrl that the download URL is
        // built from.
        String attUrl = com.alibaba.fastjson.JSON.parseObject(answer[0]).getJSONArray("obj").getJSONObject(0).getString("attUrl");

        installTextViewer();
        // Granted so the download can write to external storage.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The download screen is started by class name with the URL, name, mime and folder that a
        // chat attachment would pass.
        android.content.Intent chat = new android.content.Intent().setClassName(RuntimeEnvironment.getApplication(), "com.pridavo.oa.content.DownloadActivity2")
                .putExtra("url", server.url() + "/download?" + attUrl).putExtra("filename", "项目计划.txt")
                .putExtra("mime", "txt").putExtra("location_folder", "reader");
        Activity download = AppDriver.open(chat);
        // Downloading ends by asking the registered viewer to open the file; the intent must carry
        // the text/plain type.
        android.content.Intent opened = nextOpened();
        assertEquals("text/plain", opened.getType());
        assertTrue(download.isFinishing());
        // The file must be saved under FileManagerTool's cache path with the uploaded content.
        java.io.File local = new java.io.File(com.pridavo.oa.FileManagerTool.instance().getCachePath(), "项目计划.txt");
        assertEquals("第一阶段：需求调研", new String(java.nio.file.Files.readAllBytes(local.toPath()), "UTF-8"));
    }

    /** Ticks the rows of a multiple-choice picker, completes it and hands the choice back. */
    private static void pickMany(Activity screen, int opener, String... rows) throws Exception {
        // opener is the id of the view that starts the picker; rows[0] is waited for before any
        // tap, so at least one row must be given.
        screen.findViewById(opener).performClick();
        Activity picker = AppDriver.open(AppDriver.nextStarted(screen, 5000));
        assertTrue(shows(picker, rows[0]));
        for (String row : rows) {
            AppDriver.tap(picker.getWindow().getDecorView(), row);
        }
        AppDriver.tap(picker.getWindow().getDecorView(), "完成");
        // Hands the picker's choice back to the screen that started it.
        AppDriver.returnResult(picker, screen);
    }

    @Test
    public void aBigEventIsCreatedWithViewersAndEditorsThenEdited() throws Exception {
        Activity events = ContactsJobsTest.openFromMenu(server, "大事记管理");
        assertTrue(shows(events, "公司成立十周年"));
        Activity form = tapOpen(events, "新建");
        AdminJobsTest.type(form, R.id.mTitle, "获评高新技术企业");
        AdminJobsTest.type(form, R.id.mTimeStart, "2025-11-20 10:00:00");
        AdminJobsTest.type(form, R.id.mTimeEnd, "2025-11-20 12:00:00");
        AdminJobsTest.type(form, R.id.mDescribe, "公司通过高新技术企业认定。");
        form.findViewById(R.id.mType).performClick();
        // The event type is chosen from a popup menu opened by the type field.
        tapPopup("荣誉奖项");
        pickMany(form, R.id.image_dept_check, "技术部");
        pickMany(form, R.id.image_rool_edit, "部门经理");
        // Chosen departments and roles are shown as a list ending in a comma.
        assertTrue(AppDriver.texts(form).containsAll(java.util.Arrays.asList("荣誉奖项", "技术部,", "部门经理,")));
        AppDriver.tap(form.getWindow().getDecorView(), "保存");
        AppDriver.returnResult(form, events);
        assertTrue(shows(events, "获评高新技术企业"));

        Activity detail = tapOpen(events, "获评高新技术企业");
        assertTrue(shows(detail, "部门经理,"));
        // The detail screen edits in place: its edit button opens the fields, and the save result
        // returns to the list.
        AppDriver.tap(detail.getWindow().getDecorView(), "编辑");
        AdminJobsTest.type(detail, R.id.mTitle, "获评国家高新技术企业");
        AppDriver.tap(detail.getWindow().getDecorView(), "保存");
        AppDriver.returnResult(detail, events);
        assertTrue(shows(events, "获评国家高新技术企业"));
    }

    @Test
    public void aBigEventsItemsAreAddedEditedAndShownOnItsTimeline() throws Exception {
        Activity events = ContactsJobsTest.openFromMenu(server, "大事记");
        assertTrue(shows(events, "公司成立十周年"));
        Activity detail = tapOpen(events, "公司成立十周年");
        assertTrue(shows(detail, "事件管理"));
        // Items of an event are managed from a screen opened from its detail.
        Activity items = tapOpen(detail, "事件管理");
        assertTrue(shows(items, "庆典筹备启动"));
        Activity form = tapOpen(items, "新建");
        AdminJobsTest.type(form, R.id.mTitle, "十周年纪念册发放");
        AdminJobsTest.type(form, R.id.mTimeStart, "2020-06-01 09:00:00");
        AdminJobsTest.type(form, R.id.mTimeEnd, "2020-06-01 17:00:00");
        AdminJobsTest.type(form, R.id.mDescribe, "每位员工一册。");
        AppDriver.tap(form.getWindow().getDecorView(), "保存");
        AppDriver.returnResult(form, items);
        assertTrue(shows(items, "十周年纪念册发放"));

        Activity item = tapOpen(items, "庆典筹备启动");
        assertTrue(shows(item, "成立筹备小组。"));
        AppDriver.tap(item.getWindow().getDecorView(), "编辑");
        AdminJobsTest.type(item, R.id.mTitle, "庆典筹备小组成立");
        AppDriver.tap(item.getWindow().getDecorView(), "保存");
        AppDriver.returnResult(item, items);
        assertTrue(shows(items, "庆典筹备小组成立"));

        // The detail screen is still open, so its timeline is opened from it to show both the new
        // item and the renamed one.
        Activity timeline = tapOpen(detail, "时间轴");
        assertTrue(shows(timeline, "十周年纪念册发放"));
        assertTrue(AppDriver.texts(timeline).contains("庆典筹备小组成立"));
    }

    @Test
    public void aDownloadedNetDiskFileIsOpened() throws Exception {
        Activity roots = ContactsJobsTest.openFromMenu(server, "网络硬盘");
        Activity shared = tapOpen(roots, "部门共享");
        assertTrue(shows(shared, "周报模板.txt"));
        installTextViewer();
        AppDriver.tap(shared.getWindow().getDecorView(), "周报模板.txt");
        // Tapping a file offers actions; the download entry is waited for before the tap.
        AppDriver.waitFor(() -> AppDriver.texts(shared).contains("下载"), 5000);
        AppDriver.tap(shared.getWindow().getDecorView(), "下载");
        android.content.Intent opened = nextOpened();
        // The latest toast is the failure message, so a failed download explains itself.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), opened != null);
        assertEquals("text/plain", opened.getType());
        // Net disk files are saved under FileManagerTool's download path, not its cache path.
        java.io.File local = new java.io.File(com.pridavo.oa.FileManagerTool.instance().getDownloadPath(), "周报模板.txt");
        assertEquals("本周工作：\n下周计划：", new String(java.nio.file.Files.readAllBytes(local.toPath()), "UTF-8"));
    }

    @Test
    public void aBigEventsViewersArePickedThroughTheOrganisation() throws Exception {
        Activity events = ContactsJobsTest.openFromMenu(server, "大事记管理");
        Activity form = tapOpen(events, "新建");
        form.findViewById(R.id.image_peo_check).performClick();
        android.content.Intent toPicker = AppDriver.nextStarted(form, 5000);
        Activity picker = AppDriver.open(toPicker);
        assertTrue(shows(picker, "按组织架构选择"));
        AppDriver.tap(picker.getWindow().getDecorView(), "按组织架构选择");
        android.content.Intent toOrg = AppDriver.nextStarted(picker, 5000);
        // Built with a controller instead of AppDriver.open so the screen can be paused, resumed
        // and destroyed below.
        org.robolectric.android.controller.ActivityController<com.pridavo.oa.content.ChoosePeoOrgAcitivty> orgScreen =
                org.robolectric.Robolectric.buildActivity(com.pridavo.oa.content.ChoosePeoOrgAcitivty.class, toOrg).setup();
        Activity org = orgScreen.get();
        Activity tech = tapOpen(org, "技术部");
        assertTrue(shows(tech, "赵敏"));
        Activity group = tapOpen(tech, "研发组");
        assertTrue(shows(group, "陈浩"));
        AppDriver.tap(group.getWindow().getDecorView(), "陈浩");
        assertTrue(shows(group, "确定"));
        AppDriver.tap(group.getWindow().getDecorView(), "确定");
        // Confirming in the group screen finishes it, leaving the department screen on top for a
        // second pick.
        assertTrue(AppDriver.waitFor(group::isFinishing, 5000));
        AppDriver.tap(tech.getWindow().getDecorView(), "赵敏");
        assertTrue(shows(tech, "确定"));
        AppDriver.tap(tech.getWindow().getDecorView(), "确定");
        assertTrue(AppDriver.waitFor(tech::isFinishing, 5000));
        // Cycles the organisation screen through onPause and onResume, as happens when returning
        // to it from the finished screens above.
        orgScreen.pause().resume();
        AppDriver.tap(org.getWindow().getDecorView(), "确定");
        // Delivers the organisation screen's result to the picker for the intent the picker
        // started.
        AppDriver.returnResult(picker, toOrg, org);
        // The organisation screen's controller is taken through stop and destroy once its result
        // has been handed on.
        orgScreen.pause().stop().destroy();
        AppDriver.tap(picker.getWindow().getDecorView(), "确定");
        AppDriver.returnResult(form, toPicker, picker);
        // Both people must be listed, in either order and with a trailing comma, once the picker's
        // result reaches the form.
        assertTrue(AppDriver.texts(form).toString(), AppDriver.texts(form).stream().anyMatch(text -> text.matches("(赵敏,陈浩|陈浩,赵敏),")));
    }
}
