/*
 * Shows and edits the settings of one XMPP multi-user chat room: the member grid, the room name,
 * the pin, do-not-disturb and invite-permission switches, history and media links, clearing of
 * local messages, and leaving, dissolving or restoring the room. onCreate reads the room id and
 * flags from the Intent. For a group chat it then fetches the room record over HTTP, and that
 * reply builds the member list from the cached address book and starts the privacy-settings fetch,
 * which finally decides which rows are shown. Most actions both act on the XMPP room through
 * MultiUserChat and post a matching backend request, and group notices go out both ways through
 * sendGroupMes. Results from child screens change memberList, and a RELOAD_DATA broadcast reruns
 * the whole fetch chain.
 */
package com.jalnelor.chatdemo.ui.activity_chat;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.bean.MyIQ;
import com.jalnelor.chatdemo.bean.RoomPeopleBean;
import com.jalnelor.chatdemo.bean.Session;
import com.jalnelor.chatdemo.bean.UserBean;
import com.jalnelor.chatdemo.db.ChatDbManager;
import com.jalnelor.chatdemo.db.ChatMessageBean;
import com.jalnelor.chatdemo.db.ChatMessageBeanDao;
import com.pridavo.oa.http.RequestException;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.jalnelor.chatdemo.http.XutilsTool;
import com.jalnelor.chatdemo.ui.BaseActivity;
import com.jalnelor.chatdemo.ui.activity.GroupChooseActivity;
import com.jalnelor.chatdemo.ui.activity.HistorySearchActivity;
import com.jalnelor.chatdemo.ui.activity.ImageAndFileActivity;
import com.jalnelor.chatdemo.ui.adapter.ChatSettingGridAdapter;
import com.jalnelor.chatdemo.ui.view.MyGridView;
import com.jalnelor.chatdemo.ui.view.SlipButton;
import com.pridavo.oa.utils.ACache;
import com.jalnelor.chatdemo.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.LogUtil;
import com.jalnelor.chatdemo.utils.LogWriteUtils;
import com.jalnelor.chatdemo.utils.MyDialogTool;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.jalnelor.chatdemo.utils.UtilsTool;
import com.jalnelor.chatdemo.xmppUtil.ChatHelp;
import com.jalnelor.chatdemo.xmppUtil.XmppConnectionManager;
import com.jalnelor.chatdemo.xmppUtil.XmppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class ChatSettingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mGridLL;
    private RelativeLayout rl_im_debug_1;
    private MyGridView mGridView;
    /**
     * Room members matched against the cached address book, in member-uid order, with the creator
     * moved first when the current user owns the room. It backs the grid, so every change here
     * must be followed by an adapter notify and a refresh of the title and count labels.
     */
    private List<UserBean> memberList = new ArrayList<>();
    private ChatSettingGridAdapter adapter;
    private SlipButton top;
    private ImageView back;
    private RelativeLayout mDeleteBtn, mInvite, mChatRoomRel, mChatAdd, mChatNum;
    private SlipButton mInviteMembere, mDisturb;
    /**
     * Starts equal to the groupJid extra, like targetId, but initListener appends "@" and the XMPP
     * host when it is missing. From then on jid is the qualified room address used for XMPP and
     * for most requests, while targetId keeps the raw extra.
     */
    private String jid;
    /**
     * True only when the uid stored under "uid" equals the room's creator uid from getGroupInfo.
     * It selects dissolve or restore instead of leave, and shows the add-member row and the invite
     * switch.
     */
    private boolean isCreated = false;
    /**
     * Set once local messages have been cleared, and returned to the caller as the "finish" extra
     * in onBackPressed.
     */
    private boolean isfinish = false;
    private TextView mTitle;
    private TextView mDelete;
    private TextView mClearMes, mNum;
    private TextView mImgAndFile;
    /**
     * Begins as the list_id extra and is replaced by the list_id in the getDisturb reply.
     * setDisturb sends whichever value is current.
     */
    private String mListId = "";
    private String mDiscussionName;
    /**
     * From the isChatOrGroup extra, false by default. False makes onCreate fetch room info. In
     * getDisturb, true selects msg_type "0" and adds the host to of_to.
     */
    private boolean mConversationType;
    /**
     * Local mirror of the do-not-disturb state. getDisturb sets it from the server, and each
     * accepted setDisturb flips it.
     */
    private boolean msg_free=false;

    private RoomPeopleBean mPeopleBean;
    /**
     * Only the creator gets this set: 0 when the room status is 0 and -1 when it is -1. Any other
     * status leaves it unchanged. 0 leads to the dissolve dialog and -1 to the restore dialog.
     */
    private int isDissolve = 0;
    private String targetId;
    private TextView mChatRoomName;
    private String createId;
    /**
     * Tells exitRoom's success callback what the request was for: 1 means this user left, 2 means
     * members were removed, and any other value is treated as a dissolve.
     */
    private int isDelete = 0;
    /**
     * Only the eighth tap on the title reveals the hidden debug row. Later taps keep counting but
     * change nothing.
     */
    private int countVisible = 0; // 点击次数
    /**
     * nameStr and uidStr are rebuilt on the invite worker thread as comma-joined lists of the new
     * members. The trailing comma is trimmed before use.
     */
    private String nameStr = "";
    private String uidStr = "";
    /**
     * Whether ordinary members may invite others. It is read from "rinvite" in getDisturb, updated
     * after setInvite succeeds, and returned as "rInvite" on back.
     */
    private boolean isInvite;
    private ReLoadDataReceive reLoadDataReceive;//接收广播，刷新界面
    /**
     * Address book parsed from the ACache entry "addressbook". getPeople and the add-member result
     * look members up in it by uid.
     */
    private List<UserBean> userBeans;
    /**
     * Stays null when no connection existed at onCreate. Every later use passes it to
     * XmppUtil.getMuc together with a room id.
     */
    private MultiUserChat muc;
    private ChatActivity chatActivity;

    private CheckBox cb_debug;

    /**
     * Broadcast action that makes ReLoadDataReceive refetch the room.
     */
    public static final String RELOAD_DATA = "reload_data";


    private static ChatSettingActivity setting;

    public static ChatSettingActivity newInstance() {
        if(setting==null) {
            setting=new ChatSettingActivity();
        }
        return setting;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_setting);

        //获取是群聊还是单聊
        mDiscussionName = getIntent().getStringExtra("subjectName");
        mConversationType = getIntent().getBooleanExtra("isChatOrGroup", false);
        targetId = getIntent().getStringExtra("groupJid");
        jid = getIntent().getStringExtra("groupJid");
        mListId = getIntent().getStringExtra("list_id");
        // The room object can only be built from a live connection object. Without one, muc stays
        // null.
        if (XmppConnectionManager.getInstance().getConnection() != null) {
            muc = new MultiUserChat(XmppConnectionManager.getInstance().getConnection(), jid);
        }
        initView();
        // Only a group chat (isChatOrGroup false) fetches room info. For a single chat,
        // showViewByConversationType never runs at setup, so the rows keep their layout defaults.
        // The dialog shown here is dismissed by the getGroupInfo and getDisturb callbacks.
        if (!mConversationType) {
            DialogUtil.getInstance().showProgressDialog(this);
            getGroupInfo(targetId);
        }
        // Must run after initView because it reads the pin switch. It also rewrites jid, so
        // anything that needs the qualified address must come after it.
        initListener();
        //注册广播接收，刷新界面
        reLoadDataReceive = new ReLoadDataReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RELOAD_DATA);
        registerReceiver(reLoadDataReceive, intentFilter);
    }


    /**
     * 获取群组信息
     */
    private void getGroupInfo(String targetId) {
        // Posts flag 9 with the room id to getSingleRoom. The JSON reply maps onto RoomPeopleBean,
        // whose creator uid, name, status and member uids drive the rest of the screen.
        RequestParams params = new RequestParams();
        params.put("flag", "9");
        params.put("room_id", targetId);
        XutilsTool.RequestPost_Host(ChatConst.host + "/im/getSingleRoom", params, new RequestListener() {

            @Override
            public void onSuccess(Object obj) {
                try {
                    mPeopleBean = JSON.parseObject(obj.toString(), RoomPeopleBean.class);
                    createId = mPeopleBean.getRset_uid();
                    String uid = Cfg.loadStr(ChatSettingActivity.this, "uid", "");
                    mDiscussionName = mPeopleBean.getRname();

                    // String.equals returns false for a null createId, so a reply without a
                    // creator makes this user a plain member.
                    if (uid.equals(createId)) {
                        isCreated = true;
                    } else {
                        isCreated = false;
                    }
                    //isCreate：表示是否是群主
                    if (isCreated) {
                        //创建者
                        if (mPeopleBean.getRoomStatus() == 0) {
                            isDissolve = 0;
                            mDelete.setText("解散群聊");
                        } else if (-1 == mPeopleBean.getRoomStatus()) {
                            isDissolve = -1;
                            mDelete.setText("恢复群聊");
                        }

                    } else {
                        mDelete.setText("退出群聊");

                    }
                    if (mPeopleBean != null) {
                        getPeople();
                    }
                    // Called after the members are built so that showViewByConversationType,
                    // reached through getDisturb, sees the final isCreated.
                    getDisturb();

                } catch (Exception e) {
                    // Any parse or null failure above lands here: the network-error toast is shown
                    // and getDisturb is never called, so the row visibility is not set up. The
                    // dialog is still dismissed below.
                    Toast.makeText(ChatSettingActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }

                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object obj) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * 获取群员信息
     */
    private void getPeople() {
        // When the cached address book is missing or empty, this returns at once and memberList
        // and the grid keep their previous contents.
        userBeans = JSON.parseArray(ACache.get(this).getAsString("addressbook"), UserBean.class);
        if (userBeans == null || userBeans.size() == 0) {
            return;
        }
        if (memberList != null && memberList.size() > 0) memberList.clear();
        // Rmember_uid is a comma-separated uid list. Duplicates are dropped and the first
        // occurrence kept, so "a,b,a" gives [a, b].
        String memberStr = mPeopleBean.getRmember_uid();
        String[] memberUids = memberStr.split(",");
        List<String> userIdList = new ArrayList<>();
        for (int a = 0; a < memberUids.length; a++) {
            if (!userIdList.contains(memberUids[a])) {
                userIdList.add(memberUids[a]);
            }
        }
        if (userIdList.size() > 0) {
            // Each uid takes the first address-book entry with that uid. Uids not in the address
            // book are skipped, so memberList can be shorter than the room's member list.
            for (int i = 0; i < userIdList.size(); i++) {
                for (int i1 = 0; i1 < userBeans.size(); i1++) {
                    if (userBeans.get(i1).getUid().equals(userIdList.get(i))) {
                        memberList.add(userBeans.get(i1));
                        break;
                    }
                }

            }
        }
        // Moves the creator to the front only for the room owner. For example, [b, a] with creator
        // a becomes [a, b]; if the creator is not in the list, the order is unchanged.
        if (isCreated) {   //是否是群主
            //将创建者放在首位
            if (memberList != null && memberList.size() >= 1) {
                if (!TextUtils.equals(createId, memberList.get(0).getUid())) {
                    for (int i = 0; i < memberList.size(); i++) {
                        if (TextUtils.equals(createId, memberList.get(i).getUid())) {
                            UserBean creator = memberList.get(i);
                            memberList.remove(i);
                            memberList.add(0, creator);
                            break;
                        }
                    }
                }

            }
        }
        // The adapter is created on the first non-empty load and only notified afterwards. An
        // empty result updates neither the grid nor the counts.
        if (memberList != null && memberList.size() >= 1) {
            if (adapter == null) {
                adapter = new ChatSettingGridAdapter(ChatSettingActivity.this, memberList);
                mGridView.setAdapter(adapter);

            } else {
                adapter.notifyDataSetChanged();
            }
            mTitle.setText(getString(R.string.setting_text, memberList.size()));
            mNum.setText(getString(R.string.chat_setting_people_num, memberList.size()+""));
        }
    }

    private void initView() {
        rl_im_debug_1 = (RelativeLayout) findViewById(R.id.rl_im_debug_1);
        top = (SlipButton) findViewById(R.id.splitbutton2);
        mInviteMembere = (SlipButton) findViewById(R.id.splitbutton1);
        mDisturb = (SlipButton) findViewById(R.id.splitbutton3);
        back = (ImageView) findViewById(R.id.imageTitleBack);
        mChatRoomName = (TextView) findViewById(R.id.de_chatroom_name);
        mDeleteBtn = (RelativeLayout) findViewById(R.id.de_fr_delete);
        mDelete = (TextView) findViewById(R.id.de_fr_delete1);
        mChatRoomRel = (RelativeLayout) findViewById(R.id.de_set_chatroom_name);
        mChatAdd = (RelativeLayout) findViewById(R.id.de_set_add);
        mChatNum = (RelativeLayout) findViewById(R.id.de_set_chatroom_rl_numb);
        mGridLL = (LinearLayout) findViewById(R.id.ll_gridview);
        mClearMes = (TextView) findViewById(R.id.tv_clear_mes);
        mImgAndFile = (TextView) findViewById(R.id.tv_img_and_file);

        mTitle = (TextView) findViewById(R.id.textTitleName);
        mInvite = (RelativeLayout) findViewById(R.id.rl_invite);
        mNum = (TextView) findViewById(R.id.de_chatroom_num);
        mGridView = (MyGridView) findViewById(R.id.discu_gridview);
        mTitle.setText(getString(R.string.setting_title));
        back.setOnClickListener(this);
        mChatAdd.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
        mChatRoomRel.setOnClickListener(this);
        mGridLL.setOnClickListener(this);
        mChatNum.setOnClickListener(this);
        mClearMes.setOnClickListener(this);
        mImgAndFile.setOnClickListener(this);
        mTitle.setOnClickListener(this);
        findViewById(R.id.tv_history_search).setOnClickListener(this);
        cb_debug = (CheckBox) findViewById(R.id.cb_debug);
        // The debug row and checkbox start from the stored "is_debug" value, where "1" means on
        // and anything else means off.
        if (TextUtils.equals("1", Cfg.loadStr(this, "is_debug", ""))) {
            rl_im_debug_1.setVisibility(View.VISIBLE);
            cb_debug.setChecked(true);
        } else {
            rl_im_debug_1.setVisibility(View.GONE);
            cb_debug.setChecked(false);
        }
        // Toggling stores "1" or "0" under is_debug. The row's visibility is not changed here,
        // only at the next initView.
        cb_debug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cb_debug.setChecked(isChecked);
                if (isChecked) {
                    Cfg.saveStr(ChatSettingActivity.this, "is_debug", "1");
                } else {
                    Cfg.saveStr(ChatSettingActivity.this, "is_debug", "0");
                }
            }
        });
    }

    private void GetMember(List<String> member) {
        if (member != null && member.size() > 0) {
            createId = member.get(0);//创建者id赋值
            if (ChatConst.uid.equals(createId))//是创建者
            {
                isCreated = true;

            }

        }

    }

    /****************************************************
     * 根据当前的聊天室的会话类型,设置当前聊天室不同的DemoView
     * <p/>
     * 聊天的信息设置界面分为两种: 群聊 或 单聊
     */
    private void showViewByConversationType() {
        mChatRoomName.setText(mDiscussionName);
        //公共布局
        mDeleteBtn.setVisibility(View.VISIBLE);
        mChatRoomRel.setVisibility(View.VISIBLE);
        mChatNum.setVisibility(View.VISIBLE);
        mInvite.setVisibility(View.VISIBLE);
        mGridView.setVisibility(View.VISIBLE);
        mDisturb.SetOnChangedListener(new DisturbListener());
        mDisturb.setChange(msg_free);
        // The owner gets the add row and the invite switch restored from isInvite. A non-owner
        // always has the invite row hidden, and gets the add row only when invitations are open.
        if (isCreated) {
            mChatAdd.setVisibility(View.VISIBLE);
            mInviteMembere.setCheck(isInvite);
            mInviteMembere.SetOnChangedListener(new InviteMembereListener());
            chatActivity=new ChatActivity();
        } else {
            if (isInvite) {
                mChatAdd.setVisibility(View.VISIBLE);
                mInvite.setVisibility(View.GONE);
            } else {
                mInvite.setVisibility(View.GONE);
            }
        }
    }

    private void initListener() {

        // Requires the groupJid extra. The host is appended only when it is absent, so "room1"
        // becomes "room1@" plus the host, while an already qualified address stays as it is.
        if (!jid.contains(ChatConst.XMPP_HOST))
            jid = jid + "@" + ChatConst.XMPP_HOST;
        // The pin state is read and written per targetId, the raw extra, not the qualified jid.
        top.setCheck(ChatHelp.getInstance(this).getIsTop(targetId));
        top.SetOnChangedListener(new topListener());

    }

    private class topListener implements SlipButton.OnChangedListener {

        @Override
        public void OnChanged(boolean CheckState) {
            if (CheckState) {
                // Stores the pin through ChatHelp, then sends the same com.android.qq.addfriend
                // broadcast this screen sends after every change that affects the conversation
                // list.
                ChatHelp.getInstance(ChatSettingActivity.this).addTop(targetId);
            } else {
                ChatHelp.getInstance(ChatSettingActivity.this).deleteTop(targetId);
            }
            sendBroadcast(new Intent("com.android.qq.addfriend"));

        }

    }

    /**
     * 免打扰事件
     */
    private class DisturbListener implements SlipButton.OnChangedListener {
        public void OnChanged(boolean CheckState) {
            if (CheckState) {
                // Checked sends type "1" and unchecked sends "0". The switch is reconciled
                // afterwards in setDisturb's callbacks.
                setDisturb("1");
            } else {
                setDisturb("0");
            }
        }

    }

    /**
     * 邀请按钮点击事件
     */
    private class InviteMembereListener implements SlipButton.OnChangedListener {
        public void OnChanged(boolean CheckState) {
            // "1" is sent only when the switch is checked and enabled, so a disabled switch sends
            // "0" even when checked.
            if (CheckState&&mInviteMembere.isEnabled()) {
                setInvite("1");
            } else {
                setInvite("0");
            }
        }

    }

    /**
     * 修改群组名称
     *
     * @param groupName
     */
    private void ChangeGroupName(String groupName) {
        try {
            // The caller trims the text first, so a name of only spaces is rejected here too.
            if (TextUtils.isEmpty(groupName)) {
                Toast.makeText(ChatSettingActivity.this, "群组名称不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            //改变房间名--openfire
            XmppUtil.getMuc(muc, targetId).changeSubject(groupName);
            Toast.makeText(ChatSettingActivity.this, getString(R.string.groupname_change_succese), Toast.LENGTH_SHORT).show();
            //改变房间名--OA
            changeRoomName(groupName);
            //发送群通知
            sendGroupMes(getString(R.string.change_group_name) + ":" + groupName);
            //改变群组名
            mChatRoomName.setText(groupName);

            //更新本地消息记录中的群名称
            ChatDbManager chatDbManager = new ChatDbManager();
            // Every locally stored message whose UserName is targetId gets its UserId set to the
            // new name, one update call per row.
            List<ChatMessageBean> data = chatDbManager.getAbstractDao().queryBuilder().where(ChatMessageBeanDao.Properties.UserName.eq(targetId)).build().list();
            if (data != null) {
                for (ChatMessageBean bean : data) {
                    bean.setUserId(groupName);
                    chatDbManager.getAbstractDao().update(bean);
                }
            }

            sendBroadcast(new Intent("com.android.qq.addfriend"));
        } catch (XMPPException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {
        // While there is no connection or it is disconnected, every click is ignored, including
        // back.
        if (XmppConnectionManager.getInstance().getConnection() == null
                || !XmppConnectionManager.getInstance().getConnection().isConnected()) {
            Toast.makeText(getApplicationContext(), getString(R.string.connect_fail), Toast.LENGTH_LONG)
                    .show();
            return;
        }
        if (v.getId() == R.id.imageTitleBack) {//返回按钮
            onBackPressed();
        } else if (v.getId() == R.id.de_fr_delete) {  //群成员页解散群聊或取消解散
            // The owner dissolves or restores depending on isDissolve, and every other member
            // leaves. If isDissolve is neither 0 nor -1, the owner's tap does nothing.
            if (isCreated) {
                //是否是群主
                if (isDissolve == 0) {
                    LogWriteUtils.saveContent2File("exit group step1: ");
                    MyDialogTool.showCustomDialog(this, getString(R.string.is_disband_group), new ExitGroupListener());
                } else if (-1 == isDissolve) {
                    MyDialogTool.showCustomDialog(this, "是否恢复该群聊？", new ExitGroupListener());
                }

            } else { //退出群聊
                // Set before exitRoom so its success callback shows the leave toast and finishes
                // both screens.
                isDelete = 1;
                sendGroupMes(getString(R.string.exit_group));
                //向房间发送离开的IQ
                MyIQ iq = new MyIQ();
                iq.setType(IQ.Type.SET);
                iq.setFrom(ChatConst.uid + "@" + ChatConst.XMPP_HOST);
                iq.setTo(targetId);
                XmppConnectionManager.getInstance().getConnection().sendPacket(iq);
                // The backend expects the part of ChatConst.uid after "pq", so "pq123" becomes
                // "123". A uid without "pq" skips the backend call, since an empty string would
                // make exitRoom send opt "2" instead of removing one member.
                String exitUid = ChatConst.uid.contains("pq") ? ChatConst.uid.split("pq")[1] : "";
                if (!TextUtils.isEmpty(exitUid)) {
                    exitRoom(exitUid);
                }
                // The toast and both finishes happen at once, without waiting for the backend
                // reply.
                Toast.makeText(ChatSettingActivity.this, getString(R.string.you_exit_group), Toast.LENGTH_SHORT).show();
                ChatActivity.getContext().finish();
                ChatSettingActivity.this.finish();
            }
        } else if (v.getId() == R.id.de_set_chatroom_name) {
            // The edit field is prefilled with the current name and the cursor placed at its end.
            // The new name is applied only through the positive button.
            final EditText editText = new EditText(ChatSettingActivity.this);
            editText.setText(mChatRoomName.getText().toString().trim());
            editText.setSelection(mChatRoomName.getText().length());
            new AlertDialog.Builder(ChatSettingActivity.this).setTitle(getString(R.string.change_group_name1)).setView(editText)
                    .setNegativeButton(getString(R.string.cancle), null)
                    .setPositiveButton(getString(R.string.right), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ChangeGroupName(editText.getText().toString().trim());
                        }
                    }).show();
        } else if (v.getId() == R.id.tv_clear_mes) {  //清空聊天页记录
            // Clearing does not delete rows. Every local message of this room gets type 999 and
            // all of them are written back in one transaction. With no rows nothing happens, no
            // toast appears and isfinish stays false.
            ChatDbManager chatDbManager = new ChatDbManager();
            List<ChatMessageBean> data = chatDbManager.getAbstractDao().queryBuilder().where(ChatMessageBeanDao.Properties.UserName.eq(targetId)).build().list();
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setType(999);
                }
                chatDbManager.getAbstractDao().updateInTx(data);
                sendBroadcast(new Intent("com.android.qq.addfriend"));
                isfinish = true;
                Toast.makeText(ChatSettingActivity.this, getString(R.string.clear_ok), Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.tv_img_and_file) { //查看群聊天的图片和文件

            Intent intentImageAndFile = new Intent(ChatSettingActivity.this, ImageAndFileActivity.class);
            // The media screen gets the qualified jid, while history search below gets the raw
            // targetId.
            intentImageAndFile.putExtra("jid", jid);
            startActivity(intentImageAndFile);
        } else if (v.getId() == R.id.de_set_chatroom_rl_numb || v.getId() == R.id.ll_gridview) {  //点击群成员，进入群成员页
            // Opens the member screen with request code 1, passing the members as JSON with flag
            // 1. Removed uids come back in onActivityResult.
            Intent intent = new Intent(ChatSettingActivity.this, GroupChooseActivity.class);
            intent.putExtra("title", getString(R.string.groupbody));
            intent.putExtra("num", memberList.size());
            intent.putExtra("flag", 1);
            intent.putExtra("data", JSON.toJSONString(memberList));
            intent.putExtra("jid", jid);
            intent.putExtra("subjectName", mDiscussionName);
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.de_set_add) { //添加成员
            // Starts an activity by explicit component in the package that UtilsTool.getAppInfo
            // reports, passing the current members as JSON. The chosen uids return with request
            // code 2.
            Intent intent = new Intent();
            String pkgName = UtilsTool.getAppInfo(this);
            ComponentName comp = new ComponentName(pkgName, "com.pridavo.oa.content.ChoosePeoNoWxActivity");
            intent.setComponent(comp);
            intent.putExtra("AddDiscuMember", JSON.toJSONString(memberList));
            intent.putExtra("request", 10);
            startActivityForResult(intent, 2);

        } else if (v.getId() == R.id.tv_history_search) { //历史点击
            // Uses request code 101, which onActivityResult does not handle.
            Intent intent = new Intent(ChatSettingActivity.this, HistorySearchActivity.class);
            intent.putExtra("jid", targetId);
            intent.putExtra("subjectName", getIntent().getStringExtra("subjectName"));
            startActivityForResult(intent, 101);
        } else if (v.getId() == R.id.textTitleName) {

            countVisible++;
            if (countVisible == 8) {
                //显示调试开关
                rl_im_debug_1.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null or disconnected connection only shows a toast. Any result from the child screen
        // is then dropped, so member edits made there are not applied.
        if (XmppConnectionManager.getInstance().getConnection() != null) {
            if (!XmppConnectionManager.getInstance().getConnection().isConnected()) {
                Toast.makeText(getApplicationContext(), getString(R.string.connect_fail), Toast.LENGTH_LONG).show();
                return;
            }
            // Results that are not RESULT_OK, and request codes other than 1 and 2, are ignored.
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 1://请求码为1
                        // deleteDiscuMember carries a JSON array of uids. Every memberList entry
                        // with a matching uid is collected first and removed afterwards, so no
                        // entry is skipped while the list changes.
                        List<String> deletedUids = JSON.parseArray(data.getStringExtra("deleteDiscuMember"), String.class);
                        List<UserBean> deleteMember = new ArrayList<UserBean>();

                        for (String uid : deletedUids) {
                            int count = memberList.size();
                            for (int i = 0; i < count; i++) {
                                if (memberList.get(i).getUid().equals(uid))
                                    deleteMember.add(memberList.get(i));
                            }
                        }
                        String delete_uid = "";
                        String delete_name = "";
                        // Names and uids are joined with commas and the trailing comma trimmed, so
                        // members a and b give "a,b". isDelete becomes 2 only when something was
                        // removed.
                        for (UserBean bean : deleteMember) {
                            delete_name += bean.getName() + ",";
                            delete_uid += bean.getUid() + ",";
                            memberList.remove(bean);
                        }
                        if (delete_name != null && delete_name.length() > 0) {
                            delete_name = delete_name.substring(0, delete_name.length() - 1);
                            delete_uid = delete_uid.substring(0, delete_uid.length() - 1);
                            isDelete = 2;
                            String joinedUids = "";
                            if (deleteMember.size() > 0) {
                                for (int i = 0; i < deleteMember.size(); i++) {
                                    joinedUids = joinedUids + deleteMember.get(i).getUid() + ",";
                                }
                            }

                        }
                        // The title and count are refreshed from the shortened list.
                        mTitle.setText(getString(R.string.setting_text, memberList.size()));
                        mNum.setText(getString(R.string.chat_setting_people_num, memberList.size()+""));
                        adapter.notifyDataSetChanged();
                        break;
                    case 2: //请求码为2
                        // addDiscuMember carries a JSON array of the chosen uids.
                        List<String> addMember = JSON.parseArray(data.getStringExtra("addDiscuMember"), String.class);

                        // oldMemberCount is the member count before the additions. The worker thread
                        // invites only entries from that index on, so members already in the room
                        // are not re-invited. It must stay effectively final because the Runnable
                        // captures it.
                        int oldMemberCount = memberList.size();
                        // A null address book is replaced by an empty list, so no member is added
                        // in that case.
                        for (UserBean bean : userBeans != null ? userBeans : new ArrayList<UserBean>()) {
                            for (int i = oldMemberCount; i < addMember.size(); i++) {
                                if (addMember.get(i).equals(bean.getUid())) {
                                    memberList.add(bean);
                                }
                            }
                        }
                        // The XMPP invites run on a worker thread. The title, count and grid below
                        // update at once without waiting for them.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                // The worker reads memberList and writes nameStr and uidStr, which
                                // the UI thread can touch too.
                                MultiUserChat multiUserChat = XmppUtil.getMuc(muc, jid);
                                nameStr = "";
                                uidStr = "";
                                // Each new member is invited at companyId + uid + "@" + host, with
                                // the room name as the reason. For uid 7 that is companyId
                                // followed by "7@" and the host.
                                for (int i = oldMemberCount; i < memberList.size(); i++) {

                                    //单独邀请     muc  当前聊天室
                                    LogWriteUtils.saveContent2File("invite people ");
                                    multiUserChat.invite(ChatConst.companyId + memberList.get(i).getUid()
                                            + "@" + ChatConst.XMPP_HOST, mDiscussionName);
                                    nameStr = nameStr + memberList.get(i).getName() + ",";
                                    uidStr = uidStr + memberList.get(i).getUid() + ",";
                                }
                                // Only when someone was invited: the trimmed lists go to the
                                // backend and a notice is sent to the room. invitePeople's success
                                // callback finishes this screen.
                                if (nameStr != null && nameStr.length() > 0) {
                                    nameStr = nameStr.substring(0, nameStr.length() - 1);
                                    uidStr = uidStr.substring(0, uidStr.length() - 1);
                                    invitePeople(uidStr, nameStr);
                                    //发送邀请提醒
                                    sendGroupMes(getString(R.string.invent) + nameStr + getString(R.string.into_group));
                                }
                            }
                        }).start();
                        mTitle.setText(getString(R.string.setting_text, memberList.size()));
                        mNum.setText(getString(R.string.chat_setting_people_num, memberList.size()+""));
                        if (adapter != null) adapter.notifyDataSetChanged();
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.connect_fail), Toast.LENGTH_LONG).show();
        }


    }

    /**
     * 解散群聊或恢复群聊
     */
    private class ExitGroupListener implements MyDialogTool.DialogCallBack {

        @Override
        public void setOnConfrimListener() {
            // Dissolving sends the notice, then calls exitRoom with an empty uid, which posts opt
            // "2". exitRoom's success then follows its isDelete branch, which by default finishes
            // both screens.
            if (isDissolve == 0) {
                sendGroupMes(getString(R.string.disband_group));
                exitRoom("");
                Toast.makeText(ChatSettingActivity.this, getString(R.string.you_disband_group), Toast.LENGTH_SHORT).show();
            } else if (-1 == isDissolve) {
                reverRoom();
            }
        }

        @Override
        public void setOnCancelListener() {

        }
    }
    private void setDisturb(final String type) {
        // Posts flag 16 with list_id, type "1" or "0" and this user's uid to updateMsgFree.
        RequestParams params = new RequestParams();
        params.put("flag", "16");
        params.put("list_id", mListId);
        params.put("type", type);
        params.put("set_uid", ChatConst.uid);
        XutilsTool.RequestPost_Host(ChatConst.host + "/im/updateMsgFree", params, new RequestListener() {

            @Override
            public void onSuccess(Object arg) {
                JSONObject json = JSON.parseObject(arg.toString());

                // On status "ok" or "IMok", msg_free is flipped rather than set from type. It is
                // then pushed to ChatActivity's static field and to the switch, and type is stored
                // through ChatHelp.
                if (json.getString("status").equals("ok") || json.getString("status").equals("IMok")) {
                    if (msg_free) {
                        msg_free=false;
                    } else {
                        msg_free=true;
                    }
                    ChatActivity.msg_free=msg_free;
                    mDisturb.setChange(msg_free);
                    ChatHelp.getInstance(ChatSettingActivity.this).setDisburt(targetId, type);
                } else {
                    // Any other status flips the switch back from its current NowChoose state and
                    // stores the opposite of type, so a failed "1" stores "0".
                    mDisturb.setChange(!mDisturb.NowChoose);//设置开关状态
                    if (type.equals("1")) {
                        ChatHelp.getInstance(ChatSettingActivity.this).setDisburt(targetId, "0");
                    } else {
                        ChatHelp.getInstance(ChatSettingActivity.this).setDisburt(targetId, "1");
                    }
                    Toast.makeText(getApplicationContext(), getString(R.string.set_fail), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Object arg) {
                Toast.makeText(getApplicationContext(), getString(R.string.set_fail), Toast.LENGTH_LONG).show();
                // A transport failure rolls back the same way as a rejected status.
                mDisturb.setChange(!mDisturb.NowChoose);//设置开关状态
                if (type.equals("1")) {
                    ChatHelp.getInstance(ChatSettingActivity.this).setDisburt(targetId, "0");
                } else {
                    ChatHelp.getInstance(ChatSettingActivity.this).setDisburt(targetId, "1");
                }
            }
        });
    }

    private void setInvite(final String check) {
        // Posts flag 12 with the room id and check "1" or "0". On an accepted status isInvite
        // follows check and ChatActivity is told. A failure only shows a toast.
        RequestParams params = new RequestParams();
        params.put("flag", "12");
        params.put("room_id", targetId);
        params.put("check", check);
        XutilsTool.RequestPost_Host(ChatConst.host + "/im/openInvite", params, new RequestListener() {

            @Override
            public void onSuccess(Object arg) {
                JSONObject json = JSON.parseObject(arg.toString());
                if (json.getString("status").equals("ok") || json.getString("status").equals("IMok")) {
                    if (TextUtils.equals("0", check)) {
                        isInvite = false;
                    } else if (TextUtils.equals("1", check)) {
                        isInvite = true;
                    }
                    ChatActivity.instance().setrInvite(isInvite);//通知ChatActivity修改ChatAdapter的rInvite的值
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.set_fail), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Object arg) {
                Toast.makeText(getApplicationContext(), getString(R.string.set_fail), Toast.LENGTH_LONG).show();
            }
        });
    }

    /****************************************************
     * 发送群组消息
     *
     * @param content 消息内容
     ****************************************************/

    @SuppressLint("InflateParams")
    public void sendGroupMes(String content) {
        // Wraps the text in a groupgeneral Session with sender name, room name and formatted time.
        // The Session, as JSON, becomes the body of a groupchat Message with a random UUID packet
        // id. The room name comes from mPeopleBean, so this needs a successful getGroupInfo first.
        Long currenttime = TimeUtil.getNormolLongTime();
        String uuid = UUID.randomUUID().toString();
        Session session = new Session();
        session.setType("groupgeneral");
        session.setData(content);
        session.setName(ChatConst.username);
        session.setGroupname(mPeopleBean.getRname());
        session.setSend_time(TimeUtil.getMyStringTime(currenttime));
        Message message = new Message();
        message.setPacketID(uuid);
        message.setType(Message.Type.groupchat);
        message.setBody(JSON.toJSONString(session));
        message.setFrom(ChatConst.uid + "@" + ChatConst.XMPP_HOST);
        message.setTo(jid);

        // An XMPPException is only logged. The backend copy below is still posted.
        try {
            MultiUserChat muc = XmppUtil.getMuc(this.muc, jid);
            muc.sendMessage(message);
            LogWriteUtils.saveContent2File("step: send message to open fire ");
        } catch (XMPPException e) {
            e.printStackTrace();//异常提示：离线或者其他异常
            LogWriteUtils.saveContent2File("step: send open fire fail");
            LogUtil.e("TAG_GSB", "JSON-err===" + e.getMessage() + " ==" + e.getStreamError());
        }

        // The backend copy carries the same uuid and time as the XMPP message.
        sendGroupMsgToNet(uuid, content, currenttime);
    }

    public void sendGroupMsgToNet(String uuid, String content, long currenttime) {
        RequestParams params = new RequestParams();
        // Posts flag 1 to putMessage. of_from prefixes the sender with ChatConst.specialid, while
        // of_to and to_uid are the qualified room jid. Both results are only logged.
        params.put("flag", "1");
        params.put("from_uid", ChatConst.uid);
        params.put("uuid", uuid);
        params.put("to_uid", jid);
        params.put("of_from", ChatConst.specialid + ChatConst.uid + "@" + ChatConst.XMPP_HOST);
        params.put("of_to", jid);
        params.put("content", content);
        params.put("type", "groupgeneral");  // 普通群聊
        params.put("stime", TimeUtil.getMyStringTime(currenttime));
        params.put("msg_type", "1");  // 1：群聊 0：普通
        XutilsTool.RequestPost_Host(ChatConst.host + "/im/putMessage", params, new RequestListener() {
            @Override
            public void onSuccess(Object arg) {
                LogUtil.e("TAG_GSB", "JSON===" + arg.toString());
                LogWriteUtils.saveContent2File("step: send OA success message=" + arg.toString());

            }

            @Override
            public void onFailure(Object arg) {
                LogWriteUtils.saveContent2File("step: send OA fail");
                // The failure argument is cast to RequestException to read its code.
                RequestException requestException = (RequestException) arg;
                LogUtil.e("TAG_GSB", "JSON===code:" + requestException.getEcode() + " msg==" + requestException.getMessage());

            }

        });
    }


    private void invitePeople(final String member_uid, final String member_name) {
        // Posts flag 13 with the comma-joined uids of the new members. Success logs the reply and
        // finishes this screen, and failure is only logged.
        RequestParams params = new RequestParams();
        params.put("flag", "13");
        params.put("room_id", targetId);
        params.put("invite_uid", member_uid);
        XutilsTool.RequestPost_Host(ChatConst.host + "/im/getPersonToRoom", params, new RequestListener() {

            @Override
            public void onSuccess(Object arg) {

                LogUtil.e("result", arg.toString() + " ");
                LogWriteUtils.saveContent2File("invite people success from OA message=" + arg.toString());
                finish();
            }

            @Override
            public void onFailure(Object arg) {
                LogWriteUtils.saveContent2File("invite people fail from OA message=" + arg.toString());
                LogUtil.e("result", "fail");
            }
        });
    }

    public void deletePeople(String delete_uid) {
        // Posts flag 11 with opt "1" to getOutPerson for the given uids. Both callbacks ignore the
        // reply.
        RequestParams params = new RequestParams();
        params.put("flag", "11");
        params.put("room_id", targetId);
        params.put("delete_uid", delete_uid);
        params.put("opt", "1");
        XutilsTool.RequestPost_Host(ChatConst.host + "/im/getOutPerson", params, new RequestListener() {

            @Override
            public void onSuccess(Object arg) {
            }

            @Override
            public void onFailure(Object arg) {

            }
        });
    }

    public void exitRoom(String uid) {
        // Shares the endpoint and flag with deletePeople. A non-empty uid adds delete_uid with opt
        // "1", while an empty or null uid sends opt "2" and no delete_uid.
        RequestParams params = new RequestParams();
        params.put("flag", "11");
        params.put("room_id", targetId);

        if (!TextUtils.isEmpty(uid)) {
            params.put("delete_uid", uid);
            params.put("opt", "1");
        } else {
            params.put("opt", "2");
        }
        XutilsTool.RequestPost_Host(ChatConst.host + "/im/getOutPerson", params, new RequestListener() {

            @Override
            public void onSuccess(Object arg) {
                LogUtil.e("TAG_GSB", "EXIT==" + arg.toString());
                LogWriteUtils.saveContent2File("exit room or remove people from OA  message=" + arg.toString());
                // isDelete picks the outcome: 1 toasts and finishes both screens, 2 only toasts,
                // and any other value finishes both screens silently.
                if (isDelete == 1) {
                    LogWriteUtils.saveContent2File("exit room success from OA");
                    Toast.makeText(getApplicationContext(), "退出群聊成功", Toast.LENGTH_LONG).show();
                    ChatActivity.getContext().finish();
                    ChatSettingActivity.this.finish();
                } else if (isDelete == 2) {
                    LogWriteUtils.saveContent2File("remove people success from OA");
                    Toast.makeText(getApplicationContext(), "移出成员成功", Toast.LENGTH_LONG).show();
                } else {
                    ChatActivity.getContext().finish();
                    ChatSettingActivity.this.finish();
                }


            }

            @Override
            public void onFailure(Object arg) {
                // Failure of any of these operations shows the same error toast and leaves both
                // screens open.
                LogWriteUtils.saveContent2File("remove people or exit room fail");
                Toast.makeText(ChatSettingActivity.this, R.string.chat_setting_exit_error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    private class reverGroupListener implements MyDialogTool.DialogCallBack {


        @Override
        public void setOnConfrimListener() {
            reverRoom();
        }

        @Override
        public void setOnCancelListener() {

        }
    }

    private void reverRoom() {
        // Posts flag 11 with the room id to roomRever. Success sends the restore notice, calls
        // setIsGroupEnable(1) on the ChatActivity instance and toasts.
        RequestParams params = new RequestParams();
        params.put("flag", "11");
        params.put("room_id", targetId);
        XutilsTool.RequestPost_Host(ChatConst.host + "/im/roomRever", params, new RequestListener() {

            @Override
            public void onSuccess(Object arg) {
                LogWriteUtils.saveContent2File("recover group success from OA message=" + arg.toString());
                sendGroupMes(getString(R.string.restores_group));
                ChatActivity.instance().setIsGroupEnable(1);
                Toast.makeText(ChatSettingActivity.this, getString(R.string.you_restore_group), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Object arg) {
                LogWriteUtils.saveContent2File("recover group fail from OA message=" + arg.toString());
                Toast.makeText(ChatSettingActivity.this, getResources().getString(R.string.chathf), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void changeRoomName(String name) {
        // Posts flag 10 with the new name. Both callbacks are empty, so a backend rename failure
        // is not reported even though the XMPP subject has already changed.
        RequestParams params = new RequestParams();
        params.put("flag", "10");
        params.put("room_id", targetId);
        params.put("room_name", name);
        XutilsTool.RequestPost_Host(ChatConst.host + "/im/updateRoomName", params, new RequestListener() {

            @Override
            public void onSuccess(Object arg) {
            }

            @Override
            public void onFailure(Object arg) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 发送广播，更新MessageFragment的界面
        sendBroadcast(new Intent("com.android.qq.addfriend"));
        // Matches the registration in onCreate.
        unregisterReceiver(reLoadDataReceive);
    }

    @Override
    public void onBackPressed() {
        // Returns rInvite, the current label text as "subj", the clear flag, and the member count
        // as a string under ChatActivity.RESULT_CODE_INVITE. The back icon reaches this only while
        // connected, because onClick returns earlier otherwise.
        Intent intent = new Intent();
        intent.putExtra("rInvite", isInvite);
        intent.putExtra("subj", mChatRoomName.getText().toString());
        intent.putExtra("finish", isfinish);
        intent.putExtra("people_num", memberList.size()+"");
        setResult(ChatActivity.RESULT_CODE_INVITE, intent);
        finish();
    }


    private void getDisturb() {
        // Posts flag 17 to getPriv. A single chat sends of_to as targetId plus host with msg_type
        // "0". A group sends the raw targetId with msg_type "1".
        RequestParams params = new RequestParams();
        params.put("flag", "17");
        params.put("of_from", ChatConst.uid + "@" + ChatConst.XMPP_HOST);
        if (mConversationType) {
            params.put("of_to", targetId + "@" + ChatConst.XMPP_HOST);
            params.put("msg_type", "0");
        } else {
            params.put("of_to", targetId);
            params.put("msg_type", "1");
        }
        LogUtil.e("TAG_GSB", "DISTURB====" + params.JsonParams.toString());

        XutilsTool.RequestPost_Host(ChatConst.host + "/im/getPriv", params, new RequestListener() {

            @Override
            public void onSuccess(Object arg) {
                try {
                    LogUtil.e("TAG_GSB", "DISTURB-obj====" + arg.toString());
                    JSONObject json = JSON.parseObject(arg.toString());
                    // mListId is overwritten with the reply's list_id, which is null when that key
                    // is absent.
                    mListId = json.getString("list_id");
                    // rinvite and msg_free are read only when rinvite is present. Otherwise the
                    // view is set up with the previous isInvite and msg_free.
                    if (json.containsKey("rinvite")) {
                        isInvite = json.getString("rinvite").equals("1");
                        msg_free = json.getString("msg_free").equals("1");
                        ChatHelp.getInstance(ChatSettingActivity.this).setDisburt(targetId, json.getString("msg_free"));
                    }
                    showViewByConversationType();
                } catch (Exception ee) {

                }


                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object arg) {
                LogUtil.e("result", " " + arg.toString());
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }


    /**
     * 本页多种情况可致使页面数据改变，如 删除/添加群组员，改变群名
     *
     */
    public class ReLoadDataReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reruns getGroupInfo without a progress dialog, which rebuilds the members and
            // reapplies row visibility through getDisturb.
            if (TextUtils.equals(intent.getAction(), RELOAD_DATA)) {
                getGroupInfo(targetId);
            }
        }
    }
}
