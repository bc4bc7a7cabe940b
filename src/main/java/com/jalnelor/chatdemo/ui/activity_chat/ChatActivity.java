/*
 * Runs one conversation screen for a single or group chat. It loads stored messages from the local
 * database first, then pages of history from the server, keeping tblist and chatAdapter in step.
 * Each outgoing message is saved locally with send state 0 by getTbub, posted over HTTP, then sent
 * over XMPP, and UpdateMessageBean records the outcome under the same uuid. Background threads and
 * network callbacks pass results to the main thread through handler (list loading) and
 * sendMessageHandler (scrolling, toasts, title). Receivers registered during setup feed incoming
 * messages, headset changes and connection diagnostics into the screen, and onDestroy unregisters
 * them and clears both handlers.
 */
package com.jalnelor.chatdemo.ui.activity_chat;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.bean.RoomPeopleBean;
import com.jalnelor.chatdemo.bean.Session;
import com.jalnelor.chatdemo.bean.SessionDataBean;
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
import com.jalnelor.chatdemo.ui.activity_tool.ImageViewActivity;
import com.jalnelor.chatdemo.ui.adapter.ChatAdapter;
import com.jalnelor.chatdemo.ui.adapter.CommonFragmentPagerAdapter;
import com.jalnelor.chatdemo.ui.fragment.ChatEmotionFragment;
import com.jalnelor.chatdemo.ui.fragment.ChatFunctionFragment;
import com.jalnelor.chatdemo.ui.fragment.MessageListFragment;
import com.jalnelor.chatdemo.ui.view.EmotionInputDetector;
import com.jalnelor.chatdemo.ui.view.NoScrollViewPager;
import com.jalnelor.chatdemo.ui.view.StateButton;
import com.jalnelor.chatdemo.ui.widget.audioview.MediaPlayerManager;
import com.jalnelor.chatdemo.ui.widget.audioview.MediaRecordButton;
import com.pridavo.oa.utils.ACache;
import com.jalnelor.chatdemo.utils.AndroidBug54971Workaround;
import com.jalnelor.chatdemo.utils.Cfg;
import com.jalnelor.chatdemo.utils.CustomToast;
import com.pridavo.oa.utils.DialogUtil;
import com.jalnelor.chatdemo.utils.FileNameDecode;
import com.jalnelor.chatdemo.utils.FileUtil;
import com.jalnelor.chatdemo.utils.GlobalOnItemClickManagerUtils;
import com.jalnelor.chatdemo.utils.KeyBoardUtils;
import com.pridavo.oa.utils.LogUtil;
import com.jalnelor.chatdemo.utils.LogWriteUtils;
import com.jalnelor.chatdemo.utils.MyDialogTool;
import com.jalnelor.chatdemo.utils.SpecialUrlHelp;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.jalnelor.chatdemo.utils.UtilsTool;
import com.jalnelor.chatdemo.xmppUtil.ChatHelp;
import com.jalnelor.chatdemo.xmppUtil.UnReadMessageHelp;
import com.jalnelor.chatdemo.xmppUtil.XmppConnectionManager;
import com.jalnelor.chatdemo.xmppUtil.XmppUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 聊天界面
 */
public class ChatActivity extends BaseActivity implements EmotionInputDetector.SendMessage {

    /**
     * The `what` codes handled by SendMessageHandler. NODATA shows a no-more-messages toast and
     * PULL_TO_REFRESH_DOWN installs the keyboard scroll listener. GET_GROUP_NUMBER carries the
     * member count in arg1 and REMOVE carries an adapter position in arg1. RECERIVE_OK, SEND_OK
     * and UPDETA_LIST all lead to the same delayed scroll to the last item.
     */
    public static final int NODATA = 130;
    public static final int PULL_TO_REFRESH_DOWN = 125;
    public static final int UPDETA_LIST = 99;
    public static final int RECERIVE_OK = 122;// 接收到新消息
    public static final int SEND_OK = 120;// 消息发送后滚动到底部
    public static final int REMOVE = 124;// 移除消息
    public static final int NoCon = 123;// 群聊连接不可用
    public static final int GET_GROUP_NUMBER = 128;// 得到群人数

    /**
     * onActivityResult branches on these two codes. REQUEST_CODE_AT comes back from the member
     * chooser opened by sendatName, and REQUEST_CODE_SETTING comes back from ChatSettingActivity
     * opened by onSetting.
     */
    public static final int REQUEST_CODE_AT = 100;
    public static final int REQUEST_CODE_SETTING = 101;
    public static final int RESULT_CODE_INVITE = 104;

