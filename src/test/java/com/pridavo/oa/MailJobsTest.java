/*
 * Drives the mail screens end to end under Robolectric against one local OaServer, which is
 * started before the first test and stopped after the last, and the app is reinstalled through
 * AppDriver before each test. Mail that one test sends or reads stays on the server for the tests
 * that follow, which is why one test uses a taller screen and another opens an already-read mail.
 * Helpers from NoticeJobsTest open the mail entry from the home grid, follow the activity that a
 * tap starts, and log in as another user to check the recipient's side. Local helpers read a row's
 * unread mark, switch boxes, pick a person through the search picker and post straight to the
 * server for bulk setup.
 */
package com.pridavo.oa;

import static com.pridavo.oa.NoticeJobsTest.follow;
import static com.pridavo.oa.NoticeJobsTest.openFromGrid;
import static com.pridavo.oa.NoticeJobsTest.openHomeAs;
import static com.pridavo.oa.AppDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.pridavo.oa.content.EmailActivity;
import com.pridavo.oa.server.OaServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Mail: the boxes, reading, writing, drafts, replies and forwards. */
@RunWith(RobolectricTestRunner.class)
public class MailJobsTest {

    /**
     * Shared by every test in the class, so server-side data changed by one test is still there in
     * later ones.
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

    /** Whether the list's row showing the subject carries the unread mark. */
    private static boolean unread(Activity box, String subject) {
        // The pull-to-refresh wrapper holds the real ListView, and only rows laid out as children
        // are scanned, so a subject scrolled off screen ends in the AssertionError below.
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) box.findViewById(R.id.pullListView)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Answers from the first row whose texts include the subject; the mark counts only
            // when VISIBLE, so an INVISIBLE or GONE mark reads as read.
            if (AppDriver.texts(row).contains(subject)) return row.findViewById(R.id.iv_read_flag).getVisibility() == View.VISIBLE;
        }
        throw new AssertionError("no row shows " + subject);
    }

    private static void openBox(Activity mail, String box) {
        // layout2 opens a popup listing the boxes, and the box is then chosen by its label.
        mail.findViewById(R.id.layout2).performClick();
        AppDriver.tap(AppDriver.popup(), box);
    }

    /** Opens the people picker, searches by login name and picks the person shown by name. */
    private static Activity pickPerson(Activity write, int button, String byname, String name) throws Exception {
        write.findViewById(button).performClick();
        Activity people = follow(write);
        TextView search = people.findViewById(R.id.et_search);
        search.setText(byname);
        // Firing the IME search action starts the search, and the wait below needs the filtered
        // result.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Passes only when the wanted name is shown and a person from the unfiltered list is gone,
        // so a list that has not yet been replaced by the search result fails; it waits up to 10
        // seconds.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(people).contains(name) && !AppDriver.texts(people).contains("王建国"), 10000));
        AppDriver.tap(people.getWindow().getDecorView(), name);
        people.findViewById(R.id.selectSure).performClick();
        // Delivers the picker's result to the writing screen, which shows the picked person only
        // after this.
        AppDriver.returnResult(people, write);
        return people;
    }

    @Test
    @Config(qualifiers = "h900dp") // a screen tall enough for the sent mail of the other tests above the seeded one
    public void inboxOpensAMailWithItsAttachmentThenShowsItReadAndTheBoxesAndSearch() throws Exception {
        // The seeded mail starts out unread, so this test must run its unread check before it
        // opens the mail.
        Activity inbox = openFromGrid(server, "电子邮件");
        assertTrue(shows(inbox, "本周例会材料"));
        assertTrue(unread(inbox, "本周例会材料"));
        AppDriver.tap(inbox.getWindow().getDecorView(), "本周例会材料");
        Activity detail = follow(inbox);
        assertTrue(shows(detail, "李霞"));
        // Each recipient name is followed by a comma, the last one included, hence the exact
        // expected text.
        assertEquals("王建国,赵敏,", ((TextView) detail.findViewById(R.id.recipient_text)).getText().toString());
        assertEquals("1", ((TextView) detail.findViewById(R.id.attnum)).getText().toString());
        assertTrue(AppDriver.texts(detail).contains("例会材料.txt"));

        // Launching the list again reloads it, and the mail opened above now shows without its
        // unread mark.
        Activity again = AppDriver.launch(EmailActivity.class, new Intent());
        assertTrue(shows(again, "本周例会材料"));
        assertFalse(unread(again, "本周例会材料"));
        ((TextView) again.findViewById(R.id.et_search)).setText("升级");
        // Filtering follows the text change alone, with no search action; the wait needs the
        // subject that does not match to be gone and the matching one to stay.
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(again).contains("本周例会材料")
                && AppDriver.texts(again).contains("系统升级方案（初稿）"), 10000));
        ((TextView) again.findViewById(R.id.et_search)).setText("");
        // Clearing the search text brings back the full list.
        assertTrue(shows(again, "本周例会材料"));
        // The sent box shows a seeded sent mail and none of the inbox mail.
        openBox(again, "发件箱");
        assertTrue(shows(again, "新员工培训安排"));
        assertFalse(AppDriver.texts(again).contains("本周例会材料"));
    }

    @Test
    public void mailIsSavedAsDraftThenResumedWithAnAttachmentAndReachesTheRecipient() throws Exception {
        Activity mail = openFromGrid(server, "电子邮件");
        mail.findViewById(R.id.layout1).performClick();
        Activity write = follow(mail);
        // Sending with no recipient is refused with a dialog, and its left button is pressed
        // before the test goes on.
        AppDriver.tap(write.getWindow().getDecorView(), "发送");
        assertTrue(AppDriver.texts(AppDriver.dialog()).contains("请至少选择一个收件人"));
        AppDriver.dialog().findViewById(R.id.view_dialog_left).performClick();

        pickPerson(write, R.id.btn_email_addreceive, "zhaomin", "赵敏");
        assertTrue(shows(write, "赵敏"));
        ((TextView) write.findViewById(R.id.editSubject)).setText("服务器巡检报告");
        ((TextView) write.findViewById(R.id.editContent)).setText("巡检结果见附件。");
        // Leaving with content typed prompts to save a draft; confirming saves it and finishes the
        // screen.
        write.findViewById(R.id.imageTitleBack).performClick();
        assertTrue(AppDriver.texts(AppDriver.dialog()).contains("是否保存为草稿？"));
        AppDriver.tap(AppDriver.dialog(), "确定");
        assertTrue(AppDriver.waitFor(write::isFinishing, 10000));

        Activity drafts = AppDriver.launch(EmailActivity.class, new Intent());
        // The inbox is loaded before the draft box is chosen from the popup.
        assertTrue(shows(drafts, "本周例会材料"));
        openBox(drafts, "草稿箱");
        assertTrue(shows(drafts, "服务器巡检报告"));
        AppDriver.tap(drafts.getWindow().getDecorView(), "服务器巡检报告");
        Activity resumed = follow(drafts);
        assertTrue(shows(resumed, "赵敏"));
        // The attach button offers a file entry that starts a picker; its result is fed back
        // through Robolectric's shadow with a file built by NoticeJobsTest.pickedFile.
        resumed.findViewById(R.id.btn_email_imageattach).performClick();
        assertTrue(shows(resumed, resumed.getString(R.string.str_takefile)));
        AppDriver.tap(resumed.getWindow().getDecorView(), resumed.getString(R.string.str_takefile));
        Shadows.shadowOf(resumed).receiveResult(AppDriver.nextStarted(resumed, 5000), Activity.RESULT_OK,
                NoticeJobsTest.pickedFile("巡检记录.txt", "全部正常"));
        // The attachment label is the count followed by the file unit string, here 1.
        assertTrue(shows(resumed, "1" + resumed.getString(R.string.afile)));
        AppDriver.tap(resumed.getWindow().getDecorView(), "发送");
        assertTrue(AppDriver.waitFor(resumed::isFinishing, 10000));

        // Logging in as the recipient shows that the draft, once resumed and sent, reached them.
        Activity zhaomin = openHomeAs(server, "zhaomin");
        assertTrue(shows(zhaomin, "服务器巡检报告"));
    }

    @Test
    public void replyAllAndForwardCarryTheMailOn() throws Exception {
        Activity inbox = openFromGrid(server, "电子邮件");
        assertTrue(shows(inbox, "本周例会材料"));
        AppDriver.tap(inbox.getWindow().getDecorView(), "本周例会材料");
        Activity detail = follow(inbox);
        assertTrue(shows(detail, "李霞"));

        // Reply-all fills in both the original sender and the other recipient.
        detail.findViewById(R.id.btn_email_replyAll).performClick();
        Activity replyAll = follow(detail);
        assertTrue(AppDriver.texts(replyAll).contains("李霞"));
        assertTrue(AppDriver.texts(replyAll).contains("赵敏"));
        ((TextView) replyAll.findViewById(R.id.editContent)).setText("收到，会前看完。");
        AppDriver.tap(replyAll.getWindow().getDecorView(), "发送");
        assertTrue(AppDriver.waitFor(replyAll::isFinishing, 10000));

        // The detail screen stays open after the reply finishes, so forward starts from the same
        // mail; its subject gets the Fw: prefix and the recipients are picked anew.
        detail.findViewById(R.id.btn_email_forward).performClick();
        Activity forward = follow(detail);
        assertEquals("Fw:本周例会材料", ((TextView) forward.findViewById(R.id.editSubject)).getText().toString());
        pickPerson(forward, R.id.btn_email_addreceive, "chenhao", "陈浩");
        ((TextView) forward.findViewById(R.id.editContent)).setText("请一并参加。");
        AppDriver.tap(forward.getWindow().getDecorView(), "发送");
        assertTrue(AppDriver.waitFor(forward::isFinishing, 10000));

        // The forwarded copy still carries the original mail's attachment.
        Activity chenhao = openHomeAs(server, "chenhao");
        assertTrue(shows(chenhao, "Fw:本周例会材料"));
        AppDriver.tap(chenhao.getWindow().getDecorView(), "Fw:本周例会材料");
        Activity forwarded = follow(chenhao);
        assertTrue(shows(forwarded, "例会材料.txt"));
    }
    @Test
    public void replyReachesTheSendersInbox() throws Exception {
        Activity inbox = openFromGrid(server, "电子邮件");
        // A mail already read, so the unread one stays unread for the other tests.
        assertTrue(shows(inbox, "系统升级方案（初稿）"));
        AppDriver.tap(inbox.getWindow().getDecorView(), "系统升级方案（初稿）");
        Activity detail = follow(inbox);
        assertTrue(shows(detail, "赵敏"));
        // Reply fills the subject with a Re: prefix and puts the sender in as the recipient.
        detail.findViewById(R.id.btn_email_reply).performClick();
        Activity reply = follow(detail);
        assertEquals("Re:系统升级方案（初稿）", ((TextView) reply.findViewById(R.id.editSubject)).getText().toString());
        assertTrue(AppDriver.texts(reply).contains("赵敏"));
        ((TextView) reply.findViewById(R.id.editContent)).setText("材料已阅。");
        AppDriver.tap(reply.getWindow().getDecorView(), "发送");
        assertTrue(AppDriver.waitFor(reply::isFinishing, 10000));

        Activity zhaomin = openHomeAs(server, "zhaomin");
        assertTrue(shows(zhaomin, "Re:系统升级方案（初稿）"));
    }

    /** Posts as the logged-in person and waits for the server's answer. */
    private static String post(String path, com.pridavo.oa.http.RequestParams params) {
        // A one-element array lets the anonymous listener store the answer, since a captured local
        // must be effectively final.
        String[] answer = new String[1];
        com.pridavo.oa.http.XutilsTool.Post(path, params, new com.pridavo.oa.http.RequestListener() {
            @Override
            public void onSuccess(Object result) {
                answer[0] = result.toString();
            }

            @Override
            public void onFailure(Object error) {
                // A failure is stored as the word failed, so callers' checks for a success text
                // fail at once instead of timing out.
                answer[0] = "failed";
            }
        });
        // Polls up to 10 seconds until either callback has fired; if neither does, the assertion
        // fails.
        assertTrue(AppDriver.waitFor(() -> answer[0] != null, 10000));
        return answer[0];
    }

    @Test
    public void mailToMoreThanTenOpensItsWholeRecipientListFromTheDetail() throws Exception {
        // The company has four people: nine new staff are added, then 李霞 mails eleven.
        openHomeAs(server, "lixia");
        // The login list starts with two existing people and grows by one for each added user,
        // which gives eleven recipients.
        StringBuilder to = new StringBuilder("zhaomin,chenhao");
        String[] names = {"孙丽", "周强", "吴磊", "郑洁", "冯涛", "何静", "许峰", "唐宁", "韩雪"};
        // Each new user gets login staff0 to staff8 and a mobile number ending in its index, so
        // staff3 gets a number ending in 3.
        for (int i = 0; i < names.length; i++) {
            com.pridavo.oa.http.RequestParams user = new com.pridavo.oa.http.RequestParams();
            user.put("byname", "staff" + i);
            user.put("userName", names[i]);
            user.put("sex", "1");
            user.put("deptId", "3");
            user.put("userPriv", "3");
            user.put("mobilNo", "1390000000" + i);
            assertTrue(post("/user/addUser", user).contains("保存成功"));
            to.append(",staff").append(i);
        }
        com.pridavo.oa.http.RequestParams mail = new com.pridavo.oa.http.RequestParams();
        // Sent as the user logged in above, with the copy, body and attachment fields left empty.
        for (String[] field : new String[][]{{"toId2", to.toString()}, {"copyToId", ""}, {"subject", "全员安全培训通知"},
                {"content", "下周三下午全员参加安全培训。"}, {"bodyId", ""}, {"attachmentId", ""}}) mail.put(field[0], field[1]);
        assertTrue(post("/email/sendEmail", mail).contains("发送成功"));

        Activity zhaomin = openHomeAs(server, "zhaomin");
        assertTrue(shows(zhaomin, "全员安全培训通知"));
        AppDriver.tap(zhaomin.getWindow().getDecorView(), "全员安全培训通知");
        Activity detail = follow(zhaomin);
        TextView recipients = detail.findViewById(R.id.recipient_text);
        // With eleven recipients the detail shortens the recipient text and ends it with a more
        // link; the wait covers the detail's loading.
        assertTrue(AppDriver.waitFor(() -> recipients.getText().toString().endsWith("...查看更多"), 10000));
        android.text.Spanned text = (android.text.Spanned) recipients.getText();
        android.text.style.ClickableSpan[] spans = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        // The last clickable span is that more link, and clicking it directly opens the full
        // recipient list.
        spans[spans.length - 1].onClick(recipients);
        Activity list = follow(detail);
        assertTrue(list instanceof com.pridavo.oa.content.EmailPeoActivity);
        assertTrue(shows(list, "赵敏"));
        android.widget.Adapter people = ((ListView) list.findViewById(R.id.lv_listview)).getAdapter();
        // All eleven are listed in the order sent, so the last added user sits at index 10.
        assertEquals(11, people.getCount());
        assertEquals("韩雪", ((com.pridavo.oa.model.EmailBean.ToUserEmailInfoBean) people.getItem(10)).getUserName());
    }
}
