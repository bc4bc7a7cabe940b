package com.pridavo.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.bean.Session;
import com.jalnelor.chatdemo.db.ChatDbManager;
import com.jalnelor.chatdemo.db.ChatMessageBean;
import com.jalnelor.chatdemo.db.ChatMessageBeanDao;
import com.jalnelor.chatdemo.ui.activity_chat.ChatActivity;
import com.jalnelor.chatdemo.xmppUtil.ForChoosePeople;
import com.jalnelor.chatdemo.xmppUtil.XmppConnectionManager;
import com.pridavo.oa.activity.MainTabActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.muc.Affiliate;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The chat's message actions (copy, resend, forward), group settings (members, do not disturb,
 * leave, dissolve and restore) and the reconnect banner, run by the app's own classes against the
 * OA server stand-in and the local chat server (prosody, started by scripts/xmpp.sh with the
 * accounts 1001pq1..1001pq4), in the way of ChatJobsTest. The app's user is lixia (uid 2, chat
 * account 1001pq2); the other side is a plain Smack client.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActionsJobsTest extends ChatSession {

    private static final String HER_TEXT = "下周一的培训通知发了吗？";
    private XMPPConnection other;
    /** A group that the test made (the chat server keeps rooms): destroyed by its owner after the test. */
    private MultiUserChat group;

    @After
    public void closeOthers() {
        if (group != null) {
            try {
                group.destroy(null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (other != null) {
            other.disconnect();
        }
    }

    @Test
    public void receivedTextCopiedToTheClipboard() throws Exception {
        logIn("lixia");
        Activity chat = chatWithZhaomin();
        historyShown(chat);
        View menu = longPress(chat, HER_TEXT);
        assertEquals("[删除, 复制, 转发]", AppDriver.texts(menu).toString());
        AppDriver.tap(menu, "复制");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(HER_TEXT, clipboard.getText().toString());
    }

    @Test
    public void textNotSentWhileTheServerIsOutOfReachIsResentOnceItIsBack() throws Exception {
        logIn("lixia");
        other = chatClient("1001pq3");
        PacketCollector inbox = other.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        Activity chat = chatWithZhaomin();
        historyShown(chat);
        String text = "网络断了还能发吗 " + UUID.randomUUID();
        server.reached(false);
        ((TextView) chat.findViewById(R.id.edit_text)).setText(text);
        chat.findViewById(R.id.emotion_send).performClick();
        // the row stays with its failed mark, which offers to send it again
        long start = System.currentTimeMillis();
        boolean failed = waitFor(() -> failMark(chat) != null, 20000);
        assertTrue("no failed mark after " + (System.currentTimeMillis() - start) + " ms: " + AppDriver.texts(chat), failed);
        assertEquals("发送失败，请重试", AppDriver.lastToast());
        server.reached(true);
        failMark(chat).performClick();

        Message[] got = new Message[1];
        waitFor(() -> (got[0] = (Message) inbox.pollResult()) != null, 15000);
        assertNotNull("赵敏 got no message", got[0]);
        assertEquals(text, JSON.parseObject(got[0].getBody(), Session.class).getData());
        assertTrue(waitFor(() -> failMark(chat) == null && AppDriver.texts(chat).contains(text), 5000));
        assertEquals(1, AppDriver.texts(chat).stream().filter(text::equals).count());
        // the server holds it for her history
        assertTrue(history("zhaomin", "1001pq2").contains(text));
    }

    @Test
    public void receivedTextForwardedToAnotherConversationReachesThatPerson() throws Exception {
        MainTabActivity main = logIn("lixia");
        other = chatClient("1001pq1");
        PacketCollector inbox = other.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        // the chat tab lists her conversations, 赵敏's and 王建国's
        main.findViewById(R.id.relayout_chat).performClick();
        waitFor(() -> AppDriver.texts(main).contains(HER_TEXT), 10000);
        screens.get(2).pause().resume();
        assertTrue(waitFor(() -> AppDriver.texts(main).containsAll(java.util.Arrays.asList(HER_TEXT, "请把本月的考勤汇总发给我")), 10000));
        AppDriver.tap(main.getWindow().getDecorView(), HER_TEXT);
        Activity chat = open(AppDriver.nextStarted(main, 5000));
        historyShown(chat);
        View menu = longPress(chat, HER_TEXT);
        AppDriver.tap(menu, "转发");
        Activity forward = open(AppDriver.nextStarted(chat, 5000));
        // the conversations to forward to, newest first, after the one to start a new chat
        assertTrue(AppDriver.texts(forward).toString(), AppDriver.texts(forward).contains("创建新聊天"));
        // searched, the first conversation found is the one tapped
        ((TextView) forward.findViewById(R.id.et_search)).setText("王建国");
        assertTrue(waitFor(() -> !AppDriver.texts(forward).contains("创建新聊天"), 5000));
        AppDriver.tap(forward.getWindow().getDecorView(), "请把本月的考勤汇总发给我");
        View confirm = AppDriver.dialog();
        assertTrue(AppDriver.texts(confirm).toString(), AppDriver.texts(confirm).contains("确定发送给王建国？"));
        AppDriver.tap(confirm, "确定");

        Message[] got = new Message[1];
        waitFor(() -> (got[0] = (Message) inbox.pollResult()) != null, 15000);
        assertNotNull("王建国 got no message", got[0]);
        Session session = JSON.parseObject(got[0].getBody(), Session.class);
        assertEquals("text", session.getType());
        assertEquals(HER_TEXT, session.getData());
        assertTrue(waitFor(forward::isFinishing, 5000));
        // and it is in the history that his app reads from the server
        assertTrue(waitFor(() -> history("admin", "1001pq2").contains(HER_TEXT), 5000));

        // with the phone offline, its chat connection gone, the forward says it failed and stays
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        XmppConnectionManager.getInstance().disconnect();
        AppDriver.tap(longPress(chat, HER_TEXT), "转发");
        Activity offline = open(AppDriver.nextStarted(chat, 5000));
        tapConversation(offline, "1001pq1");
        AppDriver.tap(AppDriver.dialog(), "确定");
        assertTrue(AppDriver.waitFor(() -> offline.getString(R.string.send_fail).equals(AppDriver.lastToast()), 10000));
        assertFalse(offline.isFinishing());
    }

    @Test
    public void receivedTextForwardedToAGroupReachesItsOtherMember() throws Exception {
        other = chatClient("1001pq3");
        String jid = herGroup("1001pq2");
        // 赵敏 wrote to her group while lixia was away: her app records it, then sends it to the room
        String said = "群里先说一声 " + UUID.randomUUID();
        group.sendMessage(herGroupMessage(jid, said));
        MainTabActivity main = logIn("lixia");
        // the chat tab lists the group's conversation with the others
        main.findViewById(R.id.relayout_chat).performClick();
        waitFor(() -> AppDriver.texts(main).contains(HER_TEXT), 10000);
        screens.get(2).pause().resume();
        boolean listed = waitFor(() -> AppDriver.texts(main).containsAll(java.util.Arrays.asList(HER_TEXT, "赵敏:" + said)), 10000);
        assertTrue(AppDriver.texts(main).toString(), listed);
        AppDriver.tap(main.getWindow().getDecorView(), HER_TEXT);
        Activity chat = open(AppDriver.nextStarted(main, 5000));
        historyShown(chat);
        AppDriver.tap(longPress(chat, HER_TEXT), "转发");
        Activity forward = open(AppDriver.nextStarted(chat, 5000));
        // the group's conversation among those to forward to
        assertTrue(AppDriver.texts(forward).toString(), AppDriver.texts(forward).toString().contains(said));
        tapConversation(forward, jid);
        View confirm = AppDriver.dialog();
        assertTrue(AppDriver.texts(confirm).toString(), AppDriver.texts(confirm).stream().anyMatch(t -> t.startsWith("确定发送给")));
        AppDriver.tap(confirm, "确定");

        Message[] got = new Message[1];
        waitFor(() -> (got[0] = group.nextMessage(100)) != null && got[0].getBody() != null
                && got[0].getBody().contains(HER_TEXT), 15000);
        assertNotNull("the group got no message", got[0]);
        assertEquals(Message.Type.groupchat, got[0].getType());
        assertEquals(HER_TEXT, JSON.parseObject(got[0].getBody(), Session.class).getData());
        assertTrue(waitFor(forward::isFinishing, 5000));
        // and the server holds it as the group's newest message, which her conversation list reads
        assertTrue(waitFor(() -> JSON.parseArray(read("/im/getImList?flag=4", "zhaomin")).stream().anyMatch(row ->
                jid.equals(((JSONObject) row).getString("of_to")) && HER_TEXT.equals(((JSONObject) row).getString("content"))), 5000));

        // with the phone offline, its chat connection gone, a forward to the group says so and stays
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        XmppConnectionManager.getInstance().disconnect();
        AppDriver.tap(longPress(chat, HER_TEXT), "转发");
        Activity offline = open(AppDriver.nextStarted(chat, 5000));
        tapConversation(offline, jid);
        AppDriver.tap(AppDriver.dialog(), "确定");
        assertEquals(offline.getString(R.string.net_error1), AppDriver.lastToast());
        assertFalse(offline.isFinishing());
    }

    /** Taps the conversation with jid among those the forward screen offers. */
    private static void tapConversation(Activity forward, String jid) {
        android.widget.ListView rows = forward.findViewById(R.id.lv_listview);
        int at = 1;
        while (at < rows.getCount() && !jid.equals(((ChatMessageBean) rows.getItemAtPosition(at)).getUserName())) at++;
        rows.performItemClick(null, at, 0);
    }

    @Test
    public void groupChatShowsWhatTheGroupSaidFromTheServersHistory() throws Exception {
        other = chatClient("1001pq3");
        String jid = herGroup("1001pq2");
        // said while lixia's app was not running; the conversation list keeps only the newest, so
        // the older one shows only from the server's history
        String older = "会议纪要已上传 " + UUID.randomUUID();
        herGroupMessage(jid, older);
        herGroupMessage(jid, "请大家查阅");
        logIn("lixia");
        Activity chat = groupChat(jid);
        assertTrue(AppDriver.texts(chat).toString(), waitFor(() -> AppDriver.texts(chat).contains(older), 10000));
    }

    @Test
    public void groupInvitationRightAfterLogInIsJoinedAndItsTextReachesHer() throws Exception {
        logIn("lixia");
        other = chatClient("1001pq3");
        String jid = herGroup("1001pq2");
        // her app joins the group on the invitation, and keeps what 赵敏 says there next
        assertTrue(waitFor(() -> group.getOccupantsCount() == 2, 15000));
        Message said = herGroupMessage(jid, "欢迎李霞 " + UUID.randomUUID());
        group.sendMessage(said);
        ChatDbManager db = new ChatDbManager();
        assertTrue(waitFor(() -> db.getQueryBuilder().where(ChatMessageBeanDao.Properties.Uuid.eq(said.getPacketID())).count() > 0, 15000));
    }

    /** 赵敏's group with lixia: members, do not disturb, then lixia leaves it. */
    @Test
    public void memberSeesTheMembersSetsDoNotDisturbAndLeavesTheGroup() throws Exception {
        other = chatClient("1001pq3");
        String jid = herGroup("1001pq2");
        logIn("lixia");
        Activity chat = groupChat(jid);
        Activity settings = settings(chat, "退出群聊");
        assertTrue(AppDriver.texts(settings).toString(), AppDriver.texts(settings).contains("赵敏的群"));

        AppDriver.tap(settings.getWindow().getDecorView(), "群成员");
        Activity members = open(AppDriver.nextStarted(settings, 5000));
        assertTrue(waitFor(() -> AppDriver.texts(members).containsAll(java.util.Arrays.asList("李霞", "赵敏")), 5000));
        AppDriver.tap(members.getWindow().getDecorView(), "L");
        ((TextView) members.findViewById(R.id.et_search)).setText("李");
        AppDriver.tap(members.getWindow().getDecorView(), "李霞");
        assertEquals("李霞", AppDriver.nextStarted(members, 5000).getStringExtra("username"));

        settings.findViewById(R.id.splitbutton3).performClick();
        assertTrue(waitFor(() -> "1".equals(priv("lixia", jid).getString("msg_free")), 5000));

        AppDriver.tap(settings.getWindow().getDecorView(), "退出群聊");
        Message[] got = new Message[1];
        waitFor(() -> (got[0] = group.pollMessage()) != null && got[0].getBody() != null
                && got[0].getBody().contains("退出了群聊"), 15000);
        assertEquals("groupgeneral", JSON.parseObject(got[0].getBody(), Session.class).getType());
        assertTrue(waitFor(() -> !singleRoom("zhaomin", jid).getString("rmember_uid").contains("2"), 5000));
        List<String> affiliated = new ArrayList<>();
        for (Affiliate member : group.getMembers()) affiliated.add(member.getJid());
        assertFalse(affiliated.toString(), affiliated.contains("1001pq2@127.0.0.1"));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void creatorDissolvesTheGroupAndRestoresIt() throws Exception {
        MainTabActivity main = logIn("lixia");
        other = chatClient("1001pq3");
        String[] jid = new String[1];
        new ForChoosePeople("李霞、赵敏", ChatConst.uid + "、" + ChatConst.companyId + "3", main,
                (made, name, roomName) -> jid[0] = made).start();
        waitFor(() -> jid[0] != null, 15000);
        assertNotNull("the group was not created", jid[0]);
        group = new MultiUserChat(XmppConnectionManager.getInstance().getConnection(), jid[0]);
        MultiUserChat hers = new MultiUserChat(other, jid[0]);
        hers.join("1001pq3");

        Activity chat = groupChat(jid[0]);
        Activity settings = settings(chat, "解散群聊");
        AppDriver.tap(settings.getWindow().getDecorView(), "解散群聊");
        assertTrue(AppDriver.texts(AppDriver.dialog()).contains("确定解散该群吗？"));
        AppDriver.tap(AppDriver.dialog(), "确定");
        assertTrue(waitFor(() -> notice(hers, "解散了群聊"), 15000));
        assertTrue(waitFor(settings::isFinishing, 5000));
        assertEquals(-1, singleRoom("zhaomin", jid[0]).getIntValue("roomStatus"));

        Activity again = groupChat(jid[0]);
        Activity restore = settings(again, "恢复群聊");
        AppDriver.tap(restore.getWindow().getDecorView(), "恢复群聊");
        AppDriver.tap(AppDriver.dialog(), "确定");
        assertTrue(waitFor(() -> notice(hers, "恢复了群聊"), 15000));
        assertEquals(0, singleRoom("zhaomin", jid[0]).getIntValue("roomStatus"));
        hers.leave();
    }

    @Test
    public void bannerShowsWhileTheChatServerIsDownAndGoesOnceReconnected() throws Exception {
        MainTabActivity main = logIn("lixia");
        main.findViewById(R.id.relayout_chat).performClick();
        View banner = main.findViewById(R.id.relativeLayout1);
        assertFalse(banner.isShown());
        XMPPConnection before = XmppConnectionManager.getInstance().getConnection();
        try {
            xmpp("stop");
            assertTrue(AppDriver.waitFor(() -> {
                runStartedService();
                return banner.isShown() && AppDriver.texts(main).contains("连接已断开，点击重新连接");
            }, 40000));
        } finally {
            xmpp("start");
        }
        assertTrue(waitFor(() -> !banner.isShown(), 40000));
        assertTrue(XmppConnectionManager.getInstance().isAuthenticated());
        assertTrue(XmppConnectionManager.getInstance().getConnection() != before);
    }

    // ---- steps ----

    /**
     * Waits for the server's first page of the conversation, which replaces what the chat shows:
     * its older message, which only the server holds (the newest may come from the phone's own
     * records before, and the loading dialog may be closed by another screen's request).
     */
    private void historyShown(Activity chat) {
        assertTrue(AppDriver.texts(chat).toString(), waitFor(() -> AppDriver.texts(chat).contains("周报已经提交了，请查收")
                && AppDriver.texts(chat).contains(HER_TEXT), 10000));
    }

    /** A group's chat, as the conversation list opens it, once the server has told its members. */
    private Activity groupChat(String jid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("userName", jid);
        intent.putExtra("roomName", jid.split("@")[0]);
        intent.putExtra("chatflag", 2);
        ChatActivity chat = (ChatActivity) open(intent);
        waitFor(() -> chat.isGroupEnable != 0, 10000);
        return chat;
    }

    /** The chat's settings, once the room's settings have come from the server. */
    private Activity settings(Activity chat, String shows) throws Exception {
        chat.findViewById(R.id.textTitleRight).performClick();
        Activity settings = open(AppDriver.nextStarted(chat, 5000));
        assertTrue(AppDriver.texts(settings).toString(), waitFor(() -> AppDriver.texts(settings).contains(shows)
                && !ShadowDialog.getLatestDialog().isShowing(), 10000));
        return settings;
    }

    /** The failed mark of a message row, if one shows. */
    private static View failMark(Activity chat) {
        for (View view : AppDriver.views(chat.getWindow().getDecorView(), View.class)) {
            if (view.getId() == R.id.chat_item_fail && view.isShown()) return view;
        }
        return null;
    }

    /** The menu that a long press on the text opens, scrolled down to the newest messages as a person does. */
    private View longPress(Activity chat, String text) {
        RecyclerView list = chat.findViewById(R.id.chat_list);
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return AppDriver.view(chat.getWindow().getDecorView(), text) != null;
        }, 5000);
        assertNotNull(AppDriver.texts(chat).toString(), AppDriver.view(chat.getWindow().getDecorView(), text));
        AppDriver.view(chat.getWindow().getDecorView(), text).performLongClick();
        View menu = AppDriver.dialog();
        waitFor(() -> !AppDriver.texts(menu).isEmpty(), 5000);
        return menu;
    }

    /**
     * 赵敏's group, made as her app makes one (XmppUtil.createRoom, ForChoosePeople): the room on
     * the chat server, the member invited (which makes a member of a members-only room), and the
     * group recorded on the OA server.
     */
    private String herGroup(String member) throws Exception {
        String name = System.currentTimeMillis() + "";
        String jid = name + "@gsrooms.127.0.0.1";
        group = new MultiUserChat(other, jid);
        group.create("1001pq3");
        group.sendConfigurationForm(new Form(Form.TYPE_SUBMIT));
        group.invite(member + "@127.0.0.1", "赵敏的群");
        AppDriver.waitFor(() -> {
            try {
                return group.getMembers().size() > 0;
            } catch (Exception e) {
                return false;
            }
        }, 5000);
        read("/im/insertRoom?flag=7&name=" + enc("赵敏的群") + "&room_of=" + jid + "&set_uid=1001pq3&member_uid="
                + member + ",1001pq3", "zhaomin");
        return jid;
    }

    /** A text that 赵敏's app records on the server for her group, as the message it then sends to the room. */
    private Message herGroupMessage(String jid, String text) throws Exception {
        Message message = new Message(jid, Message.Type.groupchat);
        Session session = new Session();
        session.setType("text");
        session.setData(text);
        message.setBody(JSON.toJSONString(session));
        read("/im/putMessage?flag=1&type=text&msg_type=1&from_uid=1001pq3&to_uid=" + jid + "&of_from=1001pq3@127.0.0.1&of_to="
                + jid + "&uuid=" + message.getPacketID() + "&stime=" + String.format(java.util.Locale.US, "%.6f", System.currentTimeMillis() / 1000.0) + "&content=" + enc(text), "zhaomin");
        return message;
    }

    private static boolean notice(MultiUserChat muc, String text) {
        Message message;
        while ((message = muc.nextMessage(100)) != null) {
            if (message.getBody() != null && message.getBody().contains(text)) return true;
        }
        return false;
    }

    // ---- what the servers hold ----

    /** The user's conversation with the chat account, as the server reads it back (newest first). */
    private String history(String user, String with) {
        return read("/im/showMessageList?flag=5&to_uid=" + with + "&last_time=", user);
    }

    private JSONObject singleRoom(String user, String jid) {
        return JSON.parseObject(read("/im/getSingleRoom?flag=9&room_id=" + jid, user));
    }

    private JSONObject priv(String user, String jid) {
        return JSON.parseObject(read("/im/getPriv?flag=17&msg_type=1&of_to=" + jid, user));
    }

    private String read(String path, String user) {
        String token = JSON.parseObject(get(server.url() + "/login?username=" + user + "&password=123456")).getString("token");
        return get(server.url() + path + (path.contains("?") ? "&" : "?") + "JSESSIONID1=" + token);
    }

    private static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static String enc(String text) throws Exception {
        return java.net.URLEncoder.encode(text, "UTF-8");
    }

    /** Stops or starts the chat server (scripts/xmpp.sh, on the port the tests use). */
    private static void xmpp(String command) throws Exception {
        ProcessBuilder builder = new ProcessBuilder("bash", "scripts/xmpp.sh", command).inheritIO();
        builder.environment().put("XMPP_PORT", String.valueOf(Integer.getInteger("xmpp.port", 5222)));
        assertEquals(0, builder.start().waitFor());
    }
}
