package com.pridavo.oa;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.jalnelor.chatdemo.service.MsfService;
import com.jalnelor.chatdemo.ui.fragment.MessageListFragment;
import com.jalnelor.chatdemo.xmppUtil.ChatHelp;
import com.jalnelor.chatdemo.xmppUtil.XmppConnectionManager;
import com.pridavo.oa.activity.LogoActivity;
import com.pridavo.oa.activity.MainTabActivity;
import com.pridavo.oa.server.OaServer;
import com.pridavo.oa.utils.Cfg;

import androidx.fragment.app.Fragment;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the chat job tests share: the OA server stand-in and a new install per test, the app's
 * login from its start with the chat service run as the system would, screens kept to be closed
 * after the test, and a plain Smack client of the local chat server (prosody, started by
 * scripts/xmpp.sh with the accounts 1001pq1..1001pq4) as the other side.
 */
abstract class ChatSession {

    OaServer server;
    final List<ActivityController<?>> screens = new ArrayList<>();
    ServiceController<MsfService> service;
    XMPPConnection zhaomin;
    /** A group that the test made (the chat server keeps rooms; the app joins its user's rooms at login). */
    String room;

    @Before
    public void setUp() throws Exception {
        server = OaServer.start();
        AppDriver.newInstall();
        // a new install is a new process: the chat's pinned and deleted conversations start empty
        Field chatHelp = ChatHelp.class.getDeclaredField("Instance");
        chatHelp.setAccessible(true);
        chatHelp.set(null, null);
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

    /**
     * Starts the app and logs in on the login screen that it opens (server and company already
     * set, as the address screen leaves them), opens the main screen, and runs the chat service
     * that its chat tab starts, as the system would. Returns when the app's chat connection is
     * logged in (or after 20 s).
     */
    MainTabActivity logIn(String user) throws Exception {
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
        // the chat list resumed (a resume without a connection logs in again), logged in, and its
        // connection check has seen the login (a check that doesn't logs in again)
        waitFor(() -> chatListResumed(main) && XmppConnectionManager.getInstance().getConnection() != before
                && !"0".equals(com.jalnelor.chatdemo.utils.Cfg.loadStr(app, "iq_dataCount", "0")), 30000);
        return main;
    }

    static boolean chatListResumed(MainTabActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : tab.isAdded() ? tab.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                if (child instanceof MessageListFragment && child.isResumed()) return true;
            }
        }
        return false;
    }

    /** Runs the chat service if the app has started it, as the system would (the chat list starts it, and starts it again whenever its check finds no login). */
    void runStartedService() {
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (next != null && next.getComponent().getClassName().equals(MsfService.class.getName())) {
            service = Robolectric.buildService(MsfService.class, next).create().startCommand(0, 1);
        }
    }

    /** AppDriver.waitFor, running the chat service as the system would, until the condition holds while the chat is logged in (a person waits while it logs in again). */
    boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        return AppDriver.waitFor(() -> {
            runStartedService();
            return XmppConnectionManager.getInstance().isAuthenticated() && condition.getAsBoolean();
        }, timeoutMillis);
    }

    /**
     * Starts the screen as the system would, keeping it to be closed after the test (the chat
     * list's reconnect timers run until its screen is destroyed, and would restart the next
     * test's chat service).
     */
    Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** The single chat with 赵敏, as her colleague page (PersonalDetailActivity) opens it. */
    Activity chatWithZhaomin() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.jalnelor.chatdemo.ui.activity_chat.ChatActivity.class);
        intent.putExtra("userName", com.jalnelor.chatdemo.app.ChatConst.companyId + "3");
        intent.putExtra("useRealName", "赵敏");
        intent.putExtra("chatflag", 1);
        return open(intent);
    }

    static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A plain Smack client of the chat server: the other side of the conversation. */
    static XMPPConnection chatClient(String account) throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1",
                Integer.getInteger("xmpp.port", 5222), "127.0.0.1");
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection connection = new XMPPConnection(config);
        connection.connect();
        connection.login(account, "123456");
        return connection;
    }
}
