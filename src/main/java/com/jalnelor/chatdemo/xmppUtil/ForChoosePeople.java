/*
 * Creates an XMPP multi-user chat room named after the current timestamp, joins it, invites the
 * chosen members and records the room, its invitees and a first group message with the HTTP
 * backend. Control moves from start() through a thread-pool task to a main-thread Handler, then to
 * the joinRoom and inviteMembers tasks, each posting the next. Fields such as myRoomName, roomJid,
 * muc, message and joinedMemberUids are written by one step and read by later ones, so the steps
 * must run in this order. The caller learns the result through MyIsOkCallBack after the invite
 * loop.
 */
package com.jalnelor.chatdemo.xmppUtil;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.bean.Session;
import com.pridavo.oa.http.RequestException;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.jalnelor.chatdemo.http.XutilsTool;
import com.jalnelor.chatdemo.lisener.MultiListener;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.LogUtil;
import com.jalnelor.chatdemo.utils.LogWriteUtils;
import com.jalnelor.chatdemo.utils.TimeUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.UUID;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 逻辑操作：
 * 1.以当前时间戳为名创建room
 * 2.创建成功后加入room，并注册消息监听器
 * 3.发送群消息，并将消息保存到服务器
 * 4.开启线程，在线程里面注册需要邀请进来的人并邀请
 * 5.将群信息提交到服务器，然后回调
 */

public class ForChoosePeople {
    // 创建的群的名字
    private String myRoomName, joinedMemberUids;
    // 创建的群的房间名字
    private String roomJid;
    private String groupName;
    private String memberUids;
    /**
     * Set by joinRoom and later used by inviteMembers and by the putMessage success callback, so
     * both depend on the join having succeeded.
     */
    private MultiUserChat muc;
    private Context context;
    private MyIsOkCallBack myCallBack;

    /**
     * @param groupName   创建群邀请用户数据
     * @param memberUids  邀请成员的id，以、分隔
     * @param context
     * @param myCallBack  回调
     */
    public ForChoosePeople(String groupName, String memberUids, Context context, MyIsOkCallBack myCallBack) {
        this.groupName = groupName;
        this.memberUids = memberUids;
        this.context = context;
        this.myCallBack = myCallBack;
        // Starting from an empty string keeps the concatenation in inviteMembers from beginning
        // with "null".
        joinedMemberUids = "";
    }

