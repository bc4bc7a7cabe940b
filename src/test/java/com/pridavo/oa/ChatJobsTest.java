package com.pridavo.oa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.bean.Session;
import com.jalnelor.chatdemo.db.ChatDbManager;
import com.jalnelor.chatdemo.db.ChatMessageBean;
import com.jalnelor.chatdemo.db.ChatMessageBeanDao;
import com.jalnelor.chatdemo.ui.activity_chat.ChatActivity;
import com.jalnelor.chatdemo.ui.activity_tool.fileChoose.FolderActivity;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.jalnelor.chatdemo.xmppUtil.XmppConnectionManager;
import com.pridavo.oa.activity.MainTabActivity;


import org.greenrobot.greendao.query.WhereCondition;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The chat jobs, run by the app's own classes against the OA server stand-in and the local chat
 * server (prosody, started by scripts/xmpp.sh with the accounts 1001pq1..1001pq4). The app's user
 * is lixia (uid 2, chat account 1001pq2); the other side is a plain Smack client logged in as
 * zhaomin (uid 3, 1001pq3).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends ChatSession {

    @Test
    public void chatTabLogsInToTheChatServer() throws Exception {
        logIn("lixia");
        assertTrue("the chat service did not log in", XmppConnectionManager.getInstance().isAuthenticated());
        XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
        assertEquals("1001pq2@127.0.0.1", StringUtils.parseBareAddress(connection.getUser()));
    }

    @Test
    public void textSentFromTheChatScreenReachesTheOtherUser() throws Exception {
        logIn("lixia");
        zhaomin = chatClient("1001pq3");
        PacketCollector inbox = zhaomin.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        Activity chat = chatWithZhaomin();
        String text = "下午三点开会 " + UUID.randomUUID();
        ((TextView) chat.findViewById(R.id.edit_text)).setText(text);
        chat.findViewById(R.id.emotion_send).performClick();

        Message[] got = new Message[1];
        waitFor(() -> (got[0] = (Message) inbox.pollResult()) != null, 15000);
        assertNotNull("zhaomin got no message", got[0]);
        assertEquals("1001pq2@127.0.0.1", StringUtils.parseBareAddress(got[0].getFrom()));
        Session session = JSON.parseObject(got[0].getBody(), Session.class);
        assertEquals("text", session.getType());
        assertEquals(text, session.getData());
        assertEquals("李霞", session.getName());
    }

    @Test
    public void sentTextRecalledTellsTheOtherUser() throws Exception {
        logIn("lixia");
        zhaomin = chatClient("1001pq3");
        PacketCollector inbox = zhaomin.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        Activity chat = chatWithZhaomin();
        // the conversation's history from the server is shown first: its first page replaces the
        // list, with the older message that only the server holds (the newest may come from the
        // phone's own records before, and the loading dialog may be closed by another request)
        waitFor(() -> AppDriver.texts(chat).contains("周报已经提交了，请查收"), 10000);
        String text = "这条发错了 " + UUID.randomUUID();
        ((TextView) chat.findViewById(R.id.edit_text)).setText(text);
        chat.findViewById(R.id.emotion_send).performClick();
        Message[] got = new Message[1];
        waitFor(() -> (got[0] = (Message) inbox.pollResult()) != null, 15000);
        assertNotNull("zhaomin got no message", got[0]);

        waitFor(() -> AppDriver.view(chat.getWindow().getDecorView(), text) != null, 5000);
        AppDriver.view(chat.getWindow().getDecorView(), text).performLongClick();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> AppDriver.view(menu, "撤回") != null, 5000);
        AppDriver.tap(menu, "撤回");
        Message[] recall = new Message[1];
        waitFor(() -> (recall[0] = (Message) inbox.pollResult()) != null, 15000);
        assertNotNull("zhaomin got no recall", recall[0]);
        Session session = JSON.parseObject(recall[0].getBody(), Session.class);
        assertEquals("withdraw", session.getType());
        assertEquals(got[0].getPacketID(), session.getDel_uuid());
        assertTrue(AppDriver.texts(chat).contains("你撤回了一条消息"));
        assertFalse(AppDriver.texts(chat).contains(text));
    }

    @Test
    public void fileFromThePhoneIsKeptByTheServerAndReachesTheOtherUser() throws Exception {
        logIn("lixia");
        zhaomin = chatClient("1001pq3");
        PacketCollector inbox = zhaomin.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        Activity chat = chatWithZhaomin();
        // the file that the phone's file picker (FolderActivity) hands back
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "会议纪要.txt");
        byte[] content = ("第三季度会议纪要 " + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8);
        Files.write(picked.toPath(), content);
        chat.findViewById(R.id.emotion_add).performClick();
        waitFor(() -> chat.findViewById(R.id.chat_function_btn_file) != null, 5000);
        chat.findViewById(R.id.chat_function_btn_file).performClick();
        ShadowActivity.IntentForResult folder = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(FolderActivity.class.getName(), folder.intent.getComponent().getClassName());
        Intent result = new Intent();
        result.putExtra("file", new HashSet<>(Collections.singleton(picked.getPath())));
        Shadows.shadowOf(chat).receiveResult(folder.intent, Activity.RESULT_OK, result);

        Message[] got = new Message[1];
        waitFor(() -> (got[0] = (Message) inbox.pollResult()) != null, 15000);
        assertNotNull("zhaomin got no message", got[0]);
        Session session = JSON.parseObject(got[0].getBody(), Session.class);
        assertEquals("file", session.getType());
        JSONObject file = JSON.parseObject(JSON.toJSONString(session.getData()));
        assertEquals("会议纪要.txt", file.getString("file_name"));
        // the other side downloads it from the server, as the chat screen's file row does
        try (InputStream in = new URL(server.url() + "/download?" + file.getString("file_url")).openStream()) {
            assertArrayEquals(content, in.readAllBytes());
        }
    }

    @Test
    public void conversationFilesListFromTheServerAndOneIsDownloaded() throws Exception {
        logIn("lixia");
        Activity chat = chatWithZhaomin();
        chat.findViewById(R.id.textTitleRight).performClick();
        Activity settings = open(AppDriver.nextStarted(chat, 5000));
        AppDriver.tap(settings.getWindow().getDecorView(), "图片及文件");
        Activity files = open(AppDriver.nextStarted(settings, 5000));
        // the files 赵敏 sent earlier, as the server lists the conversation's files, under their names
        waitFor(() -> AppDriver.texts(files).containsAll(Arrays.asList("plan.pdf", "排班表-v2.csv")), 10000);
        AppDriver.tap(files.getWindow().getDecorView(), "排班表-v2.csv");
        assertEquals("排班表-v2.csv", AppDriver.nextStarted(files, 5000).getStringExtra("filename"));
        AppDriver.tap(files.getWindow().getDecorView(), "plan.pdf");
        open(AppDriver.nextStarted(files, 5000));
        File saved = new File(ChatConst.PATH + "CaChe", "plan.pdf");
        waitFor(() -> saved.length() > 0, 10000);
        assertEquals("%PDF-1.4 培训计划", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * The people picker of a meeting's applicant, with the chat online as after every login: a tap
     * marks the person and starts no chat, and 完成 returns the person to the meeting.
     */
    @Test
    public void meetingApplicantPickedWithTheChatOnline() throws Exception {
        MainTabActivity main = logIn("admin");
        Activity manage = MeetingJobsTest.entry(main, "会议审批");
        MeetingJobsTest.see(manage, "评审系统升级技术方案");
        AppDriver.tap(manage.getWindow().getDecorView(), "评审系统升级技术方案");
        Activity detail = open(AppDriver.nextStarted(manage, 5000));
        MeetingJobsTest.see(detail, "评审系统升级技术方案");
        detail.findViewById(R.id.textTitleRight).performClick();
        AppDriver.tap(AppDriver.popup(), "编辑");
        Object[] picker = MeetingJobsTest.follow(detail, detail.findViewById(R.id.mApplyBut));
        Activity people = (Activity) picker[0];
        MeetingJobsTest.see(people, "陈浩");
        AppDriver.tap(people.getWindow().getDecorView(), "陈浩");
        assertNull(AppDriver.nextStarted(people, 2000));
        AppDriver.tap(people.getWindow().getDecorView(), "完成");
        AppDriver.returnResult(detail, (Intent) picker[1], people);
        assertEquals("陈浩", ((TextView) detail.findViewById(R.id.mApply)).getText().toString());
    }

    @Test
    public void chatHistorySearchFindsAnOlderMessage() throws Exception {
        logIn("lixia");
        Activity chat = chatWithZhaomin();
        // the conversation's history, loaded from the server, is kept on the phone
        waitFor(() -> AppDriver.texts(chat).contains("周报已经提交了，请查收"), 10000);
        chat.findViewById(R.id.textTitleRight).performClick();
        Activity settings = open(AppDriver.nextStarted(chat, 5000));
        AppDriver.tap(settings.getWindow().getDecorView(), "查找聊天记录");
        Activity search = open(AppDriver.nextStarted(settings, 5000));
        ((TextView) search.findViewById(R.id.et_search)).setText("周报");
        waitFor(() -> AppDriver.texts(search).contains("周报已经提交了，请查收"), 5000);
        assertTrue(AppDriver.texts(search).toString(), AppDriver.texts(search).contains("周报已经提交了，请查收"));
        assertFalse(AppDriver.texts(search).contains("好的，收到"));
    }

    @Test
    public void receivedTextIsStoredListedAndShown() throws Exception {
        MainTabActivity main = logIn("lixia");
        zhaomin = chatClient("1001pq3");
        // the body as the app's chat screen writes it (ChatActivity.sendMessageXMPP)
        String text = "收到请回复 " + UUID.randomUUID();
        Session session = new Session();
        session.setType("text");
        session.setData(text);
        session.setName("赵敏");
        session.setSend_time(TimeUtil.getMyStringTime(System.currentTimeMillis()));
        Message message = new Message("1001pq2@127.0.0.1", Message.Type.chat);
        message.setBody(JSON.toJSONString(session));
        // her app records it on the server first, as ChatActivity.sendText does
        String token = JSON.parseObject(read(server.url() + "/login?username=zhaomin&password=123456")).getString("token");
        read(server.url() + "/im/putMessage?flag=1&type=text&msg_type=0&from_uid=1001pq3&to_uid=1001pq2"
                + "&of_from=1001pq3@127.0.0.1&of_to=1001pq2@127.0.0.1&JSESSIONID1=" + token + "&uuid=" + message.getPacketID()
                + "&stime=" + session.getSend_time() + "&content=" + URLEncoder.encode(text, "UTF-8"));
        zhaomin.sendPacket(message);

        ChatDbManager db = new ChatDbManager();
        // stored under the packet id, as the body carries no uuid
        WhereCondition byId = ChatMessageBeanDao.Properties.Uuid.eq(message.getPacketID());
        waitFor(() -> db.getQueryBuilder().where(byId).count() > 0, 15000);
        ChatMessageBean stored = db.getQueryBuilder().where(byId).unique();
        assertNotNull("the message was not stored", stored);
        assertEquals(text, stored.getUserContent());
        assertEquals("1001pq3", stored.getUserName());
        assertEquals("赵敏", stored.getUserId());

        // the conversation list on the chat tab, then the conversation
        main.findViewById(R.id.relayout_chat).performClick();
        waitFor(() -> AppDriver.texts(main).contains(text), 5000);
        assertTrue(AppDriver.texts(main).toString(), AppDriver.texts(main).contains(text));
        ListView conversations = main.findViewById(R.id.sns_listview);
        conversations.performItemClick(conversations.getChildAt(0), 0, 0);
        Activity chat = open(AppDriver.nextStarted(main, 5000));
        waitFor(() -> AppDriver.texts(chat).contains(text), 5000);
        assertTrue(AppDriver.texts(chat).toString(), AppDriver.texts(chat).contains(text));
        assertTrue(AppDriver.texts(chat).contains("赵敏"));
    }

    @Test
    public void conversationsAndOlderMessagesComeFromTheServer() throws Exception {
        MainTabActivity main = logIn("lixia");
        main.findViewById(R.id.relayout_chat).performClick();
        waitFor(() -> AppDriver.texts(main).contains("下周一的培训通知发了吗？"), 10000);
        // coming back to the app lists again what the server holds (the first load stores it meanwhile)
        screens.get(2).pause().resume();
        // the newest message of each of lixia's conversations, that the server recorded
        waitFor(() -> AppDriver.texts(main).containsAll(Arrays.asList("下周一的培训通知发了吗？", "请把本月的考勤汇总发给我")), 10000);
        assertTrue(AppDriver.texts(main).toString(), AppDriver.texts(main).contains("请把本月的考勤汇总发给我"));
        assertFalse(AppDriver.texts(main).contains("王总，测试报告已上传"));

        AppDriver.tap(main.getWindow().getDecorView(), "下周一的培训通知发了吗？");
        Activity chat = open(AppDriver.nextStarted(main, 5000));
        // the older messages of the conversation, loaded from the server's history
        waitFor(() -> AppDriver.texts(chat).containsAll(Arrays.asList("周报已经提交了，请查收", "好的，收到")), 10000);
        assertTrue(AppDriver.texts(chat).toString(), AppDriver.texts(chat).contains("周报已经提交了，请查收"));
        assertTrue(AppDriver.texts(chat).contains("好的，收到"));
    }

    @Test
    public void conversationPinnedIsMarkedAndDeletedLeavesTheList() throws Exception {
        MainTabActivity main = logIn("lixia");
        main.findViewById(R.id.relayout_chat).performClick();
        ListView conversations = main.findViewById(R.id.sns_listview);
        waitFor(() -> conversations.getChildCount() > 0, 10000);
        screens.get(2).pause().resume();
        waitFor(() -> conversations.getChildCount() == 2, 10000);
        // 王建国's message is the newest, then 赵敏's; pin the conversation with 赵敏
        assertEquals("请把本月的考勤汇总发给我", ((ChatMessageBean) conversations.getItemAtPosition(0)).getUserContent());
        assertEquals("[置顶, 删除]", longPressMenu(conversations, 1, "置顶"));
        AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "置顶");
        // pinned rows keep their place by time, shown marked, and offer to be unpinned
        waitFor(() -> "1".equals(((ChatMessageBean) conversations.getItemAtPosition(1)).getUserHeadIcon()), 5000);
        assertEquals("[取消置顶, 删除]", longPressMenu(conversations, 1, "取消置顶"));
        ShadowDialog.getLatestDialog().dismiss();

        longPressMenu(conversations, 0, "删除");
        AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        waitFor(() -> !AppDriver.texts(main).contains("请把本月的考勤汇总发给我"), 5000);
        assertFalse(AppDriver.texts(main).contains("请把本月的考勤汇总发给我"));
        assertTrue(AppDriver.texts(main).contains("下周一的培训通知发了吗？"));
    }

    @Test
    public void groupCreatedByTheAppReachesItsMemberWithTextAndRename() throws Exception {
        MainTabActivity main = logIn("lixia");
        zhaomin = chatClient("1001pq3");
        LinkedBlockingQueue<String> invitedTo = new LinkedBlockingQueue<>();
        MultiUserChat.addInvitationListener(zhaomin,
                (conn, room, inviter, reason, password, message) -> invitedTo.add(room));
        // 发起群聊 on the chat tab: 赵敏 picked in the people chooser, which opens the new group's chat
        main.findViewById(R.id.relayout_chat).performClick();
        main.findViewById(R.id.comm_new).performClick();
        AppDriver.tap(AppDriver.popup(), "发起群聊");
        Activity picker = open(AppDriver.nextStarted(main, 5000));
        assertTrue(AppDriver.shows(picker, "赵敏"));
        AppDriver.tap(picker.getWindow().getDecorView(), "赵敏");
        AppDriver.tap(picker.getWindow().getDecorView(), "确定");
        ChatActivity chat = (ChatActivity) open(AppDriver.nextStarted(picker, 15000));
        room = chat.getIntent().getStringExtra("userName");

        waitFor(() -> !invitedTo.isEmpty(), 15000);
        assertTrue(room.endsWith("@gsrooms.127.0.0.1"));
        assertEquals(room, invitedTo.peek());
        MultiUserChat muc = new MultiUserChat(zhaomin, room);
        muc.join("1001pq3");
        Message[] got = new Message[1];
        // the room's history and messages; the first with a body is the app's notice to the group
        waitFor(() -> (got[0] = muc.pollMessage()) != null && got[0].getBody() != null, 15000);
        assertNotNull("no message reached the member", got[0]);
        Session session = JSON.parseObject(got[0].getBody(), Session.class);
        assertEquals("groupgeneral", session.getType());
        // named after its members, its creator first
        assertEquals("李霞、赵敏", session.getGroupname());

        // the group's chat: the server knows its members
        waitFor(() -> chat.isGroupEnable == 1, 10000);
        String text = "欢迎加入 " + UUID.randomUUID();
        ((TextView) chat.findViewById(R.id.edit_text)).setText(text);
        chat.findViewById(R.id.emotion_send).performClick();
        waitFor(() -> (got[0] = muc.pollMessage()) != null && got[0].getBody() != null && got[0].getBody().contains(text), 15000);
        assertEquals(text, JSON.parseObject(got[0].getBody(), Session.class).getData());

        // group settings: the creator renames the group, the member is told
        chat.findViewById(R.id.textTitleRight).performClick();
        Activity settings = open(AppDriver.nextStarted(chat, 5000));
        // the room's settings have come from the server once the creator is offered to dissolve it
        assertTrue(waitFor(() -> AppDriver.texts(settings).contains("解散群聊"), 10000));
        settings.findViewById(R.id.de_set_chatroom_name).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) Shadows.shadowOf(rename).getView()).setText("项目组");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> (got[0] = muc.pollMessage()) != null && got[0].getBody() != null && got[0].getBody().contains("项目组"), 15000);
        assertEquals("groupgeneral", JSON.parseObject(got[0].getBody(), Session.class).getType());
        assertEquals("项目组", muc.getSubject());
        assertTrue(waitFor(() -> AppDriver.texts(settings).contains("项目组"), 5000));
        muc.leave();
    }

    /** Long-presses the row and returns the texts of the menu that opens, once it shows the item. */
    private String longPressMenu(ListView list, int position, String item) {
        list.getChildAt(position).performLongClick();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> AppDriver.view(menu, item) != null, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((ListView) AppDriver.view(menu, item).getParent()).getChildCount(); i++) {
            texts.add(((TextView) ((ListView) AppDriver.view(menu, item).getParent()).getChildAt(i)).getText().toString());
        }
        return texts.toString();
    }
}
