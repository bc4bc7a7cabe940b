package com.pridavo.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.bean.Session;
import com.jalnelor.chatdemo.db.ChatDbManager;
import com.jalnelor.chatdemo.db.ChatMessageBean;
import com.jalnelor.chatdemo.db.ChatMessageBeanDao;
import com.jalnelor.chatdemo.service.MsfService;
import com.jalnelor.chatdemo.ui.activity_chat.ChatActivity;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.jalnelor.chatdemo.xmppUtil.ForChoosePeople;
import com.jalnelor.chatdemo.xmppUtil.XmppConnectionManager;
import com.pridavo.oa.activity.LogoActivity;
import com.pridavo.oa.activity.MainTabActivity;
import com.pridavo.oa.server.OaServer;
import com.pridavo.oa.utils.Cfg;

import org.greenrobot.greendao.query.WhereCondition;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

/**
 * The chat jobs, run by the app's own classes against the OA server stand-in and the local chat
 * server (prosody, started by scripts/xmpp.sh with the accounts 1001pq1..1001pq4). The app's user
 * is lixia (uid 2, chat account 1001pq2); the other side is a plain Smack client logged in as
 * zhaomin (uid 3, 1001pq3).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    private OaServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private ServiceController<MsfService> service;
    private XMPPConnection zhaomin;
    /** A group that the test made (the chat server keeps rooms; the app joins its user's rooms at login). */
    private String room;

    @Before
    public void setUp() {
        server = OaServer.start();
        AppDriver.newInstall();
    }

    @After
    public void tearDown() {
        if (zhaomin != null) {
            zhaomin.disconnect();
        }
        if (room != null && XmppConnectionManager.getInstance().isAuthenticated()) {
            try {
                new MultiUserChat(XmppConnectionManager.getInstance().getConnection(), room).destroy(null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (service != null) {
            XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
            service.destroy();
            AppDriver.waitFor(() -> connection == null || !connection.isConnected(), 5000);
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        server.stop();
    }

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
        // as the colleague's page (PersonalDetailActivity) opens the chat
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("userName", ChatConst.companyId + "3");
        intent.putExtra("useRealName", "赵敏");
        intent.putExtra("chatflag", 1);
        Activity chat = open(intent);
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
    public void groupCreatedByTheAppInvitesAndReachesAMember() throws Exception {
        MainTabActivity main = logIn("lixia");
        zhaomin = chatClient("1001pq3");
        LinkedBlockingQueue<String> invitedTo = new LinkedBlockingQueue<>();
        MultiUserChat.addInvitationListener(zhaomin,
                (conn, room, inviter, reason, password, message) -> invitedTo.add(room));
        // with the names and accounts that the people chooser (ChoosePeoActivity, request 7) passes
        new ForChoosePeople("李霞、赵敏", ChatConst.uid + "、" + ChatConst.companyId + "3", main,
                (jid, name, roomName) -> room = jid).start();

        waitFor(() -> room != null && !invitedTo.isEmpty(), 15000);
        assertNotNull("the group was not created", room);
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
        assertEquals("李霞、赵敏", session.getGroupname());
        muc.leave();
    }

    /**
     * Starts the app and logs in on the login screen that it opens (server and company already
     * set, as the address screen leaves them), opens the main screen, and runs the chat service
     * that its chat tab starts, as the system would. Returns when the app's chat connection is
     * logged in (or after 20 s).
     */
    private MainTabActivity logIn(String user) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Cfg.saveStr("regUrl", server.url());
        Cfg.saveStr("web1", server.url());
        Cfg.saveStr("companyId", "1001");
        Activity logo = open(new Intent(app, LogoActivity.class));
        Activity login = open(AppDriver.nextStarted(logo, 5000));
        ((TextView) login.findViewById(R.id.edt_name)).setText(user);
        ((TextView) login.findViewById(R.id.edt_pass)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        MainTabActivity main = (MainTabActivity) open(AppDriver.nextStarted(login, 15000));

        XMPPConnection before = XmppConnectionManager.getInstance().getConnection();
        waitFor(() -> XmppConnectionManager.getInstance().getConnection() != before
                && XmppConnectionManager.getInstance().isAuthenticated(), 20000);
        return main;
    }

    /**
     * AppDriver.waitFor, running the chat service each time the app starts it, as the system
     * would (the chat list starts it, and starts it again whenever its check finds no login).
     */
    private boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        Application app = RuntimeEnvironment.getApplication();
        return AppDriver.waitFor(() -> {
            Intent next = Shadows.shadowOf(app).getNextStartedService();
            if (next != null && next.getComponent().getClassName().equals(MsfService.class.getName())) {
                service = Robolectric.buildService(MsfService.class, next).create().startCommand(0, 1);
            }
            return condition.getAsBoolean();
        }, timeoutMillis);
    }

    /**
     * Starts the screen as the system would, keeping it to be closed after the test (the chat
     * list's reconnect timers run until its screen is destroyed, and would restart the next
     * test's chat service).
     */
    private Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** A plain Smack client of the chat server: the other side of the conversation. */
    private static XMPPConnection chatClient(String account) throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1",
                Integer.getInteger("xmpp.port", 5222), "127.0.0.1");
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection connection = new XMPPConnection(config);
        connection.connect();
        connection.login(account, "123456");
        return connection;
    }
}