    public void start() {

        // When the connection is down, a toast is shown and nothing else runs, so the callback is
        // never called.
        if (!XmppConnectionManager.getInstance().getConnection().isConnected()) {
            Toast.makeText(context, context.getString(R.string.net_bad), Toast.LENGTH_SHORT).show();
            return;
        }

        DialogUtil.getInstance().showProgressDialog(context, "创建中......");

        LogWriteUtils.saveContent2File("create chatGroup step:1");

        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The millisecond timestamp becomes the room name; roomJid and the room_of
                // parameter are later built from it.
                myRoomName = System.currentTimeMillis() + "";

                LogWriteUtils.saveContent2File("create chatGroup step:2 groupName=" + myRoomName);

                boolean created = XmppUtil.createRoom(myRoomName, groupName);

                LogWriteUtils.saveContent2File("create chatGroup step:3 open fire result :" + created);

                // arg1 = 1 marks a create result and arg2 carries it (1 created, 2 failed);
                // handleMessage branches on these two values.
                if (created) {
                    android.os.Message message = myHandler.obtainMessage();
                    message.arg1 = 1;
                    message.arg2 = 1;
                    myHandler.sendMessage(message);
                } else {
                    android.os.Message message = myHandler.obtainMessage();
                    message.arg1 = 1;
                    message.arg2 = 2;
                    myHandler.sendMessage(message);
                }
            }
        });

    }

    /**
     * A Handler built with the no-argument constructor binds to the Looper of the constructing
     * thread, so this object must be created on a thread with a Looper (normally the main thread)
     * for the toasts in handleMessage to work.
     */
    private MyHandler myHandler = new MyHandler();

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {

            // The progress dialog is closed once the create step returns, whether it worked or
            // not.
            DialogUtil.getInstance().dismissProgressDialog();

            if (msg.arg1 == 1) {
                if (msg.arg2 == 1) {
                    LogWriteUtils.saveContent2File("create chatGroup step:4 join people");
                    ThreadPoolUtils.execute(joinRoom);
                } else if (msg.arg2 == 2) {
                    LogWriteUtils.saveContent2File("create chatGroup step:4  create fail");
                    Toast.makeText(context, context.getString(R.string.create_fail), Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    private Thread joinRoom = new Thread(new Runnable() {
        @Override
        public void run() {
            // The room address is the timestamp name under the "gsrooms." subdomain of the
            // connection's service name; creatRoomToNet builds the same string independently.
            roomJid = myRoomName + "@gsrooms." + XmppConnectionManager.getInstance().getConnection().getServiceName();

            muc = XmppUtil.joinRoom(XmppConnectionManager.getInstance().getConnection().getUser(), "", myRoomName);
            if (muc != null) {
                LogWriteUtils.saveContent2File("create chatGroup step:5");
                // The listener is attached before the group message is prepared and before members
                // are invited.
                muc.addMessageListener(new MultiListener(roomJid, context));
                sendGroupMes(roomJid, groupName);
                ThreadPoolUtils.execute(inviteMembers);
            } else {
                LogWriteUtils.saveContent2File("create chatGroup step:5 join fail");
                // This task is not on the main thread, so the failure toast is posted through
                // myHandler.
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.into_bad), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    });

    private Thread inviteMembers = new Thread(new Runnable() {
        @Override
        public void run() {
            // Members are separated by "、"; empty pieces, as from "12、、34" or a trailing
            // separator, are skipped.
            String[] users = memberUids.split("、");

            for (int i = 0; i < users.length; i++) {
                if (!TextUtils.isEmpty(users[i])) {
                    int registerResult = XmppUtil.register(XmppConnectionManager.getInstance().getConnection(), ChatConst.specialid + users[i], "123456");

                    // Every non-empty uid is appended with a trailing comma whatever the register
                    // result, so "12、34" gives "12,34,".
                    joinedMemberUids = joinedMemberUids + users[i] + ",";

                    // Only register results 1 or 2 lead to an invitation; any other value still
                    // leaves the uid in joinedMemberUids.
                    if (registerResult == 1 || registerResult == 2) {
                        muc.invite(ChatConst.specialid + users[i] + "@" + ChatConst.XMPP_HOST, groupName);
                    }

                }
            }

            LogWriteUtils.saveContent2File("create chatGroup step:7 invite people success");

            // 将群信息提交到服务器
            creatRoomToNet();

            // Runs on this worker thread right after the room request is issued, not after the
            // server replies.
            myCallBack.isOK(roomJid, groupName, myRoomName);

        }
    });

    protected void creatRoomToNet() {
        RequestParams params = new RequestParams();
        params.put("flag", "7");
        params.put("name", groupName);
        params.put("set_uid", ChatConst.uid);
        params.put("set_of", ChatConst.uid + "@" + ChatConst.XMPP_HOST);
        params.put("member_uid", joinedMemberUids);
        params.put("stime", getMyTime());
        // Rebuilds the same room address as roomJid from myRoomName and the service name.
        params.put("room_of", myRoomName + "@gsrooms." + XmppConnectionManager.getInstance().getConnection().getServiceName());
        LogUtil.e("TAG_GSB", "createRoom---params==" + params.JsonParams.toString());
        XutilsTool.RequestPost_Host(ChatConst.host + "/im/insertRoom", params, new RequestListener() {

            @Override
            public void onSuccess(Object msg) {
                LogWriteUtils.saveContent2File("create chatGroup step:7 msg=" + msg.toString());
            }

            @Override
            public void onFailure(Object e) {
                LogWriteUtils.saveContent2File("create chatGroup step:7 fail");
            }
        });
    }

    /**
     * Built in sendGroupMes and sent only from the putMessage success callback, so it is shared
     * across threads.
     */
    Message message;

    /***  发送消息群发消息 */
    private void sendGroupMes(String toName, String toUid) {
        String jsonstring;
        Session session = new Session();
        session.setType("groupgeneral");
        session.setName(ChatConst.username);
        session.setGroupname(groupName);
        // The creator's own "username、" prefix is removed from the group name: with username "Ann"
        // and groupName "Ann、Bob、Cy" the text names "Bob、Cy".
        session.setData(context.getString(R.string.invent) + groupName.replace(ChatConst.username + "、", "") + context.getString(R.string.into_group));
        session.setSend_time(TimeUtil.getMyStringTime(TimeUtil.getNormolLongTime()));
        jsonstring = JSON.toJSONString(session);

        // The same uuid is the XMPP packet id and the uuid sent to the server, linking the two
        // copies of the message.
        String uuid = UUID.randomUUID().toString();
        message = new Message();
        message.setPacketID(uuid);
        message.setType(Message.Type.groupchat);
        message.setBody(jsonstring);
        message.setFrom(ChatConst.specialid + ChatConst.uid + "@" + ChatConst.XMPP_HOST);
        message.setTo(toName);

        String[] users = memberUids.split("、");
        String ids = "";
        for (int i = 0; i < users.length; i++) {
            if (!TextUtils.isEmpty(users[i])) {
                ids = ids + users[i] + ",";
            }
        }

        // The trailing comma is cut off ("12、34" gives "12,34"), unlike member_uid; an empty list
        // is sent as is, which also keeps substring from being called with -1.
        invitePeople(toName, ids.isEmpty() ? ids : ids.substring(0, ids.length() - 1));


        // 发送消息 保存到服务器
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // The server save waits two seconds after the invite request is issued; an
                    // interrupt is only printed and the save still goes ahead.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                sendGroupMesToNet(uuid, context.getString(R.string.invent) + groupName.replace(ChatConst.username + "、", "") + context.getString(R.string.into_group), toName);
            }
        });
    }

    /***
     * 将邀请的人存入邀请表中
     *
     * @param room_id
     * @param invite_uid
     */
    private void invitePeople(String room_id, String invite_uid) {

        // Sent without waiting for the result; outcomes are only logged.
        RequestParams params = new RequestParams();
        params.put("flag", "13");
        params.put("room_id", room_id);
        params.put("invite_uid", invite_uid);

        XutilsTool.RequestPost_Host(ChatConst.host + "/im/getPersonToRoom", params, new RequestListener() {

            @Override
            public void onSuccess(Object msg) {
                LogWriteUtils.saveContent2File("invite people msg=" + msg.toString());
            }

            @Override
            public void onFailure(Object e) {
                LogUtil.e("result", "fail");
            }
        });
    }

    /***
     * 获取秒级时间戳，保留六位小数
     */
    private String getMyTime() {
        // Locale.US fixes the decimal separator as a dot whatever the device locale.
        DecimalFormat df = new DecimalFormat("#.000000", new DecimalFormatSymbols(Locale.US));
        long micros = System.currentTimeMillis() * 1000;
        // Milliseconds times 1000 then divided by 10^6 give seconds with millisecond precision:
        // 1234 ms gives 1234000, then 1.234, formatted as "1.234000", so the last three digits are
        // always zero.
        double seconds = micros / Math.pow(10, 6);
        String myTime = df.format(seconds);
        return myTime + "";
    }

    private void sendGroupMesToNet(String uuid, String content, String to_uid) {

        RequestParams params = new RequestParams();
        params.put("flag", "1");
        params.put("from_uid", ChatConst.uid);
        params.put("uuid", uuid);
        params.put("to_uid", to_uid);
        params.put("of_from", ChatConst.specialid + ChatConst.uid + "@" + ChatConst.XMPP_HOST);
        // Both to_uid and of_to carry the room address passed in by sendGroupMes.
        params.put("of_to", to_uid);
        params.put("content", content + "");
        params.put("type", "groupgeneral");
        params.put("stime", TimeUtil.getMyStringTime(TimeUtil.getNormolLongTime()));
        params.put("msg_type", "1");
        LogUtil.e("TAG_GSB", "sendGroup2net---params==" + params.JsonParams.toString());
        XutilsTool.RequestPost_Host(ChatConst.host + "/im/putMessage", params, new RequestListener() {

            @Override
            public void onSuccess(Object msg) {
                try {
                    LogWriteUtils.saveContent2File("create chatGroup step:6 send message to OA success");

                    JSONObject object = new JSONObject(msg.toString());
                    // A missing status makes optString return "" and getString throw, which lands
                    // in the JSONException branch; a status other than "ok" or "IMok" only logs.
                    if (TextUtils.equals("ok", object.optString("status")) || object.getString("status").equals("IMok")) {
                        try {
                            LogUtil.e("TAG_GSB", msg.toString() + "===80808080");
                            // The XMPP group message goes out only after the server accepted the
                            // stored copy.
                            muc.sendMessage(message);
                            Toast.makeText(context, context.getString(R.string.create_ok), Toast.LENGTH_LONG).show();
                        } catch (XMPPException e) {
                            e.printStackTrace();
                            Toast.makeText(context, context.getString(R.string.create_fail), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        LogWriteUtils.saveContent2File("create chatGroup step:6 send message to OA fail");
                    }
                    // Reached on both the accepted and the rejected status, but not when parsing
                    // throws.
                    DialogUtil.getInstance().dismissProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogWriteUtils.saveContent2File("create chatGroup step:6 send message to OA fail");
                }
            }

            @Override
            public void onFailure(Object e) {
                LogWriteUtils.saveContent2File("create chatGroup step:6 send message to OA fail");
                // The failure object is cast to RequestException, so any other type passed here
                // would throw.
                RequestException requestException = (RequestException) e;
                LogUtil.e("result", "fail-code==" + requestException.getEcode() + " msg==" + requestException.getMessage());
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Receives the room address, the display group name and the timestamp room name once
     * invitations are done and the room record request has been issued.
     */
    public interface MyIsOkCallBack {
        void isOK(String roomJid, String groupName, String roomName);
    }
}