    /**
     * Static, assigned in onCreate and returned by getContext(). The send methods, the long-press
     * handlers and the showToast helper use it, so it refers to the most recently created chat
     * screen.
     */
    private static ChatActivity mContext;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.chat_list)
    RecyclerView chatList;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rle2)
    RelativeLayout rle2;
    @BindView(R.id.right)
    TextView right;
    /**
     * Filled only by iqReceive. It is looked up with findViewById in initWidget rather than bound
     * by ButterKnife.
     */
    private TextView tv_update_time;
    private TextView text_data_show;
    @BindView(R.id.voice_btn)
    MediaRecordButton voiceBtn;
    @BindView(R.id.emotion_add)
    ImageView emotionAdd;
    @BindView(R.id.emotion_voice)
    ImageView emotionVoice;
    @BindView(R.id.edittext)
    EditText editText;
    @BindView(R.id.emotion_button)
    ImageView emotionButton;
    @BindView(R.id.emotion_send)
    StateButton emotionSend;
    //    表情图标布局
    @BindView(R.id.emotion_layout)
    LinearLayout emotionLayout;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;
    //    表情控制器
    private EmotionInputDetector mDetector;
    /**
     * Holds the emotion page at index 0 and the function page at index 1. initWidget relies on
     * this order when it selects page 0.
     */
    private ArrayList<Fragment> fragments;
    private ChatEmotionFragment chatEmotionFragment;
    private ChatFunctionFragment chatFunctionFragment;
    private CommonFragmentPagerAdapter adapter;
    // 消息列表
    private List<ChatMessageBean> tblist = new ArrayList<ChatMessageBean>();
    /**
     * Assigned in getPeople from the cached "addressbook" JSON. It is null until a group info
     * reply arrives.
     */
    private List<UserBean> userBeans;// 通讯录里全部用户
    /**
     * Rebuilt by GetMember. Its size is shown in the title, and the @ chooser in sendatName opens
     * only when it is non-empty.
     */
    private List<UserBean> memberList = new ArrayList<UserBean>();// 群成员
    private List<UserBean> memberList2 = new ArrayList<UserBean>();
    private ChatAdapter chatAdapter;
    private ChatDbManager mChatDbManager;
    private SendMessageHandler sendMessageHandler;
    private Messagereceiver messagereceiver;
    private HeadsetReceiver headsetReceiver;

    /**
     * Taken from the "userName" intent extra, and from "roomName" when that extra is present. The
     * empty-string defaults apply only until initWidget reads the intent.
     */
    private String roomJid = "";
    private String roomName = "";
    private MultiUserChat muc;

    private String userRealName;
    /**
     * Set from the "chatflag" extra. The code treats 1 as a single chat and 2 as a group. 3 hides
     * the settings button and input bar and loads a caller-chosen number of records. 0 takes the
     * same branches as a group in initWidget.
     */
    private int chatflag = 0;
    private RoomPeopleBean mPeopleBean;
    /**
     * Group state read by checkNet and onSetting. Only 1 lets messages be sent. 2 is set when the
     * user is not among the members or is removed, and 4 is set when the room status is -1 or a
     * disband notice arrives. 0 is the state before any group info has been applied.
     */
    public int isGroupEnable = 0;
    /**
     * The text after the first "pq" in roomName, or the whole name if there is none. For example
     * "pq42" splits to ["", "42"], giving "42".
     */
    String roomNameNoPq;
    String roomNoJidPq;// 已去除pq前缀
    /**
     * The comma-split member uids from the room info. getPeople relies on the first entry when it
     * decides isCreator.
     */
    private String[] memberUids;
    /**
     * Both stay -1 until getPeople runs. isExit becomes 0 when the room's rout_uid equals the
     * user's own id, and in that state onSetting and checkNet refuse to continue.
     */
    private int isCreator = -1;
    private int isExit = -1;

    /**
     * 0 until handler case 1 delivers the local page, then 1. While it is 0, loadRecords reads the
     * database, and mRefreshListener does nothing. Once it is 1, loadRecords asks the server for
     * older messages.
     */
    private int isLocalOver = 0;
    /**
     * Loaded by getDisturb and updated from the settings screen result. It is passed to
     * ChatSettingActivity as "isInvite".
     */
    private boolean rInvite = false;
    //    免打扰设置对应的list_id
    private String mListId;
    ImageView iconSign;
    TextView textSign;

    /**
     * Stays true until the first server page is handled or PULL_TO_REFRESH_DOWN runs. While true,
     * a server page replaces the list (case 4) instead of being prepended (case 5), and an empty
     * reply shows no toast.
     */
    private boolean isFirst = true;

    /**
     * 处理本地记录和服务器记录加载后的列表更新
     */
    private Handler handler = new Handler() {
        // Runs on the main thread. Background loaders post their result lists here as msg.obj, and
        // the `what` value decides whether a list is appended, inserted at the top or replaces
        // everything.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The list is reversed before it is appended, so it is shown in the opposite order
                // to the query result. Either way the server is then asked for its latest page
                // with an empty lastTime, which getNetData turns into the current time.
                case 1: {
                    // 本地记录加载完成后再请求服务器记录
                    List<ChatMessageBean> list = (List<ChatMessageBean>) msg.obj;
                    if (list != null && list.size() != 0) {
                        Log.e("TAG_GSB", "SIZE======" + list.size());
                        Collections.reverse(list);
                        tblist.addAll(list);
                        chatAdapter.addAll(list);
                        isLocalOver = 1;
                        getNetData("", 1);
                    } else {
                        Log.e("TAG_GSB", "SIZE======" + list);
                        isLocalOver = 1;
                        getNetData("", 0);
                    }
                    break;
                }
                case 2: {
                    List<ChatMessageBean> list = (List<ChatMessageBean>) msg.obj;
                    if (list != null && list.size() != 0) {
                        Collections.reverse(list);
                        tblist.addAll(0, list);
                        chatAdapter.insertAll(list, 0);
                        sendMessageHandler.sendEmptyMessage(PULL_TO_REFRESH_DOWN);
                    } else {
                        sendMessageHandler.sendEmptyMessage(NODATA);
                    }
                    refreshLayout.setRefreshing(false);
                    break;
                }
                // Sent 200 ms after initWidget finishes. It removes beans that ChatHelp tracks as
                // deleted for this room.
                case 3:
                    ChatHelp.getInstance(ChatActivity.this).removeHavedDeletedBean(roomJid);
                    break;
                case 4:
                    // 首次加载服务器记录，替换整个列表
                    try {
                        List<ChatMessageBean> list = (List<ChatMessageBean>) msg.obj;
                        // An empty or null first page leaves the local list in place, but the
                        // refresh spinner and progress dialog are still cleared.
                        if (list != null && list.size() != 0) {
                            tblist.clear();
                            tblist.addAll(0, list);
                            chatAdapter.clear();
                            chatAdapter.insertAll(list, 0);
                        }
                        refreshLayout.setRefreshing(false);
                        DialogUtil.getInstance().dismissProgressDialog();
                        // The scroll signal is posted 120 ms after the list change, not run
                        // inline.
                        sendMessageHandler.sendEmptyMessageDelayed(PULL_TO_REFRESH_DOWN, 120);
                    } catch (Exception e) {
                    }
                    break;
                case 5: {
                    // 下拉加载更早的记录，插入到头部
                    List<ChatMessageBean> list = (List<ChatMessageBean>) msg.obj;
                    if (list != null && list.size() != 0) {
                        tblist.addAll(0, list);
                        chatAdapter.insertAll(list, 0);
                    }
                    refreshLayout.setRefreshing(false);
                    DialogUtil.getInstance().dismissProgressDialog();
                    sendMessageHandler.sendEmptyMessageDelayed(PULL_TO_REFRESH_DOWN, 120);
                    break;
                }
            }
        }
    };

    public void setIsGroupEnable(int isGroupEnable) {
        this.isGroupEnable = isGroupEnable;
    }

    private static ChatActivity chatActivity;

    /**
     * On the first call, constructs a ChatActivity with new and stores it in a static field; later
     * calls return that same object. This is a different object from the one getContext() returns.
     */
    public static ChatActivity instance() {
        if (chatActivity == null) {
            chatActivity = new ChatActivity();
        }
        return chatActivity;
    }

    public boolean isrInvite() {
        return rInvite;
    }

    public void setrInvite(boolean rInvite) {
        this.rInvite = rInvite;
    }

    public static ChatActivity getContext() {
        return mContext;
    }

    /**
     * Static, so one value is shared by every chat screen. It is overwritten by any getDisturb
     * reply that carries the rinvite key, and that reply must then also contain msg_free.
     */
    public static boolean msg_free;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView so the annotated views exist. initWidget
        // must run before initInfo, because initInfo uses chatflag, roomJid and
        // sendMessageHandler, which initWidget sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AndroidBug54971Workaround.assistActivity(findViewById(android.R.id.content));// 处理表情控制面板的弹出
        ButterKnife.bind(this);
        mContext = this;

        initWidget();
        initInfo();

        // is_debug is reset here and in onDestroy, so the debug panel only appears if something
        // stores "1" while this screen is open. IN_CHAT_UI stays true until onDestroy sets it back
        // to false.
        Cfg.saveStr(this, "is_debug", "");
        Cfg.saveBool(this, Cfg.IN_CHAT_UI, true);
    }

    private void initWidget() {
        // These views are not ButterKnife-bound, so they are looked up by hand before anything
        // reads them.
        textSign = (TextView) findViewById(R.id.mysign);
        iconSign = (ImageView) findViewById(R.id.icon_mysign);
        rl_im_debug = (RelativeLayout) findViewById(R.id.rl_im_debug);
        tv_net_connection = (TextView) findViewById(R.id.tv_net_connection);
        tv_im_connection = (TextView) findViewById(R.id.tv_im_connection);
        tv_online_state = (TextView) findViewById(R.id.tv_online_state);
        tv_update_time = (TextView) findViewById(R.id.tv_update_time);
        text_data_show = (TextView) findViewById(R.id.text_data_show);
        // 配置表情适配器
        fragments = new ArrayList<>();
        chatEmotionFragment = new ChatEmotionFragment();
        fragments.add(chatEmotionFragment);
        chatFunctionFragment = new ChatFunctionFragment();
        fragments.add(chatFunctionFragment);
        adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);

        // This activity is passed as the EmotionInputDetector.SendMessage callback, so sendText,
        // sendVoice, sendWorkFlow, sendatName, intent_last and stop_voice are invoked through the
        // detector.
        mDetector = EmotionInputDetector.with(this, this).setEmotionView(emotionLayout).setViewPager(viewpager)
                .bindToContent(refreshLayout).bindToEditText(editText).bindToEmotionButton(emotionButton)
                .bindToAddButton(emotionAdd).bindToSendButton(emotionSend).bindToVoiceIcon(emotionVoice)
                .bindToVoiceText(voiceBtn).build();
        GlobalOnItemClickManagerUtils globalOnItemClickManager = GlobalOnItemClickManagerUtils
                .getInstance(ChatActivity.this);
        globalOnItemClickManager.attachToEditText(editText);

        chatAdapter = new ChatAdapter(this);
        // The caller must supply the userName extra, because later steps call methods on roomJid
        // without a null check.
        roomJid = getIntent().getStringExtra("userName");
        if (getIntent().hasExtra("roomName")) {
            roomName = getIntent().getStringExtra("roomName");
        }

        // 去掉chatID中的空格
        if (ChatConst.myflag == 3) {
            if (roomJid.contains(" ")) {
                roomJid = roomJid.replace(" ", "");
            }
        }
        chatflag = getIntent().getIntExtra("chatflag", 0);
        // nowIMTalkName is the filter Messagereceiver uses: only broadcasts whose userName equals
        // it are added to this list. In a single chat it is the unchanged roomJid.
        if (chatflag == 1) {// 单聊
            roomNoJidPq = roomJid;
            roomNameNoPq = roomName;
            ChatConst.nowIMTalkName = roomJid;
            chatAdapter.setSingle(true);
            rle2.setVisibility(View.VISIBLE);
            getMyMessage();
        } else {
            // For groups, everything up to the first "pq" is dropped. For example "xpq42" gives
            // roomNoJidPq "42", which is also what incoming group messages must match.
            if (roomJid.contains("pq")) {
                roomNoJidPq = roomJid.split("pq")[1];
                ChatConst.nowIMTalkName = roomNoJidPq;
            } else {
                roomNoJidPq = roomJid;
                ChatConst.nowIMTalkName = roomNoJidPq;
            }

            if (roomName.contains("pq")) {
                roomNameNoPq = roomName.split("pq")[1];
            } else {
                roomNameNoPq = roomName;
            }
            chatAdapter.setSingle(false);
            rle2.setVisibility(View.GONE);
        }

        // The title starts as the "useRealName" extra. Group info, a rename notice or the settings
        // result can replace it later.
        userRealName = getIntent().getStringExtra("useRealName");
        titleName.setText(userRealName);
        right.setText(getString(R.string.setting));
        mChatDbManager = new ChatDbManager();
        sendMessageHandler = new SendMessageHandler();
        chatAdapter.addItemClickListener(itemClickListener);
        chatAdapter.addItemLongClickListener(longClickListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatList.setLayoutManager(linearLayoutManager);
        chatList.setAdapter(chatAdapter);
        // The scroll listener hides the input panels while the list is dragged. The refresh
        // listener pages in older history.
        chatList.addOnScrollListener(new mScrollListener());
        refreshLayout.setColorSchemeResources(R.color.textcolor3);
        refreshLayout.setOnRefreshListener(new mRefreshListener());

        Message message = Message.obtain();
        message.what = 3;
        handler.sendMessageDelayed(message, 200);

        // Registered as not exported, so only this app's broadcasts reach iqReceive. It is
        // unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(XmppConnectionManager.IQ_ID);
        registerReceiver(iqReceive, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void initInfo() {
        // Receivers are registered before loading starts, so messages that arrive during the
        // initial load are not missed.
        receivedBroadcast();

        if (chatflag == 3) {
            right.setVisibility(View.GONE);
            findViewById(R.id.emotion_Linearlayout).setVisibility(View.GONE);
            // For chatflag 3 the page size comes from the "num" extra and defaults to 20. No
            // UPDETA_LIST scroll is queued in this branch.
            int num = getIntent().getIntExtra("num", 20);
            loadRecords(num);
        } else {
            loadRecords(20);
            sendMessageHandler.sendEmptyMessage(UPDETA_LIST);
        }

        isRegister();
        getDisturb();
        if (chatflag == 2) {
            LogUtil.e("TAG_GSB", "ROOMjID==" + roomJid);
            // The MultiUserChat is built on the connection that exists now. sendMessageXMPP and
            // LongClickCheHui pass it to XmppUtil.getMuc before sending.
            muc = new MultiUserChat(XmppConnectionManager.getInstance().getConnection(), roomJid);
            getGroupNumber();
        }
    }

    protected void loadRecords(final int num) {
        // First call reads local history on a worker thread, using tblist.size() as the offset,
        // num as the count and the current time as the upper bound. Later calls ask the server for
        // messages older than the first shown one.
        if (isLocalOver == 0) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    List<ChatMessageBean> list = new ArrayList<>();
                    try {
                        list = mChatDbManager.loadMyPages(tblist.size(), num, roomJid, new Date().getTime());
                        for (int i = 0; i < list.size(); i++) {
                            // A message stored as pending (state 0) is shown as failed (state 2)
                            // once it is loaded from the database. The state is compared as text,
                            // so any other value passes through unchanged.
                            if (TextUtils.equals("0", "" + list.get(i).getSendState())) {
                                list.get(i).setSendState(2);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e("TAG_GSB", "sql-err==" + e.getMessage());
                    }

                    // 子线程更新数据到头部
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = list;
                    handler.sendMessage(message);
                    // Posted after message 1 on the same main-thread queue, so this scroll runs
                    // after case 1 has added the items.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (chatAdapter.getCount() > 0) {
                                chatList.scrollToPosition(chatAdapter.getCount() - 1);
                            }
                        }
                    }, 0);
                }
            }).start();
        } else {
            if (isLocalOver == 1) {
                // Uses the time of the oldest shown message as the anchor, formatted by
                // TimeUtil.getMyStringTime inside getNetData. With an empty list or a null time
                // the anchor is the current time.
                if (tblist.size() > 0 && tblist.get(0) != null && tblist.get(0).getTime() != null) {
                    String lastTime = tblist.get(0).getTime() + "";
                    getNetData(lastTime, 1);
                } else {
                    getNetData("", 1);
                }
            }
        }
    }

    /**
     * Posts a history request for this conversation and hands the result to handler as case 4 on
     * the first load or case 5 afterwards. The num argument plays no part in the request.
     */
    private void getNetData(String lastTime, int num) {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("flag", "5");
        params.put("uid", Cfg.loadStr(this, "uid", ""));
        // Single chats send both uids and both full XMPP addresses with msg_type 0. Groups send
        // the room id without its "pq" prefix with msg_type 1.
        if (chatflag == 1) {
            params.put("from_uid", ChatConst.uid);
            params.put("to_uid", roomJid);
            params.put("of_from", ChatConst.uid + "@" + ChatConst.XMPP_HOST);
            params.put("of_to", roomJid + "@" + ChatConst.XMPP_HOST);
            if (!TextUtils.isEmpty(lastTime)) {
                params.put("last_time", TimeUtil.getMyStringTime(lastTime));
            } else {
                // Without an anchor, last_time is the current time in milliseconds rather than the
                // formatted string used when an anchor exists.
                params.put("last_time", System.currentTimeMillis());
            }
            params.put("msg_type", "0");
        } else {
            params.put("of_from", ChatConst.uid + "@" + ChatConst.XMPP_HOST);
            params.put("of_to", roomNoJidPq);
            if (!TextUtils.isEmpty(lastTime)) {
                params.put("last_time", TimeUtil.getMyStringTime(lastTime));
            } else {
                params.put("last_time", System.currentTimeMillis());
            }
            params.put("msg_type", "1");
        }
        XutilsTool.RequestPost_Host(ChatConst.host + "/im/showMessageList", params, new RequestListener() {

            @Override
            public void onSuccess(final Object responseObj) {
                try {
                    // A JSON object reply whose status is "false" ends the load after closing the
                    // dialog. No list update and no scroll follow in that case.
                    if (responseObj.toString().startsWith("{")) {
                        if (TextUtils.equals(JSON.parseObject(responseObj.toString()).getString("status"), "false")) {
                            DialogUtil.getInstance().dismissProgressDialog();
                            return;
                        }
                    }
                    // An empty array, with or without a leading newline, means there is no more
                    // history. The no-more-messages toast is skipped on the first load.
                    if (responseObj.toString().equals("[]") || responseObj.toString().equals("\n[]")) {
                        if (!isFirst) {
                            sendMessageHandler.sendEmptyMessage(NODATA);
                        }
                        DialogUtil.getInstance().dismissProgressDialog();
                        sendMessageHandler.sendEmptyMessage(PULL_TO_REFRESH_DOWN);
                    } else {
                        // Parsing and conversion run on a worker thread. getNetdataTOsql receives
                        // mChatDbManager, and its result reaches the UI only through handler.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                List<ChatMessageBean> alist = new ArrayList<ChatMessageBean>();
                                alist = MessageListFragment.getNetdataTOsql(JSON.parseArray(responseObj.toString()),
                                        mChatDbManager, ChatActivity.this);
                                // A page anchored at the oldest shown time can end with that same
                                // message, so a trailing item whose uuid matches tblist's first
                                // entry is dropped. Example: tblist starts with uuid A and the
                                // reply ends [..., A], so only the items before A are prepended.
                                // The first page replaces the list, so it keeps A.
                                if (!isFirst && alist != null && alist.size() > 0 && tblist.size() > 0
                                        && tblist.get(0).getUuid().equals(alist.get(alist.size() - 1).getUuid())) {
                                    alist.remove(alist.size() - 1);// 去掉与列表首条重复的消息
                                }

                                Message message = Message.obtain();
                                // Both first-load branches use case 4, so chatflag makes no
                                // difference here.
                                if (isFirst && chatflag == 1) {
                                    message.what = 4;
                                } else if (isFirst) {
                                    message.what = 4;
                                } else {
                                    message.what = 5;
                                }
                                message.obj = alist;
                                // handler is set to null in onDestroy. This check drops the result
                                // when the screen has already been destroyed.
                                if (handler != null) {
                                    handler.sendMessage(message);
                                    // isFirst is cleared on the worker thread right after posting.
                                    // The following scroll is queued behind case 4, so it runs
                                    // after the list has been replaced.
                                    if (isFirst) {
                                        isFirst = false;
                                        handler.postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                if (chatAdapter.getCount() > 0) {
                                                    chatList.scrollToPosition(chatAdapter.getCount() - 1);
                                                }
                                            }
                                        }, 0);
                                    }
                                }
                            }
                        }).start();
                    }
                    // The spinner is stopped as soon as the worker starts. The progress dialog
                    // stays until case 4 or 5 closes it.
                    refreshLayout.setRefreshing(false);
                } catch (JSONException e) {
                    DialogUtil.getInstance().dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Object ex) {
                // On a failed first load, PULL_TO_REFRESH_DOWN is still sent so the keyboard
                // scroll listener gets installed.
                refreshLayout.setRefreshing(false);
                DialogUtil.getInstance().dismissProgressDialog();
                if (isFirst) {
                    sendMessageHandler.sendEmptyMessage(PULL_TO_REFRESH_DOWN);
                }
            }
        });
    }

    private String getLastTime() {
        DecimalFormat df = new DecimalFormat("#.000000", new DecimalFormatSymbols(Locale.US));
        if (tblist != null && tblist.size() > 0) {
            return "" + df.format((double) tblist.get(0).getTime() / 1000);
        } else {
            return "" + df.format((double) (System.currentTimeMillis() * 1000) / 1000000);
        }
    }

    /**
     * 获取群人数等信息
     */
    private void getGroupNumber() {
        // Returns without requesting group info while the XMPP connection is down. isGroupEnable
        // then keeps its current value.
        if (!XmppConnectionManager.getInstance().getConnection().isConnected()) {
            return;
        }
        getGroupInfo(roomJid);
    }

    /**
     * 判断是否属于本群人员,再更新列表并发送消息
     *
     * @param items 属于本群人员的uid列表
     */
    private void GetMember(List<String> items) {
        // Builds memberList from the cached address book. The entry matching items[0] goes to the
        // front, and entries matching items[1..] are appended in address-book order. For example,
        // items [7,3,5] and books [5,7,9,3] give [7,5,3]. Uids in items that are not in the book
        // are skipped. The guards return before the clear, so an empty book or item list leaves
        // the old memberList.
        List<UserBean> books = JSON.parseArray(ACache.get(this).getAsString("addressbook"), UserBean.class);
        if (books == null || books.size() == 0) return;
        if (items.size() == 0) return;
        memberList.clear();
        for (int i = 0; i < books.size(); i++) {
            if (!books.get(i).getUid().equals(items.get(0))) {
                for (int j = 1; j < items.size(); j++) {
                    if (books.get(i).getUid().equals(items.get(j))) {
                        memberList.add(books.get(i));
                        break;
                    }
                }
            } else {
                memberList.add(0, books.get(i));// 第一个成员放在最前面
            }
        }
        // Only a non-empty result updates the title count. If no member is found, the old count
        // stays on screen.
        if (memberList != null && memberList.size() >= 1) {
            Message message = new Message();
            message.arg1 = memberList.size();
            message.what = GET_GROUP_NUMBER;
            sendMessageHandler.sendMessage(message);
        }
    }

    /**
     * 获取群信息
     *
     * @param roomID
     */
    private void getGroupInfo(final String roomID) {
        RequestParams params = new RequestParams();
        params.put("flag", "9");
        // The room id sent is the part after the first "pq" when there is one. For example "pq42"
        // is sent as "42".
        if (roomID.contains("pq")) {
            params.put("room_id", roomID.split("pq")[1]);
        } else {
            params.put("room_id", roomID);
        }
        params.put("uid", Cfg.loadStr(this, "uid", ""));
        LogUtil.e("TAG_GSB", "group--params==" + params.JsonParams.toString());
        XutilsTool.RequestPost_Host(ChatConst.host + "/im/getSingleRoom", params, new RequestListener() {

            @Override
            public void onSuccess(Object objGroupInfo) {
                try {
                    LogUtil.e("TAG_GSB", "objGroupInfo======" + objGroupInfo.toString());
                    // A parsed reply renames the conversation from rname and runs getPeople, which
                    // sets the group, creator and exit states. A parse error only shows a
                    // network-error toast.
                    mPeopleBean = JSON.parseObject(objGroupInfo.toString(), RoomPeopleBean.class);
                    if (mPeopleBean != null) {
                        userRealName = mPeopleBean.getRname();
                        getPeople();
                    }
                } catch (Exception e) {
                    Toast.makeText(ChatActivity.this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onFailure(Object error) {
                // The error is cast to RequestException before it is logged.
                RequestException e = (RequestException) error;
                LogUtil.e("TAG_GSB", "errCode==" + e.getEcode() + " msg===" + e.getMessage());
            }
        });
    }

    /**
     * 根据群成员判断自己在群中的状态
     */
    private void getPeople() {
        // Without a cached address book this returns before any group state is set, so
        // isGroupEnable, isCreator and isExit keep their earlier values.
        userBeans = JSON.parseArray(ACache.get(this).getAsString("addressbook"), UserBean.class);
        if (userBeans == null || userBeans.size() == 0)
            return;
        List<String> items = new ArrayList<String>();
        memberUids = mPeopleBean.getRmember_uid().split(",");
        // The user's own id here is ChatConst.uid with companyId removed. isGroupEnable becomes 1
        // when that id appears in memberUids.
        String myUserId = ChatConst.uid.replace(ChatConst.companyId, "");
        if (memberUids != null && memberUids.length > 0) {
            for (int i = 0; i < memberUids.length; i++) {
                if (memberUids[i].equals(myUserId)) {
                    isGroupEnable = 1;
                }
                items.add(memberUids[i]);
            }
        }
        GetMember(items);
        // Only 0 and 3 become 2; a value that is already 1, 2 or 4 is kept. The room-status check
        // below then overrides everything with 4 when the status is -1.
        if (isGroupEnable == 0 || isGroupEnable == 3) isGroupEnable = 2;
        // myId is the part of ChatConst.uid after "pq", or empty when uid contains no "pq". It
        // differs from myUserId above.
        String myId = "";
        if (ChatConst.uid.contains("pq")) {
            myId = ChatConst.uid.split("pq")[1];
        }
        if (-1 == mPeopleBean.getRoomStatus()) {
            isGroupEnable = 4;
        }
        // split always returns at least one element, so items.get(0) exists. The first listed uid
        // decides isCreator.
        if (TextUtils.equals(items.get(0), myId)) {
            isCreator = 1;
        } else {
            isCreator = 0;
        }
        // An empty rout_uid sets isExit to 1, and a rout_uid equal to myId sets it to 0. Any other
        // rout_uid leaves isExit unchanged.
        if (TextUtils.isEmpty(mPeopleBean.getRout_uid())) {
            isExit = 1;
        } else if (TextUtils.equals(myId, mPeopleBean.getRout_uid())) {
            isExit = 0;
        }
    }

    private void isRegister() {
        // Registers roomJid on the current connection only when a manager, a connection and a live
        // session all exist; otherwise this does nothing.
        if (XmppConnectionManager.getInstance() == null
                || XmppConnectionManager.getInstance().getConnection() == null) {
            return;
        }
        if (!XmppConnectionManager.getInstance().getConnection().isConnected()) {
            return;
        }
        XmppUtil.register(XmppConnectionManager.getInstance().getConnection(), roomJid, "123456");
    }

    /**
     * 获取免打扰及邀请设置
     */
    private void getDisturb() {
        // Single chats use the peer's full XMPP address as of_to. Groups use roomJid as it stands,
        // including any "pq" prefix.
        RequestParams params = new RequestParams();
        params.put("flag", "17");
        params.put("of_from", ChatConst.uid + "@" + ChatConst.XMPP_HOST);
        if (chatflag == 1) {
            params.put("of_to", roomJid + "@" + ChatConst.XMPP_HOST);
            params.put("msg_type", "0");
        } else {
            // 群聊
            params.put("of_to", roomJid);
            params.put("msg_type", "1");
        }
        LogUtil.e("TAG_GSB", "DISTURB====" + params.JsonParams.toString());
        XutilsTool.RequestPost_Host(ChatConst.host + "/im/getPriv", params, new RequestListener() {
            @Override
            public void onSuccess(Object disturbResponse) {
                try {
                    LogUtil.e("TAG_GSB", "DISTURB-obj====" + disturbResponse.toString());
                    JSONObject jsonObject1 = JSON.parseObject(disturbResponse.toString());
                    // list_id is always taken. rinvite and msg_free are read only when the reply
                    // has an rinvite key, and any parse error is ignored.
                    mListId = jsonObject1.getString("list_id");
                    if (jsonObject1.containsKey("rinvite")) {
                        rInvite = jsonObject1.getString("rinvite").equals("1");
                        msg_free = jsonObject1.getString("msg_free").equals("1");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Object ex) {
                LogUtil.e("result", " " + ex.toString());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same logic as the back button.
        onBack();
    }

    @OnClick(R.id.back)
    public void onBack() {
        // The screen closes only when the detector's interceptBackPress returns false.
        if (!mDetector.interceptBackPress()) {
            finish();
        }
    }

    /**
     * Refuses when isExit is 0. A single chat opens settings when connected. A group chat branches
     * on isGroupEnable: 1 opens settings, 3 shows a toast and refetches group info, and 4 opens
     * settings (without list_id) only for the creator.
     */
    @OnClick(R.id.right)
    public void onSetting() {
        // 已退出该群
        if (0 == isExit) {
            CustomToast.showToast(this,"您不属于该群了");
            return;
        }
        if (chatflag == 1) {
            // 单聊
            if (!XmppConnectionManager.getInstance().getConnection().isConnected()) {
                CustomToast.showToast(this, R.string.net_error1);
            } else {
                Intent myIntent = new Intent(ChatActivity.this, ChatSettingActivity.class);
                myIntent.putExtra("subjectName", userRealName);
                myIntent.putExtra("groupJid", roomJid);
                myIntent.putExtra("isChatOrGroup", true);
                myIntent.putExtra("list_id", mListId);
                myIntent.putExtra("isInvite", rInvite);
                startActivityForResult(myIntent, REQUEST_CODE_SETTING);
            }
        } else {
            // 群聊
            if (XmppConnectionManager.getInstance().getConnection() == null
                    || !XmppConnectionManager.getInstance().getConnection().isConnected()) {
                CustomToast.showToast(this, R.string.net_error1);
                return;
            }

            if (isGroupEnable == 1) {
                Intent myIntent = new Intent(ChatActivity.this, ChatSettingActivity.class);
                myIntent.putExtra("subjectName", userRealName);
                myIntent.putExtra("groupJid", roomJid);
                myIntent.putExtra("isChatOrGroup", false);
                myIntent.putExtra("isInvite", rInvite);
                myIntent.putExtra("list_id", mListId);
                startActivityForResult(myIntent, REQUEST_CODE_SETTING);
            } else if (isGroupEnable == 2) {
                CustomToast.showToast(this, R.string.you_out_group);
            } else if (isGroupEnable == 3) {
                CustomToast.showToast(this, getResources().getString(R.string.chatgeterror));
                getGroupNumber();
            } else if (isGroupEnable == 0) {
                CustomToast.showToast(this, getResources().getString(R.string.chatgetpoping));
            } else if (isGroupEnable == 4) {
                if (0 == isCreator) {
                    CustomToast.showToast(this, getResources().getString(R.string.chatgroupdisbanded));
                } else if (1 == isCreator) {
                    Intent myIntent = new Intent(ChatActivity.this, ChatSettingActivity.class);
                    myIntent.putExtra("subjectName", userRealName);
                    myIntent.putExtra("groupJid", roomJid);
                    myIntent.putExtra("isChatOrGroup", false);
                    myIntent.putExtra("isInvite", rInvite);
                    startActivityForResult(myIntent, REQUEST_CODE_SETTING);
                }
            }
        }
    }

    @Override
    public void intent_last() {
        // Queues the same delayed scroll to the last item that a received message triggers, 100 ms
        // later.
        sendMessageHandler.sendEmptyMessageDelayed(UPDETA_LIST, 100);
    }

    @Override
    public void stop_voice() {
        // Does something only while a voice animation is running. It restores the idle icon saved
        // in res and releases the shared player.
        if (animView != null) {
            animView.setImageResource(res);
            animView = null;
            MediaPlayerManager.getManager(ChatActivity.this).release();
        }
    }

    /**
     * 检查当前对方状态
     */
    private boolean checkNet() {
        // Checks run in a fixed order: the exit flag, then the XMPP connection, then either the
        // group state or, for a single chat, whether the peer is in the contact list. Every group
        // state other than 1 returns false, and state 3 also refetches group info. A value outside
        // 0-4 falls through to true.
        LogUtil.e("TAG_GSB", "isGroupEnable=----=" + isGroupEnable + " isCreator==" + isCreator);
        if (0 == isExit) {
            CustomToast.showToast(this,"您不属于该群了,不能发送消息");
            return false;
        }
        if (!XmppConnectionManager.getInstance().getConnection().isConnected()) {
            CustomToast.showToast(this, R.string.net_error);
            return false;
        }
        if (chatflag == 2) {
            if (isGroupEnable == 1) {
                return true;
            } else if (isGroupEnable == 2) {
                CustomToast.showToast(this, R.string.you_have_exited_group);
                return false;
            } else if (isGroupEnable == 0) {
                CustomToast.showToast(this, getResources().getString(R.string.chatgeterror));
                return false;
            } else if (isGroupEnable == 3) {
                CustomToast.showToast(this, getResources().getString(R.string.chatgetpoping));
                getGroupNumber();
                return false;
            } else if (isGroupEnable == 4) {
                CustomToast.showToast(this, getResources().getString(R.string.chatgroupdisbanded));
                return false;
            }
        } else {
            UserBean userBean = MessageListFragment.getUserbean(ChatActivity.getContext(), roomJid);
            if (userBean == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void sendatName(String text, int len, int how) {
        // Opens the member chooser only in a group, only when text is being added (how 1), and
        // only when the text from index len is exactly "@". For example text "hi @" with len 3
        // gives "@". The choice comes back under REQUEST_CODE_AT.
        if (chatflag == 2) {// group
            if (how == 1) {// add
                if (text.substring(len).equals("@")) {
                    if (memberList != null && memberList.size() > 0) {
                        Intent myIntent = new Intent(ChatActivity.this, GroupChooseActivity.class);
                        myIntent.putExtra("title", getString(R.string.chat_select_reminders));
                        myIntent.putExtra("flag", 3);
                        myIntent.putExtra("data", JSON.toJSONString(memberList));
                        startActivityForResult(myIntent, REQUEST_CODE_AT);
                    }
                }
            }
        }
    }

    /**
     * this is the interface of send a text message!
     */
    @Override
    public void sendText(String chatting_content) {
        // The trim check rejects whitespace-only text. Nothing is saved or shown for an empty
        // message.
        if (chatting_content == null || chatting_content.trim().length() == 0||TextUtils.isEmpty(chatting_content)) return;
        if (!checkNet()) return;
        // The same uuid is the HTTP message id, the database key and the XMPP packet id.
        // UpdateMessageBean and the resend path rely on that link.
        final String uuid = UUID.randomUUID().toString();
        final Long time = TimeUtil.getNormolLongTime();
//先通过HTTP提交消息，接口/im/putMessage
        RequestParams params = new RequestParams();
        params.put("flag", "1");
        params.put("from_uid", ChatConst.uid);
        params.put("uuid", uuid);
        params.put("to_uid", roomJid);
        params.put("of_from", ChatConst.uid + "@" + ChatConst.XMPP_HOST);
        params.put("content", chatting_content);
        params.put("type", "text");
        // stime is the formatted creation time. The same time value goes into the local bean and
        // the XMPP Session.
        params.put("stime", TimeUtil.getMyStringTime(time));
        if (chatflag == 1) {
//单聊
            params.put("of_to", roomJid + "@" + ChatConst.XMPP_HOST);
            params.put("msg_type", "0");
        } else {
//群聊
            params.put("of_to", roomNoJidPq);
            params.put("msg_type", "1");
        }
        Log.e("TAG_GSB", "params===" + params.JsonParams.toString());
//本地先插入一条待发送的消息
        ChatMessageBean bean = getTbub(roomJid, userRealName, ChatAdapter.TO_USER_MSG, chatting_content, null, null, null, null, null, 0f, 0, uuid, time);
        tblist.add(bean);
        chatAdapter.add(bean);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        // This broadcast has no "data" extra, so Messagereceiver here ignores it; only other
        // listeners of the action react to it.
        ChatActivity.getContext().sendBroadcast(new Intent("com.android.qq.addfriend"));
        XutilsTool.RequestPost_Host(ChatConst.host + "/im/putMessage", params, new RequestListener() {
            @Override
            public void onSuccess(Object objectText) {
                JSONObject json = JSON.parseObject(objectText.toString());
                try {
                    // Only "IMok" or "ok" counts as accepted. The XMPP send happens after that and
                    // before the state is set to 1.
                    if (json.getString("status").equals("IMok") || json.getString("status").equals("ok")) {
                        sendMessageXMPP("text", chatting_content, null, 0, time, uuid);
                        UpdateMessageBean(uuid, 1, null);
                    } else {
                        Toast.makeText(ChatActivity.this, "发送失败，请重试", Toast.LENGTH_LONG).show();
                        UpdateMessageBean(uuid, 2, null);
                    }
                } catch (Exception e) {
                    LogUtil.e("TAG_GSB", "MSG==" + e.getMessage() + "  ==stack==" + e.getStackTrace());
                }
            }

            @Override
            public void onFailure(Object ex) {
                RequestException e = (RequestException) ex;
                LogWriteUtils.saveContent2File("msg-" + e.getMessage() + " code-" + e.getEcode());
                Toast.makeText(ChatActivity.this, "发送失败，请重试", Toast.LENGTH_LONG).show();
                UpdateMessageBean(uuid, 2, null);
            }
        });
    }

    /**
     * this is the interface of send a voice message!
     */
    @Override
    public void sendVoice(final float voice_time, final String voice_path) {
        // Follows the same flow as sendText, but uploads the recording as a file. The bean keeps
        // the local path, so a failed message can be resent from it.
        if (!checkNet()) return;
        final String uuid = UUID.randomUUID().toString();
        final Long time = TimeUtil.getNormolLongTime();
        RequestParams params = new RequestParams();
        params.put("flag", "3");
        params.put("uuid", uuid);
        params.put("from_uid", ChatConst.uid);
        params.put("to_uid", roomJid);
        params.put("of_from", ChatConst.uid + "@" + ChatConst.XMPP_HOST);
        params.put("file", new File(voice_path));
        params.put("type", "voice");
        params.put("stime", TimeUtil.getMyStringTime(time));
        if (chatflag == 1) {
//单聊
            params.put("of_to", roomJid + "@" + ChatConst.XMPP_HOST);
            params.put("msg_type", "0");
        } else {
//群聊
            params.put("of_to", roomJid);
            params.put("msg_type", "1");
        }
        // The duration is cut to whole seconds for the request; for example 3.7 becomes "3". The
        // bean and the XMPP Session keep the float.
        params.put("voice_time", "" + (int) voice_time);
        params.put("charset", "utf-8");
        ChatMessageBean bean = getTbub(roomJid, userRealName, ChatAdapter.TO_USER_VOICE,
                "[" + getString(R.string.voice) + "]", null, null, null, voice_path, null, voice_time, 0, uuid, time);
        tblist.add(bean);
        chatAdapter.add(bean);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        ChatActivity.getContext().sendBroadcast(new Intent("com.android.qq.addfriend"));
        XutilsTool.RequestPost_Host(ChatConst.host + "/im/putMessage", params, new RequestListener() {
            @Override
            public void onSuccess(Object objectVOICE) {
                LogWriteUtils.saveContent2File("url-" + ChatConst.host + "/im/putMessage content-[语音]");
                LogWriteUtils.saveContent2File(objectVOICE.toString());
                SessionDataBean dataBean = JSON.parseObject(objectVOICE.toString(), SessionDataBean.class);
                try {
                    if (dataBean.getStatus().equals("IMok") || dataBean.getStatus().equals("ok")) {
                        // The upload reply (dataBean) goes to sendMessageXMPP so the receiver gets
                        // the server's file details. The local bean keeps only its path.
                        sendMessageXMPP("voice", "", dataBean, voice_time, time, uuid);
                        UpdateMessageBean(uuid, 1, null);
                    } else {
                        Toast.makeText(ChatActivity.this, "发送失败，请重试", Toast.LENGTH_LONG).show();
                        UpdateMessageBean(uuid, 2, null);
                    }
                } catch (Exception e) {
                    LogUtil.e("TAG_GSB", "MSG==" + e.getMessage() + "  ==stack==" + e.getStackTrace());
                }
            }

            @Override
            public void onFailure(Object ex) {
                RequestException e = (RequestException) ex;
                LogWriteUtils.saveContent2File("msg-" + e.getMessage() + " code-" + e.getEcode());
                Toast.makeText(ChatActivity.this, "发送失败，请重试", Toast.LENGTH_LONG).show();
                UpdateMessageBean(uuid, 2, null);
            }
        });
    }

    /**
     * this is the interface of send a image message!
     */
    public void sendImage(final String imagePath) {
        // Unlike the other uploads, this request also carries ChatConst.eid. The bean stores the
        // local image path in imageLocal.
        if (!checkNet()) return;
        final String uuid = UUID.randomUUID().toString();
        final Long time = TimeUtil.getNormolLongTime();
        RequestParams params = new RequestParams();
        params.put("flag", "3");
        params.put("uuid", uuid);
        params.put("from_uid", ChatConst.uid);
        params.put("to_uid", roomJid);
        params.put("of_from", ChatConst.uid + "@" + ChatConst.XMPP_HOST);
        params.put("file", new File(imagePath));
        params.put("type", "img");
        params.put("eid", ChatConst.eid);
        params.put("stime", TimeUtil.getMyStringTime(time));
        if (chatflag == 1) {
//单聊
            params.put("of_to", roomJid + "@" + ChatConst.XMPP_HOST);
            params.put("msg_type", "0");
        } else {
//群聊
            params.put("of_to", roomJid);
            params.put("msg_type", "1");
        }
        ChatMessageBean bean = getTbub(roomJid, userRealName, ChatAdapter.TO_USER_IMG,
                "[" + getString(R.string.img) + "]", "", "", imagePath, null, null, 0f, 0, uuid, time);
        tblist.add(bean);
        chatAdapter.add(bean);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        ChatActivity.getContext().sendBroadcast(new Intent("com.android.qq.addfriend"));
        XutilsTool.RequestPost_Host(ChatConst.host + "/im/putMessage", params, new RequestListener() {
            @Override
            public void onSuccess(Object objectIMAGE) {
                LogWriteUtils.saveContent2File("url-" + ChatConst.host + "/im/putMessage content-[图片]");
                LogWriteUtils.saveContent2File(objectIMAGE.toString());
                LogUtil.e("TAG_GSB", "img-----OBJ==" + objectIMAGE.toString());
                SessionDataBean dataBean = JSON.parseObject(objectIMAGE.toString(), SessionDataBean.class);
                try {
                    if (dataBean.getStatus().equals("IMok") || dataBean.getStatus().equals("ok")) {
                        sendMessageXMPP("img", "", dataBean, 0, time, uuid);
                        // dataBean is passed so UpdateMessageBean can copy the server file URL and
                        // thumbnail URL into the stored image message.
                        UpdateMessageBean(uuid, 1, dataBean);
                    } else {
                        Toast.makeText(ChatActivity.this, "发送失败，请重试", Toast.LENGTH_LONG).show();
                        UpdateMessageBean(uuid, 2, null);
                    }
                } catch (Exception e) {
                    LogUtil.e("TAG_GSB", "MSG==" + e.getMessage() + "  ==stack==" + e.getStackTrace());
                }
            }

            @Override
            public void onFailure(Object ex) {
                RequestException e = (RequestException) ex;
                LogWriteUtils.saveContent2File("msg-" + e.getMessage() + " code-" + e.getEcode());
                Toast.makeText(ChatActivity.this, "发送失败，请重试", Toast.LENGTH_LONG).show();
                UpdateMessageBean(uuid, 2, null);
            }
        });
    }

    /**
     * this is the interface of send a file message!
     */
    public void sendFile(final String filePath, final String fileName) {
        if (!checkNet()) return;
        final File file = new File(filePath);
        // File.length() is 0 for an empty file and also for one that does not exist, so both are
        // refused before any bean is created.
        if (file.length() <= 0) {
            Toast.makeText(this, "文件不可以为空", Toast.LENGTH_LONG).show();
            return;
        }
        final String uuid = UUID.randomUUID().toString();
        final Long time = TimeUtil.getNormolLongTime();
        RequestParams params = new RequestParams();
        params.put("flag", "3");
        params.put("uuid", uuid);
        params.put("from_uid", ChatConst.uid);
        params.put("to_uid", roomJid);
        params.put("of_from", ChatConst.uid + "@" + ChatConst.XMPP_HOST);
        params.put("file", file);
        params.put("type", "file");
        params.put("stime", TimeUtil.getMyStringTime(time));
        if (chatflag == 1) {
//单聊
            params.put("of_to", roomJid + "@" + ChatConst.XMPP_HOST);
            params.put("msg_type", "0");
        } else {
//群聊
            params.put("of_to", roomJid);
            params.put("msg_type", "1");
        }
        params.put("charset", "utf-8");
        // Until the upload succeeds, imageIconUrl holds the formatted size, imageUrl the file name
        // and imageLocal the local path. On success UpdateMessageBean replaces them with the
        // server's size, name and URL. onFailClick resends from imageLocal and imageUrl.
        ChatMessageBean bean = getTbub(roomJid, userRealName, ChatAdapter.TO_FILE,
                "[" + fileName + "]", FileUtil.doUnit2(file.length()), fileName, filePath, null, null, 0f, 0, uuid, time);
        tblist.add(bean);
        chatAdapter.add(bean);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        ChatActivity.getContext().sendBroadcast(new Intent("com.android.qq.addfriend"));
        XutilsTool.RequestPost_Host(ChatConst.host + "/im/putMessage", params, new RequestListener() {
            @Override
            public void onSuccess(Object objectFile) {
                LogWriteUtils.saveContent2File("url-" + ChatConst.host + "/im/putMessage content-[文件]");
                LogWriteUtils.saveContent2File(objectFile.toString());
                SessionDataBean dataBean = JSON.parseObject(objectFile.toString(), SessionDataBean.class);
                try {
                    if (dataBean.getStatus().equals("IMok") || dataBean.getStatus().equals("ok")) {
                        // For file messages sendMessageXMPP sends dataBean, not the body string,
                        // so the "," argument does not reach the packet.
                        sendMessageXMPP("file", ",", dataBean, 0, time, uuid);
                        UpdateMessageBean(uuid, 1, dataBean);
                    } else {
                        Toast.makeText(ChatActivity.this, "发送失败，请重试", Toast.LENGTH_LONG).show();
                        UpdateMessageBean(uuid, 2, null);
                    }
                } catch (Exception e) {
                    LogUtil.e("TAG_GSB", "MSG==" + e.getMessage() + "  ==stack==" + e.getStackTrace());
                }
            }

            @Override
            public void onFailure(Object ex) {
                RequestException e = (RequestException) ex;
                LogWriteUtils.saveContent2File("msg-" + e.getMessage() + " code-" + e.getEcode());
                Toast.makeText(ChatActivity.this, "发送失败，请重试", Toast.LENGTH_LONG).show();
                UpdateMessageBean(uuid, 2, null);
            }
        });
    }

    /**
     * this is the interface of send a loc message!
     */
    public void sendLocation(final String LanLon, final String myAdress, final String bitmapPath) {
        if (!checkNet()) return;
        final String uuid = UUID.randomUUID().toString();
        final Long time = TimeUtil.getNormolLongTime();
        RequestParams params = new RequestParams();
        params.put("flag", "1");
        params.put("uuid", uuid);
        params.put("from_uid", ChatConst.uid);
        params.put("to_uid", roomJid);
        params.put("of_from", ChatConst.uid + "@" + ChatConst.XMPP_HOST);
        params.put("type", "local");
//内容以"|"分隔
        params.put("content", myAdress + "|" + LanLon + "|" + bitmapPath);
        params.put("stime", TimeUtil.getMyStringTime(time));

        if (chatflag == 1) {
//单聊
            params.put("of_to", roomJid + "@" + ChatConst.XMPP_HOST);
            params.put("msg_type", "0");
        } else {
//群聊
            params.put("of_to", roomJid);
            params.put("msg_type", "1");
        }

        // imageIconUrl holds the coordinates, imageUrl the address and imageLocal the snapshot
        // path. onFailClick passes them back to this method in that order.
        ChatMessageBean bean = getTbub(roomJid, userRealName, ChatAdapter.TO_POSITION,
                "[" + getString(R.string.position) + "]", LanLon, myAdress, bitmapPath, "", null, 0f, 0, uuid, time);
        tblist.add(bean);
        chatAdapter.add(bean);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        ChatActivity.getContext().sendBroadcast(new Intent("com.android.qq.addfriend"));
        XutilsTool.RequestPost_Host(ChatConst.host + "/im/putMessage", params, new RequestListener() {
            @Override
            public void onSuccess(Object objectLocal) {
                LogWriteUtils.saveContent2File("url-" + ChatConst.host + "/im/putMessage content-[位置]");
                LogWriteUtils.saveContent2File(objectLocal.toString());
                SessionDataBean dataBean = JSON.parseObject(objectLocal.toString(), SessionDataBean.class);
                try {
                    if (dataBean.getStatus().equals("IMok") || dataBean.getStatus().equals("ok")) {
                        sendMessageXMPP("local", myAdress + "|" + LanLon + "|" + bitmapPath, dataBean, 0, time, uuid);
                        UpdateMessageBean(uuid, 1, null);
                    } else {
                        Toast.makeText(ChatActivity.this, "发送失败，请重试", Toast.LENGTH_LONG).show();
                        UpdateMessageBean(uuid, 2, null);
                    }
                } catch (Exception e) {
                    LogUtil.e("TAG_GSB", "MSG==" + e.getMessage() + "  ==stack==" + e.getStackTrace());
                }
            }

            @Override
            public void onFailure(Object ex) {
                RequestException e = (RequestException) ex;
                LogWriteUtils.saveContent2File("msg-" + e.getMessage() + " code-" + e.getEcode());
                Toast.makeText(ChatActivity.this, "发送失败，请重试", Toast.LENGTH_LONG).show();
                UpdateMessageBean(uuid, 2, null);
            }
        });
    }

    /**
     * this is the interface of send a workflow message!
     */
    @Override
    public void sendWorkFlow(final String flow_url) {
        // An empty URL is dropped silently, without a toast, before any network check.
        if (TextUtils.isEmpty(flow_url)) return;
        if (!checkNet()) return;
        final String uuid = UUID.randomUUID().toString();
        final Long time = TimeUtil.getNormolLongTime();
//先通过HTTP提交消息，接口/im/putMessage
        RequestParams params = new RequestParams();
        params.put("flag", "1");
        params.put("from_uid", ChatConst.uid);
        params.put("uuid", uuid);
        params.put("to_uid", roomJid);
        params.put("of_from", ChatConst.uid + "@" + ChatConst.XMPP_HOST);
        params.put("content", flow_url);
        params.put("type", "workflow");
        params.put("stime", TimeUtil.getMyStringTime(time));
        if (chatflag == 1) {
//单聊
            params.put("of_to", roomJid + "@" + ChatConst.XMPP_HOST);
            params.put("msg_type", "0");
        } else {
//群聊
            params.put("of_to", roomJid);
            params.put("msg_type", "1");
        }
        Log.e("TAG_GSB", "params===" + params.JsonParams.toString());
//本地先插入一条待发送的消息
        ChatMessageBean bean = getTbub(roomJid, userRealName, ChatAdapter.TO_TECH,
                "[" + getString(R.string.workflow) + "]", flow_url, null, null, null, null, 0f, 0, uuid, time);
        tblist.add(bean);
        chatAdapter.add(bean);
        sendMessageHandler.sendEmptyMessage(SEND_OK);
        ChatActivity.getContext().sendBroadcast(new Intent("com.android.qq.addfriend"));
        XutilsTool.RequestPost_Host(ChatConst.host + "/im/putMessage", params, new RequestListener() {
            @Override
            public void onSuccess(Object objectWorkflow) {
                LogWriteUtils.saveContent2File("url-" + ChatConst.host + "/im/putMessage content-" + flow_url);
                LogWriteUtils.saveContent2File(objectWorkflow.toString());
                JSONObject json = JSON.parseObject(objectWorkflow.toString());
                SessionDataBean dataBean = JSON.parseObject(objectWorkflow.toString(), SessionDataBean.class);
                try {
                    if (json.getString("status").equals("IMok") || json.getString("status").equals("ok")) {
                        sendMessageXMPP("workflow", flow_url, null, 0, time, uuid);
                        UpdateMessageBean(uuid, 1, null);
                    } else {
                        Toast.makeText(ChatActivity.this, "发送失败，请重试", Toast.LENGTH_LONG).show();
                        UpdateMessageBean(uuid, 2, null);
                    }
                } catch (Exception e) {
                    LogUtil.e("TAG_GSB", "MSG==" + e.getMessage() + "  ==stack==" + e.getStackTrace());
                }
            }

            @Override
            public void onFailure(Object ex) {
                RequestException e = (RequestException) ex;
                LogWriteUtils.saveContent2File("msg-" + e.getMessage() + " code-" + e.getEcode());
                Toast.makeText(ChatActivity.this, "发送失败，请重试", Toast.LENGTH_LONG).show();
                UpdateMessageBean(uuid, 2, null);
            }
        });
    }

    private void deleteMes(String deleteuuid) {
        // Fire-and-forget: both outcomes are only written to the log file, and nothing local
        // changes.
        RequestParams params = new RequestParams();
        params.put("flag", "6");
        params.put("deleteuuid", deleteuuid);

        XutilsTool.RequestPost_Host(ChatConst.host + "/im/deleteMessage", params, new RequestListener() {
            @Override
            public void onSuccess(Object objectMesDe) {
                LogWriteUtils.saveContent2File("url-" + ChatConst.host + "/im/putMessage content-[删除消息]");
                LogWriteUtils.saveContent2File(objectMesDe.toString());
            }

            @Override
            public void onFailure(Object ex) {
                RequestException e = (RequestException) ex;
                LogWriteUtils.saveContent2File("msg-" + e.getMessage() + " code-" + e.getEcode());
            }
        });
    }

    /**
     * Stores the withdrawal notice on the server, using the XMPP packet id of the notice as its
     * uuid. It gives up silently when checkNet fails.
     */
    protected void sendWithdraw(final String packetid) {// 向服务端提交撤回通知
        if (!checkNet()) return;
        final Long time = TimeUtil.getNormolLongTime();
        RequestParams params = new RequestParams();
        params.put("flag", "1");
        params.put("uuid", packetid);
        params.put("from_uid", ChatConst.uid);
        params.put("to_uid", roomJid);
        params.put("of_from", ChatConst.uid + "@" + ChatConst.XMPP_HOST);
        params.put("type", "withdraw");
        params.put("stime", TimeUtil.getMyStringTime(time));
        params.put("charset", "utf-8");
        params.put("content", ChatConst.username + getString(R.string.withdraw_a_message));
        if (chatflag == 1) {
//单聊
            params.put("of_to", roomJid + "@" + ChatConst.XMPP_HOST);
            params.put("msg_type", "0");
        } else {
// 群聊
            params.put("of_to", roomJid);
            params.put("msg_type", "1");
        }
        XutilsTool.RequestPost_Host(ChatConst.host + "/im/putMessage", params, new RequestListener() {
            @Override
            public void onSuccess(Object objectPacketid) {
                LogWriteUtils.saveContent2File("url-" + ChatConst.host + "/im/putMessage content-[撤回消息]");
                LogWriteUtils.saveContent2File(objectPacketid.toString());
            }

            @Override
            public void onFailure(Object ex) {
                RequestException e = (RequestException) ex;
                LogWriteUtils.saveContent2File("msg-" + e.getMessage() + " code-" + e.getEcode());
            }
        });
    }

    private void UpdateMessageBean(String uuid, int state, SessionDataBean dataBean) {
        // Does nothing when no stored message has this uuid. The bean shown in the adapter is
        // found by matching the stored bean, so it must still be in the list.
        if (mChatDbManager.getAbstractDao().queryBuilder().where(ChatMessageBeanDao.Properties.Uuid.eq(uuid)).build()
                .list() != null
                && mChatDbManager.getAbstractDao().queryBuilder()
                .where(ChatMessageBeanDao.Properties.Uuid.eq(uuid)).build().list().size() > 0) {
            ChatMessageBean messageBean = mChatDbManager.getAbstractDao().queryBuilder()
                    .where(ChatMessageBeanDao.Properties.Uuid.eq(uuid)).build().list().get(0);
            if (messageBean == null) return;
            int mes_state;
            // Only a message still pending or already sent (0 or 1) takes the new state on screen.
            // Any other stored state shows 5 while the database gets the new state. For example,
            // an XMPP failure first stores 3; the later call with 1 then stores 1 but shows 5.
            if (messageBean.getSendState() == 1 || messageBean.getSendState() == 0) {
                if (state == 1) {
                    // On success, dataBean must be non-null for image and file messages. sendImage
                    // and sendFile pass it; the other callers pass null for types that skip this
                    // block.
                    if (messageBean.getType() == ChatAdapter.TO_USER_IMG) {
                        messageBean.setImageUrl(dataBean.getFile_url());
                        messageBean.setImageIconUrl(dataBean.getThumbnail_url());
                    } else if (messageBean.getType() == ChatAdapter.TO_FILE) {
                        messageBean.setImageIconUrl(dataBean.getFile_size());
                        messageBean.setImageUrl(dataBean.getFile_name());
                        messageBean.setImageLocal(dataBean.getFile_url());
                    }
                }
                mes_state = state;
            } else {
                // 列表中显示的状态
                mes_state = 5;
            }
            messageBean.setSendState(state);
            mChatDbManager.getAbstractDao().update(messageBean);
            chatAdapter.getItem(chatAdapter.getPosition(messageBean)).setSendState(mes_state);
            chatAdapter.notifyItemChanged(chatAdapter.getPosition(messageBean));
        }
    }

    /**
     * 通过XMPP发送消息，单聊直接发送，群聊通过MultiUserChat发送
     */
    private void sendMessageXMPP(String messageType, String body, SessionDataBean dataBean, float voice_time, Long time,
                                 String uuid) {
        // Wraps the payload in a Session JSON body. The packet id is the message uuid. A single
        // chat sends directly to roomJid; a group sends a groupchat packet to
        // roomNameNoPq@gsrooms.<service>. An XMPPException sets state 3 and shows a toast.
        try {
            Session session = new Session();
            session.setType(messageType);
            // text, local and workflow carry a plain string; other types carry the upload reply object.
            if (messageType.equals("text") || messageType.equals("local") || messageType.equals("workflow")) {
                session.setData(body);
            } else {
                session.setData(dataBean);
            }
            // The float is sent as text, so 0f becomes "0.0" and 3.7f becomes "3.7".
            session.setVoice_time(String.valueOf(voice_time));
            session.setSend_time(TimeUtil.getMyStringTime(time));
            session.setName(ChatConst.username);
            org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message();
            msg.setPacketID(uuid);
            if (chatflag == 1) {
//单聊
                String text = JSON.toJSONString(session);
                msg.setBody(text);
                XmppUtil.sendMessage(XmppConnectionManager.getInstance().getConnection(), msg, roomJid);
            } else {
//群聊
                session.setGroupname(userRealName);
                String text = JSON.toJSONString(session);
                msg.setBody(text);
                msg.setType(org.jivesoftware.smack.packet.Message.Type.groupchat);
                msg.setFrom(ChatConst.uid + "@" + ChatConst.XMPP_HOST);
                msg.setTo(roomNameNoPq + "@gsrooms." + XmppConnectionManager.getInstance().getConnection().getServiceName());
                // Without a usable room the send stops with a connection toast. The callers then
                // still mark the message as sent.
                if (XmppUtil.getMuc(muc, roomJid) == null) {
                    sendMessageHandler.sendEmptyMessage(NoCon);
                    return;
                }
                XmppUtil.getMuc(muc, roomJid).sendMessage(msg);
            }
        } catch (XMPPException e1) {
            UpdateMessageBean(uuid, 3, dataBean);
            CustomToast.showToast(getApplicationContext(), R.string.send_fail);
        }
    }

    public static void showToast() {
        // Uses the static context, so the toast appears on the most recently created chat screen.
        CustomToast.showToast(getContext(), R.string.send_fail);
    }

    /**
     * com.android.qq.addfriend 广播接收器，接收指定广播中的数据
     */
    class Messagereceiver extends BroadcastReceiver {
        /**
         * Handles only intents of this action that carry a "data" extra. Group-state changes based
         * on the message text are applied first, for any conversation. After that, the message is
         * added to the list only if its userName matches nowIMTalkName.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            ChatMessageBean data = (ChatMessageBean) intent.getSerializableExtra("data");
            if (intent.getAction().equals("com.android.qq.addfriend")) {
                if (intent.hasExtra("data")) {
                    final ChatMessageBean chat = (ChatMessageBean) intent.getSerializableExtra("data");
                    LogUtil.e("jjj", "收到消息" + chat + "  name===" + ChatConst.username);
                    if (chat != null) {
                        if (!TextUtils.isEmpty(chat.getUserContent())) {
                            // A text containing "邀请" (invite) that also contains the user's name
                            // re-enables the group.
                            if (chat.getUserContent().contains("邀请")) {
                                if (chat.getUserContent().contains(ChatConst.username)) {// 被邀请的人包含我自己
                                    isGroupEnable = 1;
                                }
                            }
                        }
                    }
                    if (chat != null) {
                        if (!TextUtils.isEmpty(chat.getUserContent())) {
                            // Any invite text triggers a "reload_data" broadcast and a new group
                            // info request, which can change isGroupEnable again through
                            // getPeople.
                            if (chat.getUserContent().contains("邀请")) {
                                sendBroadcast(new Intent("reload_data"));
                                getGroupInfo(roomJid);
                            }
                        }
                    }
                    if (chat != null) {
                        if (!TextUtils.isEmpty(chat.getUserContent())) {
                            if (chat.getUserContent().contains("移出")) {
                                // A removal text ("移出") that does not start with "你" sets state 2.
                                // A text that starts with "你" leaves the state unchanged.
                                if (!chat.getUserContent().startsWith("你")) {
                                    isGroupEnable = 2;
                                }
                            }
                        }
                    }
                    if (chat != null) {
                        if (!TextUtils.isEmpty(chat.getUserContent())) {
                            if (chat.getUserContent().contains("移出")) {
                                sendBroadcast(new Intent("reload_data"));
                                getGroupInfo(roomJid);
                            }
                        }
                    }
                    if (chat != null) {
                        if (!TextUtils.isEmpty(chat.getUserContent())) {
                            if (chat.getUserContent().contains("修改群名为")) {
                                sendBroadcast(new Intent("reload_data"));
                                getGroupInfo(roomJid);
                            }
                        }
                    }
//                    群被解散了
                    if (chat != null && !TextUtils.isEmpty(chat.getUserContent()) && chat.getUserContent().contains(getString(R.string.disband_group))) {
                        isGroupEnable = 4;
                    } else if (chat != null
                            && !TextUtils.isEmpty(chat.getUserContent())
                            && chat.getUserContent().contains(getString(R.string.restores_group))) {
                        isGroupEnable = 1;
                    }
                    // Messages without a userName, or for another conversation, stop here after
                    // the group-state updates above.
                    if (ChatConst.nowIMTalkName == null || chat == null || chat.getUserName() == null)
                        return;
                    if (!ChatConst.nowIMTalkName.equals(chat.getUserName()))
                        return;
                    if (chat.getType() == ChatAdapter.FROM_USER_MSG || chat.getType() == ChatAdapter.FROM_USER_IMG || chat.getType() == ChatAdapter.FROM_FILE) {
                        tblist.add(chat);
                        chatAdapter.add(chat);
                    } else if (chat != null && chat.getType() == ChatAdapter.GROUP_MES) {
                        tblist.add(chat);
                        chatAdapter.add(chat);
                        if (chat != null && !TextUtils.isEmpty(chat.getUserContent()) && chat.getUserContent().contains(getString(R.string.change_groupname1))) {
                            // modify the  group's name!
                            userRealName = chat.getUserContent().substring(chat.getUserContent().indexOf(":") + 1);
                            titleName.setText(userRealName + "(" + memberList.size() + ")");
                        }

                    } else if (chat != null && chat.getType() == ChatAdapter.FROM_CHENHUI) {
                        String uuid = intent.getStringExtra("uuid");
                        ChatMessageBean storedBean = mChatDbManager.getAbstractDao().queryBuilder()
                                .where(ChatMessageBeanDao.Properties.Uuid.eq(uuid)).build().unique();
                        if (storedBean == null)
                            return;
                        if (storedBean.getType() != 999) {
                            storedBean.setType(ChatAdapter.FROM_CHENHUI);
                        }
                        mChatDbManager.getAbstractDao().update(storedBean);
                        if (chatAdapter.getPosition(storedBean) == -1)
                            return;
                        ChatMessageBean messageBean = chatAdapter.getItem(chatAdapter.getPosition(storedBean));
                        messageBean.setType(ChatAdapter.FROM_CHENHUI);
                        chatAdapter.update(messageBean, chatAdapter.getPosition(storedBean));
                        LogUtil.e("jj", "收到消息-chehui::::::" + chat.getUserContent());
                    } else if (chat != null && chat.getType() == ChatAdapter.FROM_USER_VOICE) {
                        tblist.add(chat);
                        chatAdapter.add(chat);
                        LogUtil.e("jj", "收到消息-yuyin::::::" + chat.getUserContent());
                    } else {
                        tblist.add(chat);
                        chatAdapter.add(chat);
                        LogUtil.e("jj", "收到消息-qita::::::" + chat.getUserContent());
                    }
                    // Every branch that adds or updates a message ends with a scroll. The early
                    // returns skip it.
                    sendMessageHandler.sendEmptyMessage(RECERIVE_OK);
                }
            }
        }
    }

    /**
     * Created in initWidget on the main thread, so its messages run on the main looper. onDestroy
     * clears its queue and sets the field to null.
     */
    class SendMessageHandler extends Handler {

        /**
         * Ensures the layout listener is added to chatList only once for this handler, however
         * many PULL_TO_REFRESH_DOWN messages arrive.
         */
        private boolean layoutListenerAdded = false;

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RECERIVE_OK:
                case SEND_OK:
                case UPDETA_LIST:
                    if (chatAdapter.getCount() > 0) {
                        // The scroll runs 500 ms later on the other handler and checks the count
                        // again, because the list may change in between.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (chatAdapter.getCount() > 0) {
                                    chatList.smoothScrollToPosition(chatAdapter.getCount() - 1);
                                }
                            }
                        }, 500);
                    }
                    break;
                case NoCon:
                    CustomToast.showToast(ChatActivity.this, R.string.net_error);
                    break;
                case REMOVE:
                    // arg1 is an adapter position. Only the adapter is changed here; the sender
                    // removes the item from tblist itself.
                    chatAdapter.remove(msg.arg1);
                    chatAdapter.notifyDataSetChanged();
                    break;
                case PULL_TO_REFRESH_DOWN:
                    if (!layoutListenerAdded) {
                    layoutListenerAdded = true;
                    chatList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                                   int oldRight, int oldBottom) {
                            // Scrolls to the last item whenever the list gets shorter, as when the
                            // keyboard opens. For example bottom 1800 dropping to 1100 triggers
                            // it.
                            if (bottom < oldBottom) {
                                chatList.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (chatAdapter.getItemCount() > 0) {
                                            chatList.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                                        }
                                    }
                                });
                            }
                        }
                    });
                    }
                    // isFirst is cleared in whichever of this path or getNetData runs first, so
                    // the first-load scroll happens only once.
                    if (isFirst) {
                        isFirst = false;
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (chatAdapter.getCount() > 0) {
                                    chatList.scrollToPosition(chatAdapter.getCount() - 1);
                                }
                            }
                        }, 0);
                    }
                    break;
                case GET_GROUP_NUMBER:
                    // Shows the title as name(count). For example "Team" with arg1 5 shows
                    // "Team(5)".
                    titleName.setText(userRealName + "(" + msg.arg1 + ")");
                    break;
                case NODATA:
                    CustomToast.showToast(ChatActivity.this, R.string.no_more_message);
                    break;
            }
        }

    }

    /**
     * 创建一条消息并存入数据库
     *
     * @param userName
     * @param userId
     * @param type
     * @param userContent
     * @return
     */
    public ChatMessageBean getTbub(String userName, String userId, int type, String userContent, String imageIconUrl,
                                   String imageUrl, String imageLocal, String userVoicePath, String userVoiceUrl, Float userVoiceTime, int sendState, String uuid,
                                   Long time) {
        // Copies the arguments into a new bean, adds the current user's uid, name and avatar, and
        // inserts it into the database before returning. Every bean the send methods show is
        // therefore already stored, with send state 0.
        ChatMessageBean messageBean = new ChatMessageBean();
        messageBean.setUserName(userName);
        messageBean.setTime(time);
        messageBean.setType(type);
        messageBean.setUserId(userId);
        messageBean.setUserContent(userContent);
        messageBean.setImageIconUrl(imageIconUrl);
        messageBean.setImageUrl(imageUrl);
        messageBean.setImageLocal(imageLocal);
        messageBean.setUserVoicePath(userVoicePath);
        messageBean.setUserVoiceUrl(userVoiceUrl);
        messageBean.setUserVoiceTime(userVoiceTime);
        messageBean.setSendState(sendState);
        messageBean.setUuid(uuid);
        messageBean.setGUserID(ChatConst.uid);
        messageBean.setGUserName(ChatConst.username);
        messageBean.setAvatar(ChatConst.avatar);
        mChatDbManager.insert(messageBean);
        return messageBean;
    }

    private void receivedBroadcast() {
// 广播接收器，接收指定广播中的数据
        messagereceiver = new Messagereceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.qq.addfriend");
        registerReceiver(messagereceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

        headsetReceiver = new HeadsetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, filter);

    }

    /**
     * 处理聊天设置页和@成员选择页的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A settings result updates a group's title to "subj(people_num)", keeps rInvite unless
        // the result changes it, and closes this screen when "finish" is true. A null result is
        // ignored.
        if (requestCode == REQUEST_CODE_SETTING) {
            if (data != null) {
                if (chatflag == 2) {
                    userRealName = data.getStringExtra("subj");
                    String peopleNum = data.getStringExtra("people_num");
                    titleName.setText(userRealName + "(" + peopleNum + ")");
                }
                boolean returnedInvite = data.getBooleanExtra("rInvite", rInvite);
                if (returnedInvite != rInvite) {
                    rInvite = data.getBooleanExtra("rInvite", rInvite);
                }
                boolean end = data.getBooleanExtra("finish", false);
                if (end) {
                    finish();
                }
            }
        } else {
            if (requestCode == REQUEST_CODE_AT) {
                if (data != null) {
                    if (data.hasExtra("text")) {
                        // The chosen member text is appended with a trailing space and the cursor
                        // moves to the end. Any text already typed is kept.
                        editText.setText(editText.getText().toString() + data.getStringExtra("text") + " ");
                        editText.setSelection(editText.getText().toString().length());
                    }
                }
            }
        }
    }

    /**
     * 消息长按监听
     */
    private ChatAdapter.onItemLongClick longClickListener = new ChatAdapter.onItemLongClick() {
        @Override
        public void onItemLongClickListener(ChatMessageBean messageBean) {
            if (messageBean == null) return;
            String[] CaoZuo = new String[0];
            int flag = 4;// 标志
            if (messageBean.getType() == ChatAdapter.TO_USER_MSG) {// 文字
                CaoZuo = new String[]{getString(R.string.delete), getString(R.string.withdraw), getString(R.string.copy), getString(R.string.forward)};
                flag = 1;
            } else if (messageBean.getType() == ChatAdapter.FROM_USER_MSG) { // 文字
                CaoZuo = new String[]{getString(R.string.delete), getString(R.string.copy), getString(R.string.forward)};
                flag = 3;
            } else if (messageBean.getType() == ChatAdapter.TO_USER_IMG || messageBean.getType() == ChatAdapter.TO_FILE
                    || messageBean.getType() == ChatAdapter.TO_POSITION) {// 本地图片、文件、位置
                CaoZuo = new String[]{getString(R.string.delete), getString(R.string.withdraw), getString(R.string.forward)};
                flag = 2;
            } else if (messageBean.getType() == ChatAdapter.FROM_USER_IMG || messageBean.getType() == ChatAdapter.FROM_FILE
                    || messageBean.getType() == ChatAdapter.FROM_POSITION) {
                CaoZuo = new String[]{getString(R.string.delete), getString(R.string.forward)};
            } else if (messageBean.getType() == ChatAdapter.TO_USER_VOICE || messageBean.getType() == ChatAdapter.FROM_TECH
                    || messageBean.getType() == ChatAdapter.TO_TECH) {// 语音
                CaoZuo = new String[]{getString(R.string.delete), getString(R.string.withdraw)};
                flag = 2;
            } else if (messageBean.getType() == ChatAdapter.FROM_USER_VOICE) {
                CaoZuo = new String[]{getString(R.string.delete)};
            } else {
                flag = 0;
            }
            MyDialogTool.showCustomDialog(ChatActivity.this, CaoZuo, new LongClickDialogListener(messageBean, flag));
        }

        @Override
        public void onHeaderLongClickListener(String name) {
            // Adds "@name " only if that mention is not already in the text, then focuses the
            // field and shows the keyboard.
            if (!editText.getText().toString().contains("@" + name)) {
                editText.setText(editText.getText().toString() + "@" + name + " ");
                editText.setSelection(editText.getText().toString().length());
                editText.requestFocus();
                KeyBoardUtils.showKeyBoard(ChatActivity.this, editText);
            }
        }
    };

    /**
     * 长按弹窗的操作，比如：删除，撤回（消息）
     */
    private class LongClickDialogListener implements AdapterView.OnItemClickListener {

        int flag;
        ChatMessageBean messageBean;

        LongClickDialogListener(ChatMessageBean bean, int menuFlag) {
            flag = menuFlag;
            messageBean = bean;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row 0 is always delete. Row 1 means withdraw for flags 1 and 2, copy for 3 and
            // forward for 4. Row 2 is copy only for flag 1, otherwise forward. For example flag 2,
            // row 2 forwards.
            switch (position) {
                case 0:
                    LongClickDelete(messageBean);
                    break;
                case 1:
                    if (flag == 1 || flag == 2) {
                        // When TimeUtil.isCheHui returns true for the message time, withdrawal is
                        // refused with a toast.
                        if (TimeUtil.isCheHui(messageBean.getTime())) {
                            CustomToast.showToast(getContext(), getResources().getString(R.string.chatcanclefail2));
                        } else {
                            LongClickCheHui(messageBean.getUuid());
                        }
                    } else if (flag == 3) {
                        LongClickCopy(messageBean.getUserContent());
                    } else if (flag == 4) {
                        LongClickZhuanFa(messageBean.getUuid());
                    }
                    break;
                case 2:
                    if (flag == 1) {
                        LongClickCopy(messageBean.getUserContent());
                    } else {
                        LongClickZhuanFa(messageBean.getUuid());
                    }
                    break;
                case 3:
                    LongClickZhuanFa(messageBean.getUuid());
                    break;
                default:
            }
        }
    }

    private void LongClickDelete(ChatMessageBean messageBean) {
        try {
            if (messageBean != null) {
                // Deletion is local only: type 999 is saved to the database, and the bean is
                // removed from tblist and the adapter. The server is not told.
                messageBean.setType(999);
                mChatDbManager.getAbstractDao().update(messageBean);
                tblist.remove(messageBean);
                chatAdapter.remove(messageBean);
            } else {
                CustomToast.showToast(ChatActivity.getContext(), R.string.delete_fail);
            }
        } catch (Exception e) {
            LogUtil.e("LongClickDelete", e.getMessage());
        }
    }

    private void LongClickCheHui(String uuid) {// 撤回uuid对应的消息
        // Sends a withdraw notice (del_uuid = the original uuid) under a new packet id. It then
        // marks the original as withdrawn in the database and on screen, deletes it on the server
        // and records the notice. A send exception only shows a toast, and a missing room returns
        // before any local change.
        final Session session = new Session();
        session.setType("withdraw");// 撤回消息类型为withdraw
        session.setData(getString(R.string.withdraw_a_message));
        session.setDel_uuid(uuid);
        org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message();
        String packetId = UUID.randomUUID().toString();
        msg.setPacketID(packetId);
        String text = JSON.toJSONString(session);
        msg.setBody(text);
        try {
            if (chatflag == 1) {
//单聊
                XmppUtil.sendMessage(XmppConnectionManager.getInstance().getConnection(), msg, roomJid);
            } else {
//群聊
                msg.setFrom(ChatConst.uid + "@" + ChatConst.XMPP_HOST);
                msg.setType(org.jivesoftware.smack.packet.Message.Type.groupchat);
                msg.setTo(roomNameNoPq + "@gsrooms."
                        + XmppConnectionManager.getInstance().getConnection().getServiceName());
                if (XmppUtil.getMuc(muc, roomJid) == null) {
                    sendMessageHandler.sendEmptyMessage(NoCon);
                    return;
                }
                XmppUtil.getMuc(muc, roomJid).sendMessage(msg);
            }
        } catch (Exception e) {
            CustomToast.showToast(getApplicationContext(), getResources().getString(R.string.chatcanclefail));
        }

        // Runs even when the XMPP send threw, so the local copy is marked withdrawn whether or not
        // the notice went out.
        ChatMessageBean messageBean = mChatDbManager.getAbstractDao().queryBuilder()
                .where(ChatMessageBeanDao.Properties.Uuid.eq(uuid)).build().unique();
        if (messageBean == null) return;
        messageBean.setType(ChatAdapter.TO_CHENHUI);
        mChatDbManager.getAbstractDao().update(messageBean);
        ChatMessageBean shownBean = chatAdapter.getItem(chatAdapter.getPosition(messageBean));
        shownBean.setType(ChatAdapter.TO_CHENHUI);
        chatAdapter.update(shownBean, chatAdapter.getPosition(messageBean));
        deleteMes(uuid);
        sendWithdraw(packetId);
        // 刷新消息列表
        ChatActivity.getContext().sendBroadcast(new Intent("com.android.qq.addfriend"));
    }

    private void LongClickCopy(String userContent) {
        ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies the plain message text to the system clipboard.
        myClipboard.setText(userContent);
    }

    private void LongClickZhuanFa(String uuid) {// 转发
        // Passes only the uuid; ForwardActivity receives nothing else about the message.
        Intent intent = new Intent(this, ForwardActivity.class);
        intent.putExtra("uuid", uuid);
        startActivity(intent);
    }

    /**
     * Makes the first onResume skip the debug check, so rl_im_debug keeps its layout visibility
     * until the screen is resumed again.
     */
    private boolean hasResumed = false;

    /**
     * 用来展示Debug模式下的界面，设置为1时才显示内容
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (hasResumed)
            if (TextUtils.equals("1", Cfg.loadStr(this, "is_debug", "")))
                rl_im_debug.setVisibility(View.VISIBLE);
            else
                rl_im_debug.setVisibility(View.GONE);
        hasResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing nowIMTalkName and this conversation's unread data, then broadcasting, lets
        // other listeners of the action refresh. The receivers and both handlers are torn down
        // after that; with handler set to null, a late server page is dropped.
        MediaPlayerManager.getManager(ChatActivity.this).release();
        ChatConst.nowIMTalkName = "";
        KeyBoardUtils.hideKeyBoard(this, getWindow().peekDecorView());
        UnReadMessageHelp.clearData(roomJid);
        sendBroadcast(new Intent("com.android.qq.addfriend"));
        tblist.clear();
        chatAdapter.notifyDataSetChanged();
        sendMessageHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(messagereceiver);
        unregisterReceiver(headsetReceiver);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (sendMessageHandler != null) {
            sendMessageHandler.removeCallbacksAndMessages(null);
            sendMessageHandler = null;
        }
        unregisterReceiver(iqReceive);
        Cfg.saveStr(this, "is_debug", "");
        Cfg.saveBool(ChatActivity.this, Cfg.IN_CHAT_UI, false);
    }

//    获取此人的签名
    public void getMyMessage() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        String username = getIntent().getStringExtra("userName");
        if (!TextUtils.isEmpty(username)) {
            // The uid sent is the part after the first "pq" when there is one. An empty extra is
            // sent as it is.
            if (username.contains("pq")) {
                params.put("uid", username.split("pq")[1]);
            } else {
                params.put("uid", username);
            }
        } else {
            params.put("uid", username);
        }
        XutilsTool.RequestGet(ChatActivity.this, ChatConst.host + "/user/findUserByuid", params, new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject json = JSON.parseObject(obj.toString());
                bean = JSON.parseObject(json.getJSONObject("object").toString(), UserBean.class);
                if (!TextUtils.isEmpty(bean.getMyStatus())) {
                    rle2.setVisibility(View.VISIBLE);
                    try {
//签名
                        textSign.setText(bean.getMyStatus().substring(0, bean.getMyStatus().lastIndexOf("/")));
                        String status = bean.getMyStatus().split("/")[1].split("\\.")[0];
                        // Digits are tested in order 1 to 7, so a value such as "12" picks icon 1,
                        // and a status with no digit 1-7 keeps the current icon.
                        if (status.contains("1")) {
                            iconSign.setImageResource(R.drawable.icon_sign1);
                        } else if (status.contains("2")) {
                            iconSign.setImageResource(R.drawable.icon_sign2);
                        } else if (status.contains("3")) {
                            iconSign.setImageResource(R.drawable.icon_sign3);
                        } else if (status.contains("4")) {
                            iconSign.setImageResource(R.drawable.icon_sign4);
                        } else if (status.contains("5")) {
                            iconSign.setImageResource(R.drawable.icon_sign5);
                        } else if (status.contains("6")) {
                            iconSign.setImageResource(R.drawable.icon_sign6);
                        } else if (status.contains("7")) {
                            iconSign.setImageResource(R.drawable.icon_sign7);
                        }
                    } catch (Exception e) {
                        rle2.setVisibility(View.GONE);
                    }
                } else {
                    rle2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Object obj) {
                DialogUtil.getInstance().dismissProgressDialog();

            }
        });
    }

    /**
     * The last peer profile returned by getMyMessage.
     */
    private UserBean bean;

    /**
     * Debug panel views, filled by iqReceive and shown by onResume only when is_debug is "1".
     */
    private RelativeLayout rl_im_debug;
    private TextView tv_net_connection;
    private TextView tv_im_connection;
    private TextView tv_online_state;

    private BroadcastReceiver iqReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Updates the debug panel only when a stored iq_id exists. checkNet decides between
            // the two texts, and it can show its own toasts and refetch group info while doing so.
            final String action = intent.getAction();
            if (TextUtils.equals(XmppConnectionManager.IQ_ID, action)) {
                String iqId = Cfg.loadStr(ChatActivity.this, "iq_id", "");
                String dataCount = Cfg.loadStr(ChatActivity.this, "iq_dataCount", "");
                if (!TextUtils.isEmpty(iqId)) {
                    if (checkNet()) {
                        tv_net_connection.setText("网络连接：网络连接正常");
                        tv_im_connection.setText("IM连接状态：连接正常");
                        tv_online_state.setText("在线状态：在线");
                    } else {
                        tv_net_connection.setText("网络连接：网络连接正常");
                        tv_im_connection.setText("IM连接状态：连接失败");
                        tv_online_state.setText("在线状态：掉线");
                    }
                    // The update time uses the device's local time zone and the pattern
                    // year-month-day hour:minute:second.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    tv_update_time.setText("更新时间：" + sdf.format(new Date(System.currentTimeMillis())));
                    text_data_show.setText("发送" + dataCount + "次心跳包");
                }
            }
        }
    };

    class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_HEADSET_PLUG:
                    // State 1 routes voice playback to the headset and 0 to the speaker. Any other
                    // value, or a missing extra (read as 0), selects the speaker or does nothing.
                    int state = intent.getIntExtra("state", 0);
                    if (state == 1) {
                        MediaPlayerManager.getManager(ChatActivity.this).changeToHeadset();
                    } else if (state == 0) {
                        MediaPlayerManager.getManager(ChatActivity.this).changeToSpeaker();
                    }
                    break;
            }
        }
    }

    private class mScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // When dragging starts, pending adapter tasks are dropped, the emotion panel and
            // keyboard are hidden, and the window is set to resize. When scrolling stops, pending
            // tasks are dropped again and the whole list is redrawn.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    chatAdapter.handler.removeCallbacksAndMessages(null);
                    mDetector.hideEmotionLayout(false);
                    mDetector.hideSoftInput();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    break;
                case RecyclerView.SCROLL_STATE_IDLE:
                    chatAdapter.handler.removeCallbacksAndMessages(null);
                    chatAdapter.notifyDataSetChanged();
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING://自动滚动
                    break;
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    private class mRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Older pages load only after the local page has arrived; a pull before that does not
            // call loadRecords.
            sendMessageHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isLocalOver != 0) {
                        loadRecords(20);
                    }
                }
            });
        }
    }

    /**
     * Playback state for voice messages: animView is the icon being animated, res the idle icon to
     * restore, and pos the list position being played.
     */
    String voicePath;
    private ImageView animView;
    // 播放语音时的动画资源
    int animationRes = 0;
    int res = 0;
    int pos;

    /**
     * 消息条目点击监听
     */
    private ChatAdapter.onItemClickListener itemClickListener = new ChatAdapter.onItemClickListener() {
        @Override
        public void onImageClick(View view, int position) {
            // Collects every image in tblist, in order, using the local file if it exists, then
            // the full URL, then the thumbnail. clickedIndex is where the tapped message falls in
            // that list, for example 2 when it is the third image.
            List<String> imageList = new ArrayList<>();
            int clickedIndex = 0;/*被点击的图片在列表中的位置*/
            for (int i = 0; i < tblist.size(); i++) {
                if (tblist.get(i).getType() == ChatAdapter.TO_USER_IMG
                        || tblist.get(i).getType() == ChatAdapter.FROM_USER_IMG) {
                    ChatMessageBean messageBean = tblist.get(i);
                    String imagePath;
                    if (!TextUtils.isEmpty(messageBean.getImageLocal()) && FileUtil.chackfile(messageBean.getImageLocal())) {
                        imagePath = messageBean.getImageLocal();
                    } else if (!TextUtils.isEmpty(messageBean.getImageUrl())) {
                        imagePath = messageBean.getImageUrl();
                    } else {
                        imagePath = messageBean.getImageIconUrl();
                    }
                    if (!TextUtils.isEmpty(imagePath)) {
                        // 服务器附件地址需要转换并解码文件名
                        if (imagePath.contains("AID=")) {
                            String fileUrl = SpecialUrlHelp.changeMyFileUrl(ChatActivity.this, ChatConst.myflag,
                                    messageBean.getImageUrl());
                            if (fileUrl.contains("&FILESIZE=")) {
                                String[] parts = fileUrl.split("&FILESIZE=");
                                imagePath = FileNameDecode.Decode1(parts[0]) + "&FILESIZE=" + parts[1];
                            } else {
                                imagePath = FileNameDecode.Decode1(fileUrl);
                            }
                        }
                        imageList.add(imagePath);
//                    判断此消息是否是被点击的那一条
                        if (messageBean.getUuid().equals(tblist.get(position).getUuid())) {
                            clickedIndex = imageList.size() - 1;
                        }
                    }
                }
            }
            Intent intent = new Intent(ChatActivity.this, ImageViewActivity.class);
            intent.putStringArrayListExtra("images", (ArrayList<String>) imageList);
            intent.putExtra("clickedIndex", clickedIndex);
            startActivity(intent);
        }

        @Override
        public void onFileClick(String localPath, String fileName, String fileType, String time) {
            if (TextUtils.isEmpty(localPath)) {
                CustomToast.showToast(ChatActivity.getContext(), R.string.down_fail);
                return;
            }
            // The download URL is the host's download endpoint followed by localPath as the query
            // string.
            String down_url = ChatConst.host + "/download?" + localPath;
            // A value without "AID=" is treated as a local path and opened directly. Otherwise a
            // cached copy named fileName is used, or the download screen is started with
            // down_url.
            if (!localPath.startsWith("AID=")) {
                FileUtil.OpenSystemService(ChatActivity.getContext(), localPath, fileType);
            } else {
                // A server file already cached under ChatConst.PATH + "CaChe" with the same name
                // is opened from there instead of being downloaded again.
                if (FileUtil.findPhotoFromSDCard(ChatConst.PATH + "CaChe", fileName)) {
                    FileUtil.OpenSystemService(ChatActivity.getContext(), ChatConst.PATH + "CaChe/" + fileName,
                            fileType);
                } else {
                    Intent intent = new Intent();
                    // The download screen is started by class name with the URL, the name, the
                    // MIME type and the target folder "reader".
                    intent.setComponent(new ComponentName(ChatActivity.this, "com.pridavo.oa.content."
                            + "DownloadActivity2"));
                    intent.putExtra("url", down_url);
                    intent.putExtra("filename", fileName);
                    intent.putExtra("mime", fileType);
                    intent.putExtra("location_folder", "reader");
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onLocationClick(String LatLng, String address) {
            Intent intent = new Intent();
            String packageName = UtilsTool.getAppInfo(ChatActivity.this);
            // The map screen gets coordinates and address joined by a comma in one "LanLon" extra.
            intent.setComponent(new ComponentName(packageName, "com.pridavo.oa.content." + "GpsLookActivity"));
            intent.putExtra("LanLon", LatLng + "," + address);
            startActivity(intent);

        }

        @Override
        public void onTechClick(String workflowJson) {
            // A key missing from workflowJson becomes "null" inside the built URL.
            JSONObject json = JSON.parseObject(workflowJson);
            try {
                Intent intent = new Intent();
                String packageName = UtilsTool.getAppInfo(ChatActivity.getContext());
                intent.setComponent(new ComponentName(packageName, "com.pridavo.oa.content." + "WorkFlowWebActivity"));
                intent.putExtra("type", json.getString("type"));
                intent.putExtra("runId", json.getString("runId"));
                intent.putExtra("flowPrcs", json.getString("flowPrcs"));
                // The detail URL joins flowId, flowStep, prcsId, runId and opflag as query
                // parameters, then appends the stored JSESSIONID1 value.
                intent.putExtra("url", ChatConst.WorkFlowDetail2 + "flowId=" + json.getString("flowId") + "&flowStep="
                        + json.getString("flowStep") + "&prcsId=" + json.getString("prcsId") + "&runId=" + json.getString("runId")
                        + "&opflag=" + json.getString("opflag") + "&JSESSIONID1="
                        + Cfg.loadStr(ChatActivity.this, "JSESSIONID1", ""));
                intent.putExtra("title", json.getString("runName"));
                intent.putExtra("flowId", json.getString("flowId"));
                startActivity(intent);
            } catch (JSONException e) {
            }
        }

        @Override
        public void onHeaderClick(String uid, String name) {
            Intent intent = new Intent();
            String packageName = UtilsTool.getAppInfo(ChatActivity.getContext());
            intent.setComponent(new ComponentName(packageName, "com.pridavo.oa.content." + "PersonalDetailActivity"));
            // companyId is removed from uid before it is passed on.
            intent.putExtra("uid", uid.replace(ChatConst.companyId, ""));
            intent.putExtra("username", name);
            intent.putExtra("flag", "1");
            startActivity(intent);
        }

        @Override
        public void onVoiceClick(ImageView voiceImg, int position) {
            // 清除未读标记
            if (UnReadMessageHelp.getOneData(chatAdapter.getItem(position))) {
                UnReadMessageHelp.clearOneData(chatAdapter.getItem(position));
                chatAdapter.notifyItemChanged(position, "tag");
            }
            // Tapping while a voice is playing stops it first. Tapping the same position again
            // stops playback without restarting it.
            if (animView != null) {
                animView.setImageResource(res);
                animView = null;
                MediaPlayerManager.getManager(ChatActivity.this).release();
                if (pos == position) {
                    return;
                }
            }

            // Received and sent voice use left and right animations. For other types the icons
            // from the last playback are used.
            switch (tblist.get(position).getType()) {
                case ChatAdapter.FROM_USER_VOICE:
                    animationRes = R.drawable.voice_left;
                    res = R.drawable.icon_voice_left3;
                    break;
                case ChatAdapter.TO_USER_VOICE:
                    animationRes = R.drawable.voice_right;
                    res = R.drawable.icon_voice_right3;
                    break;
            }
            // The local path is used when present, or when there is no URL; otherwise the URL is
            // used. For example, an empty path and a non-empty URL play the URL.
            if (!TextUtils.isEmpty(tblist.get(position).getUserVoicePath())
                    || TextUtils.isEmpty(tblist.get(position).getUserVoiceUrl())) {// 语音
                voicePath = tblist.get(position).getUserVoicePath();
            } else {
                voicePath = tblist.get(position).getUserVoiceUrl();
            }

            // 播放录音
            pos = position;
            animView = voiceImg;
            animView.setImageResource(animationRes);
            final AnimationDrawable drawable = (AnimationDrawable) voiceImg.getDrawable();
            drawable.start();
            MediaPlayerManager.getManager(ChatActivity.this).playSound(voicePath,
                    new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // When playback finishes, the idle icon is restored and the player is
                            // stopped rather than released.
                            if (animView != null && res != 0) {
                                animView.setImageResource(res);
                            }
                            animView = null;
                            MediaPlayerManager.getManager(ChatActivity.this).stop();
                        }
                    });
        }

        @Override
        public void onFailClick(String uuid) {// 重新发送消息的接口
            // Resending creates a new message with a new uuid through the matching send method.
            // The failed original is then removed from tblist, the database and the adapter.
            ChatMessageBean messageBean = mChatDbManager.getAbstractDao().queryBuilder()
                    .where(ChatMessageBeanDao.Properties.Uuid.eq(uuid)).build().list().get(0);
            if (messageBean == null) {
                return;
            }
            if (!checkNet()) return;
            if (messageBean.getType() == ChatAdapter.TO_USER_MSG) {
                sendText(messageBean.getUserContent());
            } else if (messageBean.getType() == ChatAdapter.TO_USER_VOICE) {
                sendVoice(messageBean.getUserVoiceTime(), messageBean.getUserVoicePath());
            } else if (messageBean.getType() == ChatAdapter.TO_USER_IMG) {
                sendImage(messageBean.getImageLocal());
            } else if (messageBean.getType() == ChatAdapter.TO_FILE) {
                sendFile(messageBean.getImageLocal(), messageBean.getImageUrl());
            } else if (messageBean.getType() == ChatAdapter.TO_POSITION) {
                sendLocation(messageBean.getImageIconUrl(), messageBean.getImageUrl(), messageBean.getImageLocal());
            } else if (messageBean.getType() == ChatAdapter.TO_TECH) {
                sendWorkFlow(messageBean.getImageIconUrl());
            }
            // Each send method appends the new bean at the end, so the old message keeps the
            // position read here. tblist loses it at once, and the adapter through REMOVE.
            int position = chatAdapter.getPosition(messageBean);
            tblist.remove(position);
            mChatDbManager.getAbstractDao().deleteInTx(messageBean);
            Message msg = new Message();
            msg.arg1 = position;
            msg.what = REMOVE;
            sendMessageHandler.sendMessage(msg);
        }
    };

}
