/*
 * Robolectric tests of the colleague circle (timeline tab) and the chat tab's contacts, each
 * against a new server process and a new install of the app. A test logs in as admin, goes to the
 * timeline, and finds posts by their text. tapRow and startedForResult reach the screens a tap
 * opens. When a screen started for a result finishes, the test hands its result back to the caller
 * with receiveResult. like() reads the server's post list to check what a tap on the timeline
 * stored.
 */
package com.pridavo.oa;

import static com.pridavo.oa.AppDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.pridavo.oa.activity.LogoActivity;
import com.pridavo.oa.activity.MainTabActivity;
import com.alvino.rongPic.PictureSelectorActivity;
import com.pridavo.oa.content.SNSDetailsActivity;
import com.pridavo.oa.content.SNSNewSayActivity;
import com.pridavo.oa.content.SNSWriteCommentActivity;
import com.pridavo.oa.content.VerifyFriendApplyActivity;
import com.pridavo.oa.server.OaServer;
import com.pridavo.oa.utils.Cfg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** The colleague circle (timeline tab) of admin 王建国: a post's detail, its comments and likes; his friends and the chat tab's contacts. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {

    /**
     * The server the app talks to for the whole test. It is started in setUp and stopped in
     * tearDown, so no test sees another test's posts, comments or friends.
     */
    private OaServer server;

    @Before
    public void setUp() {
        // A new server and a new install for each test keep stored settings and server data from
        // carrying over between tests.
        server = OaServer.start();
        AppDriver.newInstall();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The timeline tab of the main screen, showing the post with the text. */
    private MainTabActivity openTimeline(String text) throws Exception {
        // Logs in as admin and lands on the main screen. The timeline is one tab of its view
        // pager.
        MainTabActivity main = AppDriver.startLoggedIn(server.url(), "admin");
        main.findViewById(R.id.relayout_timeline).performClick();
        // The timeline loads its posts from the server after the tab is tapped, so this polls for
        // up to 10 s and fails the test if the post never shows.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main).contains(text), 10000));
        return main;
    }

    /** The detail of the post that shows the text, kept resumable. */
    private ActivityController<SNSDetailsActivity> openPost(MainTabActivity main, String text) {
        tapRow(main.findViewById(R.id.tab_viewpager), text);
        // The row's tap starts the detail screen. This takes the next intent the main screen
        // started, waiting up to 5 s.
        Intent detail = AppDriver.nextStarted(main, 5000);
        assertEquals(SNSDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // setup() creates, starts and resumes the detail screen. The controller is returned rather
        // than the screen so a test can pause and resume it later.
        return Robolectric.buildActivity(SNSDetailsActivity.class, detail).setup();
    }

    /** Taps the list row that shows the text (the rows here listen for taps themselves). */
    private static void tapRow(View root, String text) {
        // The text must sit inside a row of an AdapterView. This climbs parents from the text's
        // view to the row view that is the AdapterView's direct child.
        View view = AppDriver.view(root, text);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        // The click goes to the row itself, not through performItemClick, because the rows handle
        // their own taps.
        view.performClick();
    }

    /** The screen of that type that the activity started for a result (started screens are queued app-wide). */
    private static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> type) {
        ShadowActivity.IntentForResult next;
        do {
            // Pops queued started-for-result intents one by one and drops any for another screen.
            // Example: with the queue holding a picker and then SNSWriteCommentActivity, asking
            // for the latter discards the picker and returns the second entry. Null means the
            // queue ran out.
            next = Shadows.shadowOf(from).getNextStartedActivityForResult();
        } while (next != null && !next.intent.getComponent().getClassName().equals(type.getName()));
        return next;
    }

    @Test
    public void postDetailShowsItsCommentsAndAReplyAnswersOne() throws Exception {
        String post = "今天的团建活动很愉快，感谢大家的参与！";
        ActivityController<SNSDetailsActivity> controller = openPost(openTimeline(post), post);
        SNSDetailsActivity detail = controller.get();
        // The texts are the failure message, so a failing run shows what the detail screen did
        // list.
        assertTrue(AppDriver.texts(detail).toString(), shows(detail, "下次还要参加！"));
        assertTrue(AppDriver.texts(detail).contains(post));
        assertTrue(AppDriver.texts(detail).contains("回复@赵敏:一定，欢迎！"));

        tapRow(detail.getWindow().getDecorView(), "照片拍得真好");
        Activity reply = AppDriver.open(AppDriver.nextStarted(detail, 5000));
        assertTrue(AppDriver.texts(reply).contains("回复陈浩"));
        ((TextView) reply.findViewById(R.id.sns_write_comment)).setText("谢谢夸奖");
        AppDriver.tap(reply.getWindow().getDecorView(), "发表");
        assertTrue(AppDriver.waitFor(reply::isFinishing, 10000));
        // Pausing and resuming the detail is the step after which the test expects the new reply
        // to appear in its list.
        controller.pause().resume();
        assertTrue(AppDriver.texts(detail).toString(), shows(detail, "回复@陈浩:谢谢夸奖"));
    }

    @Test
    public void commentFromTheTimelineIsCountedAndListedUnderThePost() throws Exception {
        String post = "研发组新版本按时上线，辛苦各位同事。";
        MainTabActivity main = openTimeline(post);
        View row = AppDriver.view(main.findViewById(R.id.tab_viewpager), post);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        TextView comments = row.findViewById(R.id.sns_item_comment);
        assertEquals(" 0 ", comments.getText().toString());
        comments.performClick();
        Intent started = startedForResult(main, SNSWriteCommentActivity.class).intent;
        Activity write = AppDriver.open(started);
        AppDriver.tap(write.getWindow().getDecorView(), "发表");
        // Sending an empty comment only raises this toast. The screen stays open for the second
        // try.
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        ((TextView) write.findViewById(R.id.sns_write_comment)).setText("大家辛苦了");
        AppDriver.tap(write.getWindow().getDecorView(), "发表");
        assertTrue(AppDriver.waitFor(write::isFinishing, 10000));
        // Delivers the write screen's result code and data to the main screen, as the system would
        // when it finishes. The comment count is expected to change only after that.
        Shadows.shadowOf(main).receiveResult(started, Shadows.shadowOf(write).getResultCode(),
                Shadows.shadowOf(write).getResultIntent());
        assertTrue(AppDriver.waitFor(() -> comments.getText().toString().equals("1"), 5000));

        SNSDetailsActivity detail = openPost(main, post).get();
        assertTrue(AppDriver.texts(detail).toString(), shows(detail, "大家辛苦了"));
    }

    @Test
    public void newPostWithAPhotoListsOnTheTimelineAndMyPostIsDeleted() throws Exception {
        MainTabActivity main = openTimeline("研发组新版本按时上线，辛苦各位同事。");
        // the camera at the top of the timeline (not another tab's title button)
        View timeline = AppDriver.view(main.findViewById(R.id.tab_viewpager), "研发组新版本按时上线，辛苦各位同事。");
        // Several tabs have a title button with this id. Climbing from the post's view finds the
        // timeline page's own title bar.
        while (timeline.findViewById(R.id.textTitleRight2) == null) {
            timeline = (View) timeline.getParent();
        }
        timeline.findViewById(R.id.textTitleRight2).performClick();
        Intent newSay = startedForResult(main, SNSNewSayActivity.class).intent;
        Activity say = AppDriver.open(newSay);
        AppDriver.tap(say.getWindow().getDecorView(), "发布");
        // Publishing with no text gives this toast and leaves the screen open.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((TextView) say.findViewById(R.id.newsay_input)).setText("周末爬山，风景很好");
        // the add cell after the photos opens the gallery, which hands back the picked photo
        GridView photos = say.findViewById(R.id.newsay_gv);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With no photos yet, the grid's only cell, position 0, is the add cell.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult gallery = startedForResult(say, PictureSelectorActivity.class);
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mountain.png");
        // An 8×8 PNG in the app's files directory serves as the photo that the gallery result
        // points to.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        Intent picked = new Intent().putStringArrayListExtra("android.intent.extra.RETURN_RESULT",
                new ArrayList<>(Collections.singletonList(photo.getPath())));
        Shadows.shadowOf(say).receiveResult(gallery.intent, Activity.RESULT_OK, picked);
        // Two cells means the picked photo plus the add cell after it.
        assertTrue(AppDriver.waitFor(() -> photos.getAdapter().getCount() == 2, 10000));
        AppDriver.tap(say.getWindow().getDecorView(), "发布");
        assertTrue(AppDriver.waitFor(say::isFinishing, 10000));
        Shadows.shadowOf(main).receiveResult(newSay, Shadows.shadowOf(say).getResultCode(), Shadows.shadowOf(say).getResultIntent());

        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main).contains("周末爬山，风景很好"), 10000));
        View row = AppDriver.view(main.findViewById(R.id.tab_viewpager), "周末爬山，风景很好");
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        // The photo grid in the new post's row is visible only because the post carries a photo.
        assertEquals(View.VISIBLE, row.findViewById(R.id.sns_item_gridView).getVisibility());

        row.findViewById(R.id.sns_item_del).performClick();
        // The delete button opens a popup window, and its delete entry does the removal.
        View pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.pop_social_delete).performClick();
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(main).contains("周末爬山，风景很好"), 10000));
    }

    @Test
    public void friendRequestIsSentAndAnAcceptedOneListsInFriendsMode() throws Exception {
        StartJobsTest.storeLogin(server.url());
        // a company with friends mode on: its login leaves this setting
        Cfg.saveStr("isFriends", "1");
        LogoActivity logo = AppDriver.launch(LogoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LogoActivity.class));
        MainTabActivity main = (MainTabActivity) AppDriver.open(AppDriver.nextStarted(logo, 15000));
        main.findViewById(R.id.relayout_chat).performClick();
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.lv_friend) != null, 10000));
        AppDriver.tap(main.findViewById(R.id.commun_address_book), "好友");
        assertTrue(AppDriver.texts(main).toString(), AppDriver.waitFor(() -> AppDriver.texts(main.findViewById(R.id.lv_friend)).contains("李霞"), 10000));
        // 陈浩 has only a pending request, so he is not yet in the friends list.
        assertTrue(!AppDriver.texts(main.findViewById(R.id.lv_friend)).contains("陈浩"));

        // The header of the friends list opens the requests that wait for an answer. 陈浩's request
        // is marked 待验证 there.
        main.findViewById(R.id.layout_header).performClick();
        Activity waiting = AppDriver.open(AppDriver.nextStarted(main, 5000));
        assertTrue(shows(waiting, "陈浩"));
        assertTrue(AppDriver.texts(waiting).contains("待验证"));

        // the message centre opens a request with its id as "uid"
        String frdId = AppDriver.ask("/imfriends/getWyzFriends").getJSONArray("obj").getJSONObject(0).getString("frdId");
        Activity verify = AppDriver.open(new Intent(main, VerifyFriendApplyActivity.class).putExtra("uid", frdId));
        assertTrue(shows(verify, "王总您好，我是测试组陈浩"));
        verify.findViewById(R.id.tv_verify_agress).performClick();
        assertTrue(AppDriver.waitFor(verify::isFinishing, 10000));
        assertTrue(AppDriver.ask("/imfriends/getfriendsList").getJSONArray("obj").toString().contains("陈浩"));
        // After accepting, 陈浩 appears among the server's friends and the pending list is empty.
        assertEquals(0, AppDriver.ask("/imfriends/getWyzFriends").getJSONArray("obj").size());

        // a request to 赵敏 with a message, from the "+" of the chat tab and the people picker
        main.findViewById(R.id.comm_new).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pw_framework_single_new).performClick();
        Activity picker = AppDriver.open(AppDriver.nextStarted(main, 5000));
        TextView find = picker.findViewById(R.id.et_search);
        find.setText("赵");
        // The picker filters when the keyboard's search action is sent, not as the text changes.
        find.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue(shows(picker, "赵敏"));
        AppDriver.tap(picker.getWindow().getDecorView(), "赵敏");
        AppDriver.tap(picker.getWindow().getDecorView(), "确定");
        Activity add = AppDriver.open(AppDriver.nextStarted(picker, 5000));
        ((TextView) add.findViewById(R.id.et_input_msg)).setText("你好，我是王建国");
        AppDriver.tap(add.getWindow().getDecorView(), "发送");
        assertTrue(AppDriver.waitFor(add::isFinishing, 10000));
        // The toast is checked after the screen finishes, because sending must succeed first.
        assertEquals("发送成功，请等待对方答复！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatTabContactsInOrganisationModeOpenADepartmentAndFindAColleague() throws Exception {
        // No friends-mode flag is stored here, so the chat tab lists the organisation chart.
        StartJobsTest.storeLogin(server.url());
        LogoActivity logo = AppDriver.launch(LogoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LogoActivity.class));
        MainTabActivity main = (MainTabActivity) AppDriver.open(AppDriver.nextStarted(logo, 15000));
        main.findViewById(R.id.relayout_chat).performClick();
        assertTrue(shows(main, "组织架构"));
        AppDriver.tap(main.findViewById(R.id.commun_address_book), "组织架构");
        assertTrue(shows(main, "共4人"));
        AppDriver.tap(main.getWindow().getDecorView(), "技术部");
        Activity dept = AppDriver.open(AppDriver.nextStarted(main, 5000));
        assertTrue(shows(dept, "赵敏"));

        AppDriver.tap(main.getWindow().getDecorView(), "搜索");
        Activity search = AppDriver.open(AppDriver.nextStarted(main, 5000));
        ((TextView) search.findViewById(R.id.et_search)).setText("陈");
        assertTrue(shows(search, "陈浩"));
        // The search for "陈" must leave out 赵敏, who is in the department listed above.
        assertTrue(!AppDriver.texts(search).contains("赵敏"));
    }

    @Test
    public void likeAndUnlikeFromTheTimelineReachTheServer() throws Exception {
        String post = "研发组新版本按时上线，辛苦各位同事。";
        View row = AppDriver.view(openTimeline(post).findViewById(R.id.tab_viewpager), post);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        TextView praise = row.findViewById(R.id.sns_item_praise);
        assertEquals(" 0 ", praise.getText().toString());
        praise.performClick();
        // The count changes as soon as the tap is made, before the server answers. The server is
        // then polled for the stored like.
        assertEquals("1", praise.getText().toString());
        assertTrue(AppDriver.waitFor(() -> "1".equals(like(post, "isLike")), 10000));
        assertEquals("1", like(post, "likeNum"));

        praise.performClick();
        // After unliking, the count shows only spaces rather than zero. The server's likeNum
        // returns to "0".
        assertEquals("  ", praise.getText().toString());
        assertTrue(AppDriver.waitFor(() -> "0".equals(like(post, "likeNum")), 10000));
    }

    /** The field of the post as the server now lists it to me. */
    private static String like(String post, String field) {
        // Scans every post the server lists for the logged-in user and matches on the message
        // text. It returns the field as a string, or null if no post matches, so the polling waits
        // above read null as not yet.
        for (Object row : AppDriver.ask("/weChat/selectWeChat").getJSONArray("obj")) {
            if (post.equals(((com.alibaba.fastjson.JSONObject) row).getString("message"))) {
                return ((com.alibaba.fastjson.JSONObject) row).getString(field);
            }
        }
        return null;
    }
}
