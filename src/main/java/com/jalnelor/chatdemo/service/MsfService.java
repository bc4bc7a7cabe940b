/*
 * Runs the chat login on a pool thread each time the service is started. login is static and
 * synchronized, so overlapping starts run one after another, and a later call returns at once when
 * the shared connection is already authenticated. A full run leaves one connection with a
 * direct-chat listener, a reconnect listener and listeners on the joined rooms. The result goes
 * out as a package-scoped broadcast, except when the connection was replaced mid-login and is
 * simply dropped. Connection state lives in XmppConnectionManager, so onDestroy on any instance
 * tears it down.
 */
package com.jalnelor.chatdemo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.lisener.MsgListener;
import com.jalnelor.chatdemo.lisener.MultiListener;
import com.jalnelor.chatdemo.xmppUtil.ThreadPoolUtils;
import com.jalnelor.chatdemo.xmppUtil.XmppConnectionManager;
import com.jalnelor.chatdemo.xmppUtil.XmppUtil;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.HostedRoom;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 聊天后台服务：每次启动（MessageListFragment.login）时，未登录则新建连接并登录。
 * 1. 连接 ChatConst.XMPP_HOSTOUT:XMPP_PORT，之后 ChatConst.XMPP_HOST 取服务器的域名；
 * 2. 以 specialid + uid 登录，密码与其他用户为其注册时相同（"123456"），登录前先注册（已存在则忽略）；
 * 3. 单聊消息交给 MsgListener，加入自己所在的群并把群消息交给 MultiListener；
 * 4. Smack 断线自动重连后重新加入群。
 * 结果以广播 com.android.qq.is_login_success（isLoginSuccess）通知。
 * onDestroy 断开连接，登录页、切换企业等也直接调用 getInstance().onDestroy() 断开。
 */
public class MsfService extends Service {

    private static final String PASSWORD = "123456";

    /**
     * Set in onCreate to the system-created service; if getInstance runs first it holds a bare
     * instance until onCreate overwrites it.
     */
    private static MsfService mInstance;

    /**
     * 当前的服务；服务还没有创建时返回一个只用于 onDestroy/stopSelf 的实例
     */
    public static MsfService getInstance() {
        if (mInstance == null) {
            mInstance = new MsfService();
        }
        return mInstance;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * 登录信息只在内存中（ChatConst），进程被杀后无法重连，所以不要求系统重启服务
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The application context is captured because the login runs on a pool thread and may
        // finish after this service instance is gone.
        final Context context = getApplicationContext();
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                login(context);
            }
        });
        return START_NOT_STICKY;
    }

    private static synchronized void login(final Context context) {
        // 已登录时不再登录（MessageListFragment 在 onCreateView 和首次 onResume 各启动一次服务）：
        // 同一账号的第二次登录会顶掉第一个会话（stream:error），Smack 3 把它当作断线又重连回来
        if (XmppConnectionManager.getInstance().isAuthenticated()) {
            sendLoginBroadcast(context, true);
            return;
        }
        // This reference is compared with the manager's current connection after login to detect
        // whether the manager replaced it meanwhile.
        final XMPPConnection connection = XmppConnectionManager.getInstance().init();
        boolean success = false;
        try {
            connection.connect();
            // From here ChatConst holds the domain the server reports, which can differ from the
            // address used to reach it.
            ChatConst.XMPP_HOST = connection.getServiceName();

            // One MsgListener is shared by every chat on this connection, including chats the
            // other side opens, because it is attached in chatCreated whatever createdLocally is.
            final MsgListener msgListener = new MsgListener(context);
            connection.getChatManager().addChatListener(new ChatManagerListener() {
                @Override
                public void chatCreated(Chat chat, boolean createdLocally) {
                    chat.addMessageListener(msgListener);
                }
            });

            // The account name is specialid and uid joined with no separator, e.g. specialid "ab"
            // and uid "12" give "ab12".
            String user = ChatConst.specialid + ChatConst.uid;
            XmppUtil.register(connection, user, PASSWORD);
            connection.login(user, PASSWORD);
            if (connection != XmppConnectionManager.getInstance().getConnection()) {
                // 登录期间已被 disconnect 丢开（重连定时器的 reLogin）：不留下第二个会话
                connection.disconnect();
                // Returns without any broadcast, so receivers hear nothing from this run.
                return;
            }

            // Registered only after the stale-connection check, so a dropped connection never gets
            // a reconnect listener; only a successful reconnection has an effect.
            connection.addConnectionListener(new ConnectionListener() {
                @Override
                public void connectionClosed() {
                }

                @Override
                public void connectionClosedOnError(Exception e) {
                }

                @Override
                public void reconnectingIn(int seconds) {
                }

                @Override
                public void reconnectionSuccessful() {
                    joinRooms(context, connection);
                    sendLoginBroadcast(context, true);
                }

                @Override
                public void reconnectionFailed(Exception e) {
                }
            });

            // Room errors are caught inside joinRooms, so a failed room lookup still counts as a
            // successful login.
            joinRooms(context, connection);
            success = true;
        } catch (XMPPException e) {
            e.printStackTrace();
        }
        sendLoginBroadcast(context, success);
    }

    /**
     * 加入服务器上当前用户可进入的群（仅成员可进的房间对非成员返回错误，跳过）
     */
    private static void joinRooms(Context context, XMPPConnection connection) {
        // An XMPPException while listing rooms ends the loop, so no room after that point is
        // joined.
        try {
            // Rooms are listed from the "gsrooms." subdomain of the server's name, e.g. service
            // name "host" gives "gsrooms.host".
            for (HostedRoom room : MultiUserChat.getHostedRooms(connection, "gsrooms." + connection.getServiceName())) {
                // A null result means the room was not joined, and it gets no listener.
                MultiUserChat muc = XmppUtil.joinRoom(connection.getUser(), "", room.getJid());
                if (muc != null) {
                    muc.addMessageListener(new MultiListener(muc.getRoom(), context));
                }
            }
        } catch (XMPPException e) {
            e.printStackTrace();
        }
    }

    private static void sendLoginBroadcast(Context context, boolean success) {
        Intent intent = new Intent("com.android.qq.is_login_success");
        intent.putExtra("isLoginSuccess", success);
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnects through the shared manager, so it works the same on the bare instance from
        // getInstance as on the running service.
        XmppConnectionManager.getInstance().disconnect();
    }
}
