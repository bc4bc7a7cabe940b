/*
 * Holds the single process-wide XMPP connection. init builds a fresh unconnected connection from
 * ChatConst and replaces the held one. disconnect clears the field at once and closes the old
 * connection on the background pool, so callers see null until the next init.
 */
package com.jalnelor.chatdemo.xmppUtil;

import android.text.TextUtils;

import com.jalnelor.chatdemo.app.ChatConst;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;

/**
 * 持有唯一的 XMPP 连接。连接由 MsfService 建立、登录和断开。
 */
public class XmppConnectionManager {

    /** 心跳广播：MessageListFragment 发出心跳包时发送，ChatActivity 据此刷新连接状态 */
    public static final String IQ_ID = "com.android.qq.iq_id";

    /**
     * Created lazily under the class lock by getInstance.
     */
    private static XmppConnectionManager instance;

    private XMPPConnection connection;

    public static synchronized XmppConnectionManager getInstance() {
        if (instance == null) {
            instance = new XmppConnectionManager();
        }
        return instance;
    }

    /**
     * 当前连接，第一次 init 之前和 disconnect 之后为 null
     */
    public XMPPConnection getConnection() {
        return connection;
    }

    public boolean isAuthenticated() {
        // False both before any init and after disconnect.
        return connection != null && connection.isAuthenticated();
    }

    /**
     * 按 ChatConst 新建连接（尚未连接）：地址 XMPP_HOSTOUT，端口 XMPP_PORT，域名 XMPP_HOST
     * （为空时先用 XMPP_HOSTOUT）。不加密，断线后由 Smack 自动重连。
     */
    public XMPPConnection init() {
        // XMPP_HOSTOUT serves as both the socket address and, when XMPP_HOST is empty, the service
        // domain.
        String serviceName = TextUtils.isEmpty(ChatConst.XMPP_HOST) ? ChatConst.XMPP_HOSTOUT : ChatConst.XMPP_HOST;
        ConnectionConfiguration config = new ConnectionConfiguration(ChatConst.XMPP_HOSTOUT, ChatConst.XMPP_PORT, serviceName);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        config.setReconnectionAllowed(true);
        // A connection held before is replaced without being disconnected.
        connection = new XMPPConnection(config);
        return connection;
    }

    /**
     * 在后台断开当前连接（断开会写网络，不在调用线程做）并丢开它：之后 getConnection 为 null，
     * 直到下次 init（MessageListFragment.onResume 见到 null 才重新登录，不给断开的连接加监听）；
     * 之后 init 的新连接不受影响
     */
    public void disconnect() {
        final XMPPConnection old = connection;
        // Cleared before the background close so that callers stop using the old connection
        // immediately.
        connection = null;
        if (old != null) {
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    old.disconnect();
                }
            });
        }
    }
}
