/*
 * Robolectric tests that drive the app's attachment handling against one OaServer, which is shared
 * by the whole class, with each test starting from AppDriver.newInstall. The helpers work
 * together. openH5Page logs in and launches the web screen on the transfer route. review scrapes
 * the served page for an attachment row and calls the JavaScript bridge as the page would. action
 * taps an item in the sheet that opens, and page fetches served HTML through the app's own HTTP
 * client. Most tests then wait for the next started Intent with AppDriver.nextStarted and check
 * its target and extras, or check files the app wrote into its cache and download folders.
 * installViewerApp registers a catch-all viewer so that ACTION_VIEW hand-offs have an activity to
 * resolve to.
 */
package com.pridavo.oa;

import static com.pridavo.oa.AppDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.pridavo.oa.activity.PdfV2Activity;
import com.pridavo.oa.activity.web.AndroidInterface;
import com.pridavo.oa.activity.web.BaseXWebActivity;
import com.pridavo.oa.server.OaServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/** Attachments and viewers: an attachment opened by type, the H5 page's file pick and upload, the web menu, the viewers. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentJobsTest {

    /**
     * Started once before the first test and stopped after the last, so server-side changes made
     * by one test are still there for the later ones.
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

    @Before
    public void newInstall() {
        // Runs before every test, so each test starts through AppDriver.newInstall rather than
        // from whatever an earlier test left in the app.
        AppDriver.newInstall();
    }

    @Test
    public void noticeAttachmentViewedOnlineIsDownloadedAndOpensInThePdfViewer() throws Exception {
        // Logs in and opens the notice list through NoticeJobsTest's helper, which takes the
        // server and the grid label.
        Activity list = NoticeJobsTest.openFromGrid(server, "通知公告");
        assertTrue(shows(list, "关于节假日值班安排的通知"));
        AppDriver.tap(list.getWindow().getDecorView(), "关于节假日值班安排的通知");
        Activity detail = NoticeJobsTest.follow(list);
        assertTrue(shows(detail, "值班安排表.pdf"));
        AppDriver.tap(detail.getWindow().getDecorView(), "值班安排表.pdf");
        // Tapping the attachment name opens an action sheet, and this picks its online-view entry.
        action(detail, R.string.onlineScane);
        // Gives online viewing up to 10 s, since the file is downloaded into the cache before the
        // viewer starts.
        Intent viewer = AppDriver.nextStarted(detail, 10000);
        assertNotNull(viewer);
        assertEquals(PdfV2Activity.class.getName(), viewer.getComponent().getClassName());
        // The expected path is the cache path concatenated directly with the file name, so it only
        // matches when getCachePath ends in a separator.
        assertEquals(FileManagerTool.instance().getCachePath() + "值班安排表.pdf", viewer.getStringExtra("filePath"));
        Activity pdf = AppDriver.open(viewer);
        // The pager's adapter holds one page per PDF page, and the server's file has a single
        // page.
        assertEquals(1, ((ViewPager) pdf.findViewById(R.id.pdfViewPager)).getAdapter().getCount());
    }

    /** The H5 app's page as IntentUtils opens it (transfer route, the login's user and company). */
    static BaseXWebActivity openH5Page() throws Exception {
        NoticeJobsTest.openHomeAs(server, "admin");
        // The query carries the user and company, a target route and params, where %7B%7D is the
        // URL-encoded empty JSON object {}.
        String url = server.url() + "/html/app-oa/#/transfer?userId=admin&companyId=1001&companyName=示范科技有限公司"
                + "&target=vehicle/maintenanceManage/list&params=%7B%7D";
        return AppDriver.launch(BaseXWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), BaseXWebActivity.class)
                .putExtra("url", url).putExtra("title", "车辆保养"));
    }

    /**
     * No real WebView runs here, so tests inspect the shadow instead: the last loaded URL, the
     * last evaluated JavaScript, and the interfaces registered under a name such as "Android".
     */
    static ShadowWebView web(Activity page) {
        return Shadows.shadowOf((WebView) page.findViewById(R.id.webView));
    }

    @Test
    public void h5PagePicksAFileThatIsUploadedAndHandedBackToThePage() throws Exception {
        BaseXWebActivity page = openH5Page();
        assertTrue(web(page).getLastLoadedUrl().startsWith(server.url() + "/html/app-oa/#/transfer?"));
        // the page's 上传附件 button
        ((AndroidInterface) web(page).getJavascriptInterface("Android")).Js2NativeChooseFile("{\"module\":\"vehicle\",\"data\":\"\"}");
        assertTrue(shows(page, page.getString(R.string.str_takefile)));
        AppDriver.tap(page.getWindow().getDecorView(), page.getString(R.string.str_takefile));
        // The tap starts a picker Intent, and it is caught here so it can be answered.
        Intent picker = AppDriver.nextStarted(page, 5000);
        // Answers the picker with RESULT_OK and an Intent from NoticeJobsTest.pickedFile, which
        // names the file and supplies its text content.
        Shadows.shadowOf(page).receiveResult(picker, Activity.RESULT_OK, NoticeJobsTest.pickedFile("轮胎更换单.txt", "左前轮"));
        // The app reports the upload back by evaluating Native2JsAttachInfo(...) in the page.
        // String.valueOf turns a not-yet-set value into "null" so the check does not throw while
        // waiting.
        assertTrue(AppDriver.waitFor(() -> String.valueOf(web(page).getLastEvaluatedJavascript()).startsWith("Native2JsAttachInfo("), 10000));
        assertTrue(web(page).getLastEvaluatedJavascript().contains("轮胎更换单.txt"));
        // the page now lists it, as the server serves it
        assertTrue(page("/html/app-oa/").contains("轮胎更换单.txt"));
    }

    /** The page's attachment row: reviewed through the bridge, as the page's review() does. */
    static void review(BaseXWebActivity page, String name) {
        // Captures the argument of review('...') in the link whose text is name. The name goes
        // into the pattern unescaped, so a '.' in it matches any character, and the names used
        // here still match themselves.
        java.util.regex.Matcher row = java.util.regex.Pattern.compile("review\\('([^']*)'\\)\">" + name + "<").matcher(page("/html/app-oa/"));
        // Fails here when the server page has no row for the name.
        assertTrue(row.find());
        ((AndroidInterface) web(page).getJavascriptInterface("Android"))
                .Js2NativeReviewFile("{\"data\":{\"fileUrl\":\"/download?" + row.group(1) + "\"}}");
    }

    /** Taps the action of the sheet that a reviewed attachment opens. */
    static void action(Activity screen, int action) {
        // Asserting first makes a sheet that never appeared fail with a clear assertion instead of
        // inside tap.
        assertTrue(shows(screen, screen.getString(action)));
        AppDriver.tap(screen.getWindow().getDecorView(), screen.getString(action));
    }

    /** A viewer app on the device for every file type, as the system offers one. */
    static void installViewerApp() {
        android.content.ComponentName viewer = new android.content.ComponentName("com.example.viewer", "com.example.viewer.ViewActivity");
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("*/*");
        } catch (android.content.IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        org.robolectric.shadows.ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Adding the activity only when it is absent lets the tests that need it call this helper
        // without duplicating entries.
        pm.addActivityIfNotPresent(viewer);
        // The filter is what lets an ACTION_VIEW Intent of any type resolve to this activity in
        // Robolectric's package manager.
        pm.addIntentFilterForActivity(viewer, filter);
    }

    static String read(File file) throws Exception {
        // Reads the whole file as UTF-8 so it can be compared with the text the server serves for
        // the attachment.
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void attachmentsOpenByTypeOnlineAndDownloaded() throws Exception {
        // Registered before the page opens because the download step later hands the file to a
        // system viewer.
        installViewerApp();
        BaseXWebActivity page = openH5Page();
        // an office file viewed online goes to the preview service's page
        review(page, "车辆保养记录.docx");
        action(page, R.string.onlineScane);
        Intent preview = AppDriver.nextStarted(page, 5000);
        assertEquals(BaseXWebActivity.class.getName(), preview.getComponent().getClassName());
        // URLEncoder applies form encoding, so the expected fragment is attachmentName= followed
        // by the percent-encoded name. The URL itself is the message shown on failure.
        assertTrue(preview.getStringExtra("url"), preview.getStringExtra("url").contains("attachmentName=" + java.net.URLEncoder.encode("车辆保养记录.docx", "UTF-8")));
        // a photo viewed online is fetched from /xs into the cache and shown in the picture viewer
        review(page, "保养现场.png");
        action(page, R.string.onlineScane);
        Intent picture = AppDriver.nextStarted(page, 10000);
        assertEquals(com.pridavo.oa.widget.activity.ImageActivity.class.getName(), picture.getComponent().getClassName());
        // The picurl extra names a file in the cache, and a non-zero length shows the image was
        // actually fetched before the viewer started.
        assertTrue(new File(picture.getStringExtra("picurl")).length() > 0);
        // an office file downloaded is kept in the download folder and handed to the system app
        review(page, "车辆保养记录.docx");
        action(page, R.string.download);
        // Waits for the file to appear in the download folder, since the download runs
        // asynchronously.
        assertTrue(AppDriver.waitFor(() -> new File(FileManagerTool.instance().getDownloadPath(), "车辆保养记录.docx").exists(), 10000));
        assertEquals("京A12345 更换机油、滤芯", read(new File(FileManagerTool.instance().getDownloadPath(), "车辆保养记录.docx")));
        Intent system = AppDriver.nextStarted(page, 10000);
        assertEquals(Intent.ACTION_VIEW, system.getAction());
        // Uri.encode percent-encodes the name, so the check works on the Intent's data as a
        // string.
        assertTrue(system.getData().toString().endsWith(android.net.Uri.encode("车辆保养记录.docx")));
    }

    @Test
    public void attachmentIsForwardedByMailAndSharedWithTheSystem() throws Exception {
        BaseXWebActivity page = openH5Page();
        review(page, "车辆保养记录.docx");
        action(page, R.string.forwardingEmail);
        Intent write = AppDriver.nextStarted(page, 10000);
        assertEquals(com.pridavo.oa.content.EmailWriteActivity.class.getName(), write.getComponent().getClassName());
        assertEquals(4, write.getIntExtra("chooseintent", 0));
        // The mail screen receives a local copy of the attachment whose content matches what the
        // server holds.
        assertEquals("京A12345 更换机油、滤芯", read(new File(write.getStringExtra("filePath"))));
        // Reviewed again so the sheet opens once more for the second action.
        review(page, "车辆保养记录.docx");
        action(page, R.string.system_share);
        Intent chooser = AppDriver.nextStarted(page, 10000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser wraps the real share Intent in EXTRA_INTENT, so the ACTION_SEND is unwrapped
        // from it.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream is a content URI under the app's FileProvider authority rather than a
        // file path.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.pridavo.oa.fileprovider/"));
    }

    /** Opens the page's menu and taps one of its items. */
    static void menu(BaseXWebActivity page, String item) {
        // The more button opens a dialog. Waiting until it is shown and lists the item avoids
        // tapping before the menu exists, with a 5 s limit.
        page.findViewById(R.id.ll_web_more).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.dialog() != null && AppDriver.dialog().isShown()
                && AppDriver.texts(AppDriver.dialog()).contains(item), 5000));
        AppDriver.tap(AppDriver.dialog(), item);
    }

    @Test
    public void webMenuCopiesTheLinkRefreshesAndClearsTheCache() throws Exception {
        BaseXWebActivity page = openH5Page();
        // The URL the screen was launched with is what the copy item is expected to put on the
        // clipboard.
        String url = page.getIntent().getStringExtra("url");
        menu(page, "复制链接");
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) page.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        menu(page, "刷新");
        // Exactly one reload, because the page was just opened and has not been refreshed before.
        assertEquals(1, web(page).getReloadInvocations());
        menu(page, "清除web缓存");
        assertTrue(web(page).wasClearHistoryCalled());
        assertEquals("清除成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The close button finishes the screen rather than navigating back inside the page.
        page.findViewById(R.id.ll_web_close).performClick();
        assertTrue(page.isFinishing());
    }

    /** A file as a finished download leaves it in the app's cache folder. */
    static File cached(String name, byte[] content) throws Exception {
        // The file goes where a finished download would leave it: in the cache folder under the
        // given name.
        File file = new File(FileManagerTool.instance().getCachePath(), name);
        // Creates the cache folder if it does not exist yet after a fresh install.
        file.getParentFile().mkdirs();
        // Files.write with default options creates the file or truncates an existing one, so
        // repeat calls replace the content.
        java.nio.file.Files.write(file.toPath(), content);
        return file;
    }

    @Test
    public void tbsReaderWithoutTheX5CoreHandsAnOfficeFileToTheOnlinePreview() throws Exception {
        // The bytes are not a real spreadsheet, because only the name and the path reach the
        // screen.
        File file = cached("季度报表.xlsx", "报表".getBytes("UTF-8"));
        String requestUrl = server.url() + "/download?AID=7&MODULE=file&ATTACHMENT_NAME=季度报表.xlsx";
        Activity tbs = AppDriver.launch(com.pridavo.oa.activity.TbsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                com.pridavo.oa.activity.TbsActivity.class).putExtra("filePath", file.getPath()).putExtra("fileName", file.getName())
                .putExtra("requestUrl", requestUrl));
        assertTrue(AppDriver.texts(tbs).contains("文档查阅"));
        // Without the X5 core the screen hands the file to the web preview instead of rendering
        // it, and that hand-off is the Intent caught here.
        Intent preview = AppDriver.nextStarted(tbs, 5000);
        assertEquals(BaseXWebActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra("url").contains("attachmentName=" + java.net.URLEncoder.encode("季度报表.xlsx", "UTF-8")));
        assertTrue(tbs.isFinishing());
    }

    @Test
    public void pdfViewerShowsTheFileItIsGivenAndNothingForAMissingOne() throws Exception {
        // A minimal two-page PDF: a catalog, a page tree with Count 2, and two 300 by 200 page
        // objects, with no cross-reference table.
        File file = cached("制度汇编.pdf", ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R 4 0 R]/Count 2>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 200]>>endobj\n4 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 200]>>endobj\n"
                + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes("UTF-8"));
        Activity pdf = AppDriver.launch(com.pridavo.oa.activity.PdfActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                com.pridavo.oa.activity.PdfActivity.class).putExtra("filePath", file.getPath()).putExtra("fileName", file.getName()));
        assertTrue(AppDriver.texts(pdf).contains("文档查阅"));
        // Two pages in the file give two pager entries.
        assertEquals(2, ((ViewPager) pdf.findViewById(R.id.pdfViewPager)).getAdapter().getCount());
        // Appending ".gone" names a file that does not exist, and the screen is expected to show
        // an empty pager rather than fail.
        Activity none = AppDriver.launch(com.pridavo.oa.activity.PdfActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                com.pridavo.oa.activity.PdfActivity.class).putExtra("filePath", file.getPath() + ".gone"));
        assertEquals(0, ((ViewPager) none.findViewById(R.id.pdfViewPager)).getAdapter().getCount());
    }

    @Test
    public void downloadScreenSavesTheFileAndOpensItButRefusesANameOutsideItsFolder() throws Exception {
        // Logged in first so the download request to the server is made as a signed-in user.
        NoticeJobsTest.openHomeAs(server, "admin");
        installViewerApp();
        // Grants storage write so the download screen can save into the download folder.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The same row scrape as review, done inline because no web page is open in this test.
        java.util.regex.Matcher row = java.util.regex.Pattern.compile("review\\('([^']*)'\\)\">车辆保养记录.docx<").matcher(page("/html/app-oa/"));
        assertTrue(row.find());
        // The extras follow what the download screen reads: the URL, a target folder, a file name,
        // a type and a display size.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.pridavo.oa.widget.activity.DownloadActivity.class)
                .putExtra("url", server.url() + "/download?" + row.group(1)).putExtra("location_folder", "down")
                .putExtra("filename", "车辆保养记录.docx").putExtra("mime", "docx").putExtra("size", "30B");
        Activity download = AppDriver.launch(com.pridavo.oa.widget.activity.DownloadActivity.class, intent);
        File saved = new File(FileManagerTool.instance().getDownloadPath(), "车辆保养记录.docx");
        // The finished download is handed on as an ACTION_VIEW Intent, which resolves through the
        // viewer registered above.
        Intent system = AppDriver.nextStarted(download, 10000);
        assertEquals(Intent.ACTION_VIEW, system.getAction());
        assertEquals("京A12345 更换机油、滤芯", read(saved));
        assertEquals(download.getString(R.string.file_down), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(download.isFinishing());

        // A copy of the same Intent with a file name that climbs out of the folder through "../"
        // must be turned down with the down_error toast and the screen finished.
        Activity outside = AppDriver.launch(com.pridavo.oa.widget.activity.DownloadActivity.class,
                new Intent(intent).putExtra("filename", "../车辆保养记录.docx"));
        assertEquals(download.getString(R.string.down_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(outside.isFinishing());
    }

    @Test
    public void fileManagerBrowsesStorageAndHandsBackThePickedFiles() throws Exception {
        // Storage write is granted and external storage is reported as mounted, so the file
        // manager can list the external storage directory.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File root = android.os.Environment.getExternalStorageDirectory();
        File folder = new File(root, "Documents");
        folder.mkdirs();
        // Two files in the same folder, so that a second pick can be tried against a limit of one.
        java.nio.file.Files.write(new File(folder, "会议纪要.docx").toPath(), "纪要".getBytes("UTF-8"));
        java.nio.file.Files.write(new File(folder, "签到表.xlsx").toPath(), "签到".getBytes("UTF-8"));
        Activity files = AppDriver.launch(com.pridavo.oa.widget.activity.FileManagerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                com.pridavo.oa.widget.activity.FileManagerActivity.class).putExtra("fileSize", 1));
        assertTrue(shows(files, "Documents"));
        AppDriver.tap(files.getWindow().getDecorView(), "Documents");
        assertTrue(shows(files, "会议纪要.docx"));
        AppDriver.tap(files.getWindow().getDecorView(), "会议纪要.docx");
        // one file at most: a second pick is refused
        AppDriver.tap(files.getWindow().getDecorView(), "签到表.xlsx");
        // The refusal toast mentions the limit, so its text contains "1".
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("1"));
        // The complete button shows picked over allowed, here 1/1.
        assertTrue(shows(files, files.getString(R.string.text_complete) + "(1/1)"));
        AppDriver.tap(files.getWindow().getDecorView(), files.getString(R.string.text_complete) + "(1/1)");
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(files).getResultCode());
        // The result's "file" extra is compared with a singleton set. Set equality holds for any
        // Set with the same single path, whatever its class.
        assertEquals(java.util.Collections.singleton(new File(folder, "会议纪要.docx").getPath()),
                Shadows.shadowOf(files).getResultIntent().getSerializableExtra("file"));
    }

    /** The page at path as the server serves it to the logged-in app. */
    static String page(String path) {
        // A one-element array lets the anonymous listener hand its result out, because a captured
        // local must be effectively final.
        String[] page = new String[1];
        com.pridavo.oa.http.XutilsTool.Get(path, null, new com.pridavo.oa.http.RequestListener() {
            public void onSuccess(Object result) {
                page[0] = result.toString();
            }

            public void onFailure(Object result) {
                // A failure is stored as text starting with "failed: " so callers see it in their
                // assertion rather than getting null.
                page[0] = "failed: " + result;
            }
        });
        // The wait's outcome is ignored, so when nothing arrives within 10 s the method returns
        // null.
        AppDriver.waitFor(() -> page[0] != null, 10000);
        return page[0];
    }
}
