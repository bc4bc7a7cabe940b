/*
 * Lets the user pick a conversation to forward one stored chat message to, then sends it over HTTP
 * and XMPP. onCreate reads the message uuid from the intent. initView then loads that message and
 * the latest message per conversation from the local database, and puts a "new chat" row at index
 * 0. A tap on that row opens a contact picker, whose result comes back through onActivityResult; a
 * tap on any other row asks for confirmation first. Both paths end in
 * sendMessage(ChatMessageBean), which on a pool thread stores a local copy, posts it to the
 * server, sends the XMPP message, broadcasts the copy and finishes.
 */
package com.jalnelor.chatdemo.ui.activity_chat;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.bean.Session;
import com.jalnelor.chatdemo.bean.SessionDataBean;
import com.jalnelor.chatdemo.db.ChatDbManager;
import com.jalnelor.chatdemo.db.ChatMessageBean;
import com.jalnelor.chatdemo.db.ChatMessageBeanDao;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.jalnelor.chatdemo.http.XutilsTool;
import com.jalnelor.chatdemo.ui.BaseActivity;
import com.jalnelor.chatdemo.ui.adapter.MessageListAdapter;
import com.jalnelor.chatdemo.ui.fragment.MessageListFragment;
import com.jalnelor.chatdemo.ui.view.EmotionInputDetector;
import com.pridavo.oa.utils.LogUtil;
import com.jalnelor.chatdemo.utils.CustomToast;
import com.jalnelor.chatdemo.utils.MyDialogTool;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.jalnelor.chatdemo.utils.UtilsTool;
import com.jalnelor.chatdemo.xmppUtil.ThreadPoolUtils;
import com.jalnelor.chatdemo.xmppUtil.XmppConnectionManager;
import com.jalnelor.chatdemo.xmppUtil.XmppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.greendao.query.WhereCondition;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class ForwardActivity extends BaseActivity implements EmotionInputDetector.SendMessage {

    /**
     * Rows of the full list. initView replaces this list and always puts the "new chat"
     * placeholder at index 0; the click handler compares against that placeholder by reference.
     */
    private List<ChatMessageBean> mList = new ArrayList<ChatMessageBean>();;
    private MessageListAdapter adapter;
    private ListView listView;
    /**
     * The stored message being forwarded, loaded once by uuid. Every send copies its type and
     * content.
     */
    private ChatMessageBean forwardedMessage;
    private String myuuid;

    private TextView toptext;
    private EditText editText;
    private ChatDbManager mChatDbManager;
    /**
     * Filtered rows shown while the search box has text. It is cleared and refilled on each
     * keystroke.
     */
    private List<ChatMessageBean> searchList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting_listview);
        // The uuid of the message to forward; initView needs it to find that message.
        myuuid = getIntent().getStringExtra("uuid");
        initView();
    }

    void initView() {
        toptext = (TextView) findViewById(R.id.textTitleName);
        editText = (EditText) findViewById(R.id.et_search);
        listView = (ListView) findViewById(R.id.lv_listview);
        findViewById(R.id.imageTitleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toptext.setText(getString(R.string.chat_select_contact));
        editText.addTextChangedListener(textWatcher);
        listView.setOnItemClickListener(itemClickListener);
        mChatDbManager = new ChatDbManager();
        // Requires at least one stored message with this uuid, and takes the first. With none,
        // get(0) throws IndexOutOfBoundsException.
        forwardedMessage = mChatDbManager.getAbstractDao().queryBuilder()
                .where(ChatMessageBeanDao.Properties.Uuid.eq(myuuid))
                .build().list().get(0);
        // Latest message of each conversation owned by the current user
        mList = mChatDbManager.getQueryBuilder().where(new WhereCondition
                .StringCondition("T.'time' = "
                + "(select max(time) from \"CHAT_MESSAGE_BEAN\" "
                + "where UserName = T.'UserName')and OwnerID=? order by time desc", ChatConst.uid)).build().list();
        // The placeholder has only a user name set. The query above keeps, for each UserName, the
        // row whose time equals that name's maximum, limited to OwnerID equal to ChatConst.uid,
        // newest first.
        ChatMessageBean bean = new ChatMessageBean();
        bean.setUserName(getString(R.string.chat_forward_create_new_chat));
        mList.add(0, bean);
        adapter = new MessageListAdapter(this, mList, false);
        listView.setAdapter(adapter);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // Reads the item from the adapter in use, which may be the filtered list, so position
            // is not an index into mList.
            final ChatMessageBean item = (ChatMessageBean) adapterView.getAdapter().getItem(position);
            // The reference test matches only the placeholder. The placeholder never shows up in a
            // search, because search matches user content or user id and it has neither.
            if (item == mList.get(0)) {
                Intent intent = new Intent();
                final String packageName = UtilsTool.getAppInfo(ForwardActivity.this);
                // Opens a picker activity by class name inside the package returned by
                // UtilsTool.getAppInfo. Request code 201 is not checked on return.
                intent.setComponent(new ComponentName(packageName, "com.pridavo.oa.content.ChoosePeoActivity"));
                intent.putExtra("isChat", true);
                intent.putExtra("request", 7);
                startActivityForResult(intent, 201);
            } else {
                // Other rows are confirmed first. The dialog text is built from the row's user id,
                // and confirming runs CustonDialogListener for this row.
                MyDialogTool.showCustomDialog(ForwardActivity.this, getString(R.string.chat_forward_send, item.getUserId()), new CustonDialogListener(item));
            }
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Case-sensitive substring match on content or user id. For example, typing "ab" keeps
            // a row whose user id is "xabc" but not one whose id is "XABC". An empty box restores
            // the full list.
            if (!charSequence.toString().isEmpty()) {
                searchList.clear();
                for (ChatMessageBean bean :
                        mList) {
                    if ((bean.getUserContent() != null && bean.getUserContent().contains(charSequence.toString()))
                            || (bean.getUserId() != null && bean.getUserId().contains(charSequence.toString()))) {
                        searchList.add(bean);
                    }
                }
                // A new adapter is set on every change rather than updating the old adapter's
                // data.
                adapter = new MessageListAdapter(ForwardActivity.this, searchList, false);
                listView.setAdapter(adapter);
            } else {
                adapter = new MessageListAdapter(ForwardActivity.this, mList, false);
                listView.setAdapter(adapter);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Checks that the chosen conversation can still receive messages before handing it to
     * sendMessage.
     */
    private class CustonDialogListener implements MyDialogTool.DialogCallBack {

        ChatMessageBean messageBean;

        public CustonDialogListener(ChatMessageBean messageBean) {
            this.messageBean = messageBean;
        }

        @Override
        public void setOnConfrimListener() {
            // A user name containing "@" marks a group room; a plain name is a one-to-one chat.
            // The same test sets the chat flag in both sendMessage overloads.
            if (messageBean.getUserName().contains("@")) {
                // A group send needs a live XMPP connection. Without one, a toast is shown and
                // nothing is sent.
                if (XmppConnectionManager.getInstance().getConnection() == null
                        || !XmppConnectionManager.getInstance().getConnection().isConnected()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.net_error1), Toast.LENGTH_LONG).show();
                    return;
                }
                MultiUserChat muc =
                        new MultiUserChat(XmppConnectionManager.getInstance().getConnection(), messageBean.getUserName());
                // Stops with a toast when the room's service check fails or XmppUtil finds the
                // current user is not a room member.
                if (!MultiUserChat.isServiceEnabled(XmppConnectionManager.getInstance().getConnection(),
                        messageBean.getUserName())
                        || !XmppUtil.isMUCMembers(XmppUtil.getMuc(muc, messageBean.getUserName()))) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.chatnothere), Toast.LENGTH_LONG).show();
                    return;
                }
                sendMessage(messageBean);
            } else {
                // One-to-one chats are sent only if MessageListFragment.getUserbean finds the
                // user; otherwise the method returns without any message.
                if (MessageListFragment.getUserbean(ForwardActivity.this, messageBean.getUserName()) == null) return;
                sendMessage(messageBean);
            }
        }

        @Override
        public void setOnCancelListener() {

        }
    }

    /**
     * Posts the forward to the server's /im/putMessage endpoint, separately from the XMPP send.
     * Types map as follows: 0 or 1 to text with content, 2 or 3 to img, 8 or 9 to file, 10 or 11
     * to "local" with url, icon and local path joined by "|". Any other type sends no flag, type
     * or content.
     */
    private void sendMessage(String toUid, ChatMessageBean bean, String uuid, Long time) {
        int chatFlag = toUid.contains("@") ? 2 : 1;
        RequestParams params = new RequestParams();
        if (bean.getType() == 1 || bean.getType() == 0) {
            params.put("flag", "1");
            params.put("type", "text");
            params.put("content", bean.getUserContent());
        } else if (bean.getType() == 2 || bean.getType() == 3) {
            params.put("flag", "3");
            params.put("type", "img");
        } else if (bean.getType() == 9 || bean.getType() == 8) {
            params.put("flag", "3");
            params.put("type", "file");
        } else if (bean.getType() == 11 || bean.getType() == 10) {
            params.put("flag", "1");
            params.put("type", "local");
            params.put("content", bean.getImageUrl() + "|" + bean.getImageIconUrl() + "|" + bean.getImageLocal());
        }
        params.put("from_uid", ChatConst.uid);
        params.put("to_uid", toUid);
        // The sender address is specialid + uid + "@" + XMPP host. For example, specialid "x", uid
        // "42" and host "h" give "x42@h".
        params.put("of_from", ChatConst.specialid + ChatConst.uid + "@" + ChatConst.XMPP_HOST);
        params.put("uuid", uuid);
        params.put("stime", TimeUtil.getMyStringTime(time));
        params.put("charset", "utf-8");
        // A one-to-one chat builds the recipient's address the same way from toUid and uses
        // msg_type 0. A group chat passes toUid, already a room name, with msg_type 1.
        if (chatFlag == 1) {
            params.put("of_to", ChatConst.specialid + toUid + "@" + ChatConst.XMPP_HOST);
            params.put("msg_type", "0");
        } else {
            params.put("of_to", toUid);
            params.put("msg_type", "1");
        }
        XutilsTool.RequestPost_Host(ChatConst.host + "/im/putMessage", params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(Object error) {
            }
        });
    }

    /**
     * The uuid and time are fixed on the calling thread, so the stored copy, the HTTP post and the
     * XMPP packet all share them.
     */
    private void sendMessage(final ChatMessageBean target) {
        // Written to the field, then copied to a final local, because the Runnable can only
        // capture effectively final values.
        chatflagIndex = target.getUserName().contains("@") ? 2 : 1;
        // A one-element array, so the Runnable can assign the bean it builds and read it later in
        // the same run.
        final ChatMessageBean[] resultBean = new ChatMessageBean[1];
        final String uuid = UUID.randomUUID().toString();
        final Long time = TimeUtil.getNormolLongTime();
        final int finalChatflag = chatflagIndex;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                MultiUserChat muc = null;
                // The room object is built only for group chats. It stays null for one-to-one
                // chats, where it is not used.
                if (finalChatflag == 2) {
                    muc = new MultiUserChat(XmppConnectionManager
                            .getInstance().getConnection(), target.getUserName());
                }
                Session session = new Session();
                // Each branch stores a copy through getTbub with sendState 1 and builds the
                // Session that becomes the XMPP body. Image sources collapse to type 3, files to
                // 9, locations to 11 and text to 1. Any other type builds no bean and leaves
                // resultBean[0] null.
                if (forwardedMessage.getType() == 1 || forwardedMessage.getType() == 0) {
                    resultBean[0] = getTbub(target.getUserName(),
                            target.getUserId(),
                            1,
                            forwardedMessage.getUserContent(),
                            null, null, null, null, null,
                            0f, 1, uuid, time);
                    session.setType("text");
                    session.setData(forwardedMessage.getUserContent());
                    session.setSend_time(TimeUtil.getMyStringTime(time));
                } else if (forwardedMessage.getType() == 2 || forwardedMessage.getType() == 3) {
                    resultBean[0] = getTbub(target.getUserName(),
                            target.getUserId(),
                            3,
                            "[" + getString(R.string.img) + "]",
                            forwardedMessage.getImageIconUrl(),
                            forwardedMessage.getImageUrl(),
                            forwardedMessage.getImageLocal(), null, null, 0f, 1, uuid, time);
                    SessionDataBean bean = new SessionDataBean();
                    bean.setFile_url(forwardedMessage.getImageUrl());
                    bean.setThumbnail_url(forwardedMessage.getImageIconUrl());
                    session.setType("img");
                    session.setSend_time(TimeUtil.getMyStringTime(time));
                    session.setData(bean);
                } else if (forwardedMessage.getType() == 9 || forwardedMessage.getType() == 8) {
                    resultBean[0] = getTbub(target.getUserName(),
                            target.getUserId(),
                            9,
                            "[" + getString(R.string.im_file) + "]",
                            forwardedMessage.getImageIconUrl(),
                            forwardedMessage.getImageUrl(),
                            forwardedMessage.getImageLocal(), null, null, 0f, 1, uuid, time);
                    // For files, the stored fields carry other meanings: the local path is sent as
                    // the file URL, the image URL as the file name and the icon URL as the file
                    // size.
                    SessionDataBean bean = new SessionDataBean();
                    bean.setFile_url(forwardedMessage.getImageLocal());
                    bean.setFile_name(forwardedMessage.getImageUrl());
                    bean.setFile_size(forwardedMessage.getImageIconUrl());
                    session.setType("file");
                    session.setSend_time(TimeUtil.getMyStringTime(time));
                    session.setData(bean);
                } else if (forwardedMessage.getType() == 11 || forwardedMessage.getType() == 10) {
                    resultBean[0] = getTbub(target.getUserName(),
                            target.getUserId(),
                            11,
                            forwardedMessage.getUserContent(),
                            forwardedMessage.getImageIconUrl(),
                            forwardedMessage.getImageUrl(),
                            forwardedMessage.getImageLocal(), null, null, 0f, 1, uuid, time);
                    session.setType("local");
                    session.setSend_time(TimeUtil.getMyStringTime(time));
                    session.setData(forwardedMessage.getImageUrl() + "|" + forwardedMessage.getImageIconUrl() + "|" + forwardedMessage.getImageLocal());
                }
                // For a one-to-one chat, XmppUtil.register is called for the recipient account.
                // Only results 1 and 2 let the send continue; any other result marks the copy
                // failed.
                if (finalChatflag == 1) {
                    int registerStatus = XmppUtil.register(XmppConnectionManager
                            .getInstance().getConnection(), ChatConst.specialid + target.getUserName(), "123456");
                    if (registerStatus != 1 && registerStatus != 2) {
                        sendFailed(resultBean[0]);
                        return;
                    }
                }
                // The HTTP post happens before the XMPP send and is not undone if that send then
                // fails.
                sendMessage(target.getUserName(), forwardedMessage, uuid, time);
                try {
                    Message message = new Message();
                    // The packet id reuses the uuid, so the XMPP message matches the stored copy
                    // and the server record.
                    message.setPacketID(uuid);
                    message.setBody(JSON.toJSONString(session));
                    if (finalChatflag == 1) {
                        XmppUtil.sendMessage(XmppConnectionManager
                                .getInstance().getConnection(), message, target.getUserName());
                    } else {
                        message.setType(Message.Type.groupchat);
                        message.setFrom(ChatConst.specialid + ChatConst.uid + "@" + ChatConst.XMPP_HOST);
                        message.setTo(target.getUserName().split("@")[0] + "@gsrooms." + XmppConnectionManager
                                .getInstance().getConnection().getServiceName());
                        // If no room object is obtained, the run ends with no failure mark, no
                        // broadcast and no finish.
                        if (XmppUtil.getMuc(muc, target.getUserName()) == null) {
                            return;
                        }
                        XmppUtil.getMuc(muc, target.getUserName()).sendMessage(message);
                    }
                } catch (XMPPException e) {
                    e.printStackTrace();
                    sendFailed(resultBean[0]);
                    return;
                }
                // The broadcast is limited to this app's package and carries the stored copy under
                // "data". finish is then called from the pool thread.
                Intent intent = new Intent("com.android.qq.addfriend");
                intent.setPackage(getPackageName());
                intent.putExtra("data", resultBean[0]);
                LogUtil.e("TAG_GSB","-=-=" + resultBean[0]);
                sendBroadcast(intent);
                finish();
            }
        });
    }

    /**
     * 转发未发出：本地记录标为发送失败（3），提示后留在本页
     */
    private void sendFailed(ChatMessageBean bean) {
        // update writes the new state to the row getTbub inserted for this bean.
        bean.setSendState(3);
        mChatDbManager.getAbstractDao().update(bean);
        // This method is reached from the pool thread, so the toast is posted to the main thread.
        runOnUiThread(() -> CustomToast.showToast(getApplicationContext(), R.string.send_fail));
    }

    /**
     * A scratch copy of the chat flag; only sendMessage sets and reads it.
     */
    private int chatflagIndex = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data, whatever the request or result code, is taken as a picked
        // contact. "jid" becomes the user name and "name" the user id, and the message is sent
        // without the confirmation dialog or the checks in CustonDialogListener.
        if (data == null) return;
        ChatMessageBean bean = new ChatMessageBean();
        bean.setUserName(data.getStringExtra("jid"));
        bean.setUserId(data.getStringExtra("name"));
        sendMessage(bean);
    }

    /**
     * The input-detector callbacks are not used on this screen and are left empty.
     */
    @Override
    public void sendWorkFlow(String content) {

    }

    @Override
    public void sendText(String message) {

    }

    @Override
    public void sendVoice(float seconds, String filePath) {

    }

    @Override
    public void intent_last() {

    }

    @Override
    public void sendatName(String userName, int satrt, int end) {

    }

    @Override
    public void stop_voice() {

    }

    /**
     * Builds the local copy for the target conversation and stamps it with the current user's id,
     * name and avatar from ChatConst. It inserts the copy before returning, so every call adds a
     * database row even if the send fails later.
     */
    public ChatMessageBean getTbub(String name,
                                   String userId,
                                   int type,
                                   String userConten,
                                   String imageIconUrl,
                                   String imageUrl,
                                   String imageLoca,
                                   String userVoicePath,
                                   String userVoiceUrl,
                                   Float userVoiceTime,
                                   int flag,
                                   String uploadCodeId,
                                   Long time) {
        ChatMessageBean bean = new ChatMessageBean();
        bean.setUserName(name);
        bean.setTime(time);
        bean.setType(type);
        bean.setUserId(userId);
        bean.setUserContent(userConten);
        bean.setImageIconUrl(imageIconUrl);
        bean.setImageUrl(imageUrl);
        bean.setUserVoicePath(userVoicePath);
        bean.setUserVoiceUrl(userVoiceUrl);
        bean.setUserVoiceTime(userVoiceTime);
        bean.setSendState(flag);
        bean.setImageLocal(imageLoca);
        bean.setUuid(uploadCodeId);
        bean.setGUserID(ChatConst.uid);
        bean.setGUserName(ChatConst.username);
        bean.setAvatar(ChatConst.avatar);
        mChatDbManager.insert(bean);
        return bean;
    }
}
