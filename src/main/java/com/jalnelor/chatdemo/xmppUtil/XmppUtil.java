/*
 * Static XMPP helpers built on the Smack connection and multi-user chat API. register and
 * sendMessage act on the connection passed in. The room helpers read the shared connection from
 * XmppConnectionManager and return false, null or "" when it is missing or not logged in. Room
 * JIDs are formed as name@gsrooms.<service domain>, and nicknames are the account part of the user
 * JID.
 */
package com.jalnelor.chatdemo.xmppUtil;

import android.text.TextUtils;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.muc.HostedRoom;
import org.jivesoftware.smackx.muc.MultiUserChat;

import java.util.Iterator;

/**
 * XMPP 操作：注册、单聊发送、群（房间 &lt;名称&gt;@gsrooms.&lt;域名&gt;）的创建、加入和查询。
 * 除 register、sendMessage 外都使用 XmppConnectionManager 的连接。
 */
public class XmppUtil {

    /**
     * 注册账号（带内注册）
     *
     * @return 1 注册成功，2 账号已存在，3 注册失败，0 没有连接或服务器没有回应
     */
    public static int register(Connection connection, String account, String password) {
        // A missing or closed connection reports 0, the same as no server reply.
        if (connection == null || !connection.isConnected()) {
            return 0;
        }
        try {
            connection.getAccountManager().createAccount(account, password);
            return 1;
        } catch (XMPPException e) {
            // Without an XMPPError, for example a timeout, the result is also 0.
            XMPPError error = e.getXMPPError();
            if (error == null) {
                return 0;
            } else if (error.getCode() == 409) {// conflict
                return 2;
            } else {
                return 3;
            }
        }
    }

    /**
     * 单聊发送：to 为对方账号（不带域名时加上 @域名），消息以 chat 类型发出
     */
    public static void sendMessage(Connection connection, Message message, String to) throws XMPPException {
        // Example: "bob" becomes "bob@<service domain>"; "bob@other" is used as given.
        String jid = to.contains("@") ? to : to + "@" + connection.getServiceName();
        // No message listener is set; replies are not handled through this Chat.
        Chat chat = connection.getChatManager().createChat(jid, null);
        chat.sendMessage(message);
    }

    /**
     * 已有的 muc，没有时按 jid 新建；没有连接时为 null
     */
    public static MultiUserChat getMuc(MultiUserChat muc, String jid) {
        // An existing muc is returned without checking the connection.
        if (muc != null) {
            return muc;
        }
        Connection connection = XmppConnectionManager.getInstance().getConnection();
        if (connection == null || TextUtils.isEmpty(jid)) {
            return null;
        }
        return new MultiUserChat(connection, jid);
    }

    /**
     * 当前用户是否在这个群里（已加入该房间）
     */
    public static boolean isMUCMembers(MultiUserChat muc) {
        Connection connection = XmppConnectionManager.getInstance().getConnection();
        if (muc == null || connection == null || !connection.isAuthenticated()) {
            return false;
        }
        // the rooms that this client has joined, as MultiUserChat keeps them: asked through the
        // server (getJoinedRooms(connection, own jid)), the request itself comes back as the answer
        Iterator<String> rooms;
        try {
            // Looks up a non-public static method by reflection; if it is absent or cannot be
            // called, the user counts as not in the room.
            java.lang.reflect.Method joined = MultiUserChat.class.getDeclaredMethod("getJoinedRooms", Connection.class);
            joined.setAccessible(true);
            rooms = (Iterator<String>) joined.invoke(null, connection);
        } catch (ReflectiveOperationException e) {
            return false;
        }
        while (rooms.hasNext()) {
            // Room JIDs compare case-insensitively.
            if (rooms.next().equalsIgnoreCase(muc.getRoom())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 以当前用户为群主创建房间 roomName@gsrooms.域名：持久、公开可查、仅成员可进、成员可邀请，
     * 房间名称为 groupName
     *
     * @return 是否创建成功
     */
    public static boolean createRoom(String roomName, String groupName) {
        Connection connection = XmppConnectionManager.getInstance().getConnection();
        if (connection == null || !connection.isAuthenticated()) {
            return false;
        }
        try {
            // Example: roomName "team1" gives "team1@gsrooms.<service domain>".
            MultiUserChat muc = new MultiUserChat(connection, roomName + "@gsrooms." + connection.getServiceName());
            // The nickname is the local part of the user JID, such as "alice" from
            // "alice@<domain>/res".
            muc.create(connection.getUser().split("@")[0]);
            Form form = muc.getConfigurationForm();
            Form submitForm = form.createAnswerForm();
            // Every non-hidden field with a variable first gets its default answer, so fields not
            // set below keep the server's defaults.
            for (Iterator<FormField> fields = form.getFields(); fields.hasNext(); ) {
                FormField field = fields.next();
                if (!FormField.TYPE_HIDDEN.equals(field.getType()) && field.getVariable() != null) {
                    submitForm.setDefaultAnswer(field.getVariable());
                }
            }
            // Each option is set only if the server's form offers it; missing fields are skipped
            // rather than failing.
            if (submitForm.getField("muc#roomconfig_roomname") != null) {
                submitForm.setAnswer("muc#roomconfig_roomname", groupName);
            }
            setAnswer(submitForm, "muc#roomconfig_persistentroom");
            setAnswer(submitForm, "muc#roomconfig_publicroom");
            setAnswer(submitForm, "muc#roomconfig_membersonly");
            setAnswer(submitForm, "muc#roomconfig_allowinvites");
            // Sending the form completes creation; a failure here or earlier returns false.
            muc.sendConfigurationForm(submitForm);
            return true;
        } catch (XMPPException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void setAnswer(Form form, String variable) {
        if (form.getField(variable) != null) {
            form.setAnswer(variable, true);
        }
    }

    /**
     * 加入房间，昵称为 user 的账号部分（user 可为完整 JID）
     *
     * @param roomName 房间 JID，或不带域名的房间名
     * @return 加入的房间，失败时为 null
     */
    public static MultiUserChat joinRoom(String user, String password, String roomName) {
        Connection connection = XmppConnectionManager.getInstance().getConnection();
        if (connection == null || !connection.isAuthenticated()) {
            return null;
        }
        // A name without "@" is placed under the gsrooms subdomain; a null roomName throws
        // NullPointerException.
        String roomJid = roomName.contains("@") ? roomName : roomName + "@gsrooms." + connection.getServiceName();
        MultiUserChat muc = new MultiUserChat(connection, roomJid);
        try {
            // An empty password is sent as null, so joining without a password.
            muc.join(user.split("@")[0], TextUtils.isEmpty(password) ? null : password);
            return muc;
        } catch (XMPPException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 房间的名称（群名），查不到时为 ""
     */
    public static String getHostedRoomName(String roomJid) {
        Connection connection = XmppConnectionManager.getInstance().getConnection();
        if (connection == null || !connection.isAuthenticated() || roomJid == null) {
            return "";
        }
        try {
            // Lists every room hosted on the gsrooms service and matches the JID
            // case-insensitively; a lookup error also yields "".
            for (HostedRoom room : MultiUserChat.getHostedRooms(connection, "gsrooms." + connection.getServiceName())) {
                if (room.getJid().equalsIgnoreCase(roomJid)) {
                    return room.getName();
                }
            }
        } catch (XMPPException e) {
            e.printStackTrace();
        }
        return "";
    }
}
