/*
 * Shows recent chats, one row per conversation, and keeps checking the XMPP session behind them.
 * getFirstData posts to the server list endpoint and shows the parsed rows at once. It stores
 * unseen rows through getNetdataTOsql on a worker thread, then rebuilds mList from the local
 * table; every other reload runs that same query with the ChatHelp steps and removeDuplicateOrder.
 * A 10 s reconnection timer pings when authenticated; otherwise it counts failures and posts arg1
 * codes to MyHandler, which shows the offline banner, calls reLogin or starts a 30 s relogin
 * timer. reLogin cancels the 10 s timer and calls login, which builds a new one, and onDestroy
 * cancels all timers.
 */
package com.jalnelor.chatdemo.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.bean.PingIQ;
import com.jalnelor.chatdemo.bean.UserBean;
import com.jalnelor.chatdemo.db.ChatDbManager;
import com.jalnelor.chatdemo.db.ChatMessageBean;
import com.jalnelor.chatdemo.db.ChatMessageBeanDao;
import com.pridavo.oa.http.RequestDate;
import com.pridavo.oa.http.RequestException;
import com.pridavo.oa.http.RequestFileListener;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.jalnelor.chatdemo.http.XutilsTool;
import com.jalnelor.chatdemo.lisener.MultiListener;
import com.jalnelor.chatdemo.service.MsfService;
import com.jalnelor.chatdemo.ui.activity_chat.ChatActivity;
import com.jalnelor.chatdemo.ui.adapter.ChatAdapter;
import com.jalnelor.chatdemo.ui.adapter.MessageListAdapter;
import com.pridavo.oa.utils.ACache;
import com.jalnelor.chatdemo.utils.Cfg;
import com.pridavo.oa.utils.CheckNetwork;
import com.jalnelor.chatdemo.utils.CountDownTool;
import com.pridavo.oa.utils.LogUtil;
import com.jalnelor.chatdemo.utils.MyDialogTool;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.jalnelor.chatdemo.utils.UtilsTool;
import com.jalnelor.chatdemo.xmppUtil.ChatHelp;
import com.jalnelor.chatdemo.xmppUtil.UnReadMessageHelp;
import com.jalnelor.chatdemo.xmppUtil.XmppConnectionManager;
import com.jalnelor.chatdemo.xmppUtil.XmppUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import org.greenrobot.greendao.query.WhereCondition;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Implements InvitationListener so it can be registered with MultiUserChat for room invitations,
 * and CountDownTool.ICountListener to receive the ticks of the counter started in countDwon. State
 * is read and written from both the main thread and the Timer threads, and view changes from the
 * timer threads go through myHandler.
 */
public class MessageListFragment extends Fragment implements InvitationListener, CountDownTool.ICountListener {
    private ImageView nodata;
    private TextView  noNetTv;
    private ListView  pListView;
    /**
     * Set in onAttach and used for every broadcast, database helper, Cfg call and Toast. The
     * receiver is registered on it and unregistered from it in onDestroy, so both calls see the
     * same object.
     */
    public  Context                 context;
    private MessageListAdapter      messageAdapter;
    private ChatDbManager           mChatDbManager;
    /**
     * Rows the adapter shows. Reloads replace the reference rather than refill the list, so each
     * reload hands the new list to the adapter with setmList; anything still holding the old
     * reference sees old rows.
     */
    private List<ChatMessageBean>   mList       = new ArrayList<>();
    private SwipeRefreshLayout      srl_message_refresh_list;
    private RelativeLayout          noNet;
    private BroadcastReceiver       receiver;//接收广播
    /**
     * The single instance handed out by instance(). It is created on the first call and never
     * cleared.
     */
    private static MessageListFragment mlf;
    private              View       view;
    /**
     * Limits the offline toast to once per outage: the reconnection task clears it after posting
     * arg1 4 and sets it again on any run that finds the network up.
     */
    private              boolean    isToast          = true;//是否弹出网络不好提示
    /**
     * Counts failing reconnection runs. setNoNet raises it; reConnection reads it before that
     * raise and resets it to 0 when it posts arg1 5; a successful ping also resets it.
     */
    private              int        reconnectionTime = 0;//重连计数
    private              TimerTask  reconnectionTask;//自动登陆定时任务
    private              Timer      reconnectionTimter;//自动登陆定时器
    /**
     * arg1 code posted after a ping has been sent; MyHandler hides the banner and sets isOnLine
     * for it.
     */
    private static final int        NET_FLAG         = 2;

    List<ChatMessageBean> quitDataMessageList = new ArrayList<>();


    /**
     * 定时器
     */
    private TimerTask _30sTask  = null;
    /**
     * The slower relogin loop, started by arg1 5 and torn down by a successful ping and by
     * onDestroy. Both fields are null whenever no loop runs, and MyHandler tests exactly that
     * before it starts one.
     */
    private Timer     _30sTimer = null;

    /**
     * Ping counter, raised once per ping and saved as the string "iq_dataCount". The branches that
     * save "0" change only the stored copy, so the next ping goes on counting from the field's
     * value.
     */
    private int dataCount = 0;


    /**
     * Set by arg1 2 when a ping is sent and cleared by arg1 4 when there is no network; onTick
     * polls getCountOnline only while it is true.
     */
    private boolean isOnLine = false;
    /**
     * The counter whose ticks drive onTick. countDwon replaces it on each onCreateView, and
     * onDestroy cancels it.
     */
    private CountDownTool countDownTool;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored before onCreateView runs, because init and login need it for the network check,
        // the database helper and the service start.
        this.context = context;
    }


    /**
     * Builds a fresh Timer and task but does not schedule them; login schedules the task 5000 ms
     * after start and then every 10000 ms. Each run reads network and connection state on the
     * Timer thread and changes the views only by posting to myHandler.
     */
    public void initRecon() {
        reconnectionTimter = new Timer();
        reconnectionTask = new TimerTask() {
            @Override
            public void run() {// 每隔 10 秒进行重连提示
                // 首先判断当前网络是否可用
                if (CheckNetwork.isNetworkConnected(context)) {
                    // The network is up again, so the next outage may show the toast once more.
                    isToast = true;
                    // 判断状态
                    if (XmppConnectionManager.getInstance().getConnection() != null && XmppConnectionManager.getInstance().getConnection().isConnected()&& XmppConnectionManager.getInstance().isAuthenticated()) {

                        PingIQ iQ = new PingIQ();
                        // The id and count are stored in Cfg and the IQ_ID broadcast is sent
                        // before the packet goes out, so the stored id already matches this ping
                        // when it is sent.
                        String iqId = iQ.getPacketID();

                        if (XmppConnectionManager.getInstance().getConnection() != null) {
                            // A working ping means the 30 s relogin loop is no longer needed. It
                            // is cancelled here on the Timer thread and both fields are nulled,
                            // which lets arg1 5 start a new loop after a later failure.
                            if (_30sTimer != null) {
                                _30sTimer.cancel();
                                _30sTimer = null;
                            }
                            if (_30sTask != null) {
                                _30sTask.cancel();
                                _30sTask = null;
                            }
                            dataCount++;
                            Cfg.saveStr(context, "iq_id", iqId);
                            Cfg.saveStr(context, "iq_dataCount", "" + dataCount);
                            Intent intent = new Intent(XmppConnectionManager.IQ_ID);
                            context.sendBroadcast(intent);
                            XmppConnectionManager.getInstance().getConnection().sendPacket(iQ);

                            Message message = Message.obtain();
                            message.arg1 = NET_FLAG;
                            if (myHandler != null)
                                myHandler.sendMessage(message);

                            // Success clears the failure count, so three more failing runs are
                            // needed before arg1 1 is posted and four before arg1 5.
                            reconnectionTime = 0;
                        } else {
                            Cfg.saveStr(context, "iq_dataCount", "0");
                        }
                    } else {
                        // Network up but not authenticated. reConnection must run before setNoNet
                        // because it decides on the count before this run raises it. Trace from 0:
                        // runs one to three post arg1 3 and leave the count at 1, 2 and 3, the
                        // third also posting arg1 1; run four sees 3, posts arg1 5, resets to 0,
                        // and setNoNet raises it to 1.
                        Cfg.saveStr(context, "iq_dataCount", "0");
                        reConnection();// 重连
                        setNoNet();
                    }
                } else {
                    // 不可用
                    Cfg.saveStr(context, "iq_dataCount", "0");
                    setNoNet();
                    if (isToast) {
                        isToast = false;
                        // 提示没有网络
                        Message message = Message.obtain();
                        message.arg1 = 4;
                        if (myHandler != null)
                            myHandler.sendMessage(message);
                    }

                }
            }
        };
    }

    /**
     * 网络是否畅通
     */
    private void setNoNet() {
        // Raises the failure count and, once it passes 2, asks MyHandler to show the reconnect
        // prompt. MyHandler checks authentication again first, so nothing is shown if a login
        // finished in the meantime.
        reconnectionTime++;
        if (reconnectionTime > 2) {
            Message message = Message.obtain();
            message.arg1 = 1;
            if (myHandler != null)
                myHandler.sendMessage(message);
        }

    }

    /**
     * 重新连接
     */

    private void reConnection() {
        // Past two failures, hands over to the 30 s loop (arg1 5) and restarts the count;
        // otherwise asks for an immediate reLogin (arg1 3). The count is reset only when the
        // message was posted, so with no handler the next run tries arg1 5 again.
        if (reconnectionTime > 2) {
            Message message = Message.obtain();
            message.arg1 = 5;
            if (myHandler != null) {
                myHandler.sendMessage(message);
                reconnectionTime = 0;
            }
        } else {
            Message message = Message.obtain();
            message.arg1 = 3;
            if (myHandler != null)
                myHandler.sendMessage(message);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept across onCreateView calls. Only the first build wires
        // the views, registers the receiver and starts login, so those steps run once per fragment
        // instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_chat_listview, container, false);
            init(view);
            receivedBroadcast();
            login();
        }
        // A View can have only one parent. A kept view still attached to the previous container is
        // detached before it is returned; otherwise the framework would throw when adding it
        // again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Runs on every onCreateView, not only the first, so each new view restarts the counter
        // from its full length.
        countDwon();
        return view;
    }


    private void countDwon() {
        if (countDownTool != null) {
            countDownTool.cancel();
        }
        // Cancelling first keeps a single counter running. The first argument is 30*24*60*60 =
        // 2592000 and the interval is 1000; onTick divides what it receives by 1000.
        countDownTool = new CountDownTool(30 * 24 * 60 * 60, 1000, this);
        countDownTool.start();
    }


    @Override
    public void onTick(long millisUntilFinished) {
        // Polls the online count when the remaining value divided by 1000 is a multiple of 120.
        // For example, 240000 gives 240 with remainder 0 and polls, while 241000 gives 241 and
        // does not. Ticks 1000 apart therefore poll about once per 120 ticks, and only while
        // isOnLine is set.
        if (isOnLine) {
            if (millisUntilFinished / 1000 % 120 == 0)
                getCountOnline();
        }

    }

    /**
     * Nothing happens when the counter ends; the online-count poll simply stops.
     */
    @Override
    public void onFinish() {

    }


    private void init(View view) {
        // init runs before login, so the handler exists before the reconnection task can post to
        // it.
        myHandler = new MyHandler();
        nodata = (ImageView) view.findViewById(R.id.no_data);
        noNetTv = (TextView) view.findViewById(R.id.tv_comment);

        srl_message_refresh_list = (SwipeRefreshLayout) view.findViewById(R.id.srl_message_refresh_list);
        srl_message_refresh_list.setOnRefreshListener(refreshListener);
        // The spinner starts on and is turned off only in getFirstData's success or failure
        // callback. With no network at start no request is made here, so it stays on until
        // onResume's load finishes.
        srl_message_refresh_list.setRefreshing(true);
        //设置刷新进度条的颜色，刷新时会轮流显示。
        srl_message_refresh_list.setColorSchemeResources(R.color.blue, R.color.yellow_1, R.color.red);

        pListView = (ListView) view.findViewById(R.id.sns_listview);
        noNet = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
        noNet.setOnClickListener(new noNetListener());
        mChatDbManager = new ChatDbManager();
        // Loads only when connected. onResume calls getFirstData as well, so the first resume
        // repeats this load.
        if (CheckNetwork.isNetworkConnected(context)) {
            getFirstData();
        }
        pListView.setOnItemClickListener(onItemClickListener);
        pListView.setOnItemLongClickListener(longClickListener);
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            // Builds the ChatActivity intent from the tapped row. The same string is used to clear
            // unread data and as the userName extra, so both refer to one key.
            Intent intent = new Intent(getContext(), ChatActivity.class);
            intent.putExtra("useRealName", mList.get(i).getUserId());
            // A userName with no "@" is a one-to-one chat (chatflag 1). Names containing "pq" are
            // used as they are; any other name gets ChatConst.companyId in front, the same rule
            // doMessageListData uses. For example, prefix "c1" and name "42" give "c142".
            if (!mList.get(i).getUserName().contains("@")) {//单聊
                intent.putExtra("chatflag", 1);
                if (mList.get(i).getUserName().contains("pq")) {
                    UnReadMessageHelp.clearData(mList.get(i).getUserName());
                    intent.putExtra("userName", mList.get(i).getUserName());
                } else {
                    String plainUserName = mList.get(i).getUserName();
                    UnReadMessageHelp.clearData(ChatConst.companyId + plainUserName);
                    intent.putExtra("userName", ChatConst.companyId + plainUserName);
                }
            } else {//群聊
                // A name containing "@" is a group chat (chatflag 2). roomName is the text before
                // the first "@", so "room7@host" gives "room7". The list returned by getAITAList
                // is not kept here.
                UnReadMessageHelp.clearData(mList.get(i).getUserName());
                intent.putExtra("userName", mList.get(i).getUserName());
                intent.putExtra("roomName", mList.get(i).getUserName().split("@")[0]);
                intent.putExtra("chatflag", 2);
                ChatHelp.getInstance(context).getAITAList(mList);
            }
            // The unread state changed above, so the list is redrawn before
            // leaving.
            messageAdapter.notifyDataSetChanged();

            LogUtil.e("TAG_GSB", "userName==" + mList.get(i).getUserName() + "  useRealName=" + mList.get(i).getUserId() + " roomName=" + mList.get(i).getUserName().split("@")[0] + " ");
            context.startActivity(intent);
        }
    };
    AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The row comes from the adapter rather than mList. A UserHeadIcon of exactly "1"
            // marks a pinned row and offers unpin (flag 2); null or any other value offers pin
            // (flag 1). Returning true consumes the long press, so no click follows it.
            ChatMessageBean toppingInfo = (ChatMessageBean) parent.getAdapter().getItem(position);

            if (toppingInfo.getUserHeadIcon() != null && toppingInfo.getUserHeadIcon().equals("1")) {
                topSet(2, toppingInfo);//取消置顶
            } else {
                topSet(1, toppingInfo);
            }
            return true;
        }
    };

    /**
     * 置顶 ,删除
     */
    public void topSet(final int flag, final ChatMessageBean messageBean) {
        // Shows a two-item dialog: item 0 pins (flag 1) or unpins (flag 2), and item 1 deletes.
        // Any other flag leaves the menu empty, so there is nothing to choose.
        String[] menuItems = new String[0];
        if (flag == 1) {
            menuItems = new String[]{getString(R.string.stick), getString(R.string.delete)};
        } else if (flag == 2) {
            menuItems = new String[]{getString(R.string.stick_cancle), getString(R.string.delete)};
        }
        MyDialogTool.showCustomDialog(context, menuItems, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0://置顶
                        if (flag == 1) {//置顶
                            // Pinning changes only ChatHelp's record. The list is rebuilt when
                            // this fragment's own receiver gets the broadcast sent next.
                            ChatHelp.getInstance(context).addTop(messageBean.getUserName());
                        } else {//取消置顶
                            ChatHelp.getInstance(context).deleteTop(messageBean.getUserName());
                        }
                        context.sendBroadcast(new Intent("com.android.qq.addfriend"));
                        break;
                    case 1:
                        // Delete records the name in ChatHelp, clears its unread data and removes
                        // the row, then rebuilds mList from the database with the same steps as
                        // every other reload.
                        ChatHelp.getInstance(context).addDeleteBean(messageBean.getUserName());
                        UnReadMessageHelp.clearData(messageBean.getUserName());
                        mList.remove(messageBean);
                        // For UserNames owned by ChatConst.uid, picks the rows whose time equals
                        // the latest time stored for that name, drops type 999 rows and keeps the
                        // 15 newest. Two rows of one name that share the latest time both pass,
                        // and removeDuplicateOrder then keeps one.
                        mList = mChatDbManager.getQueryBuilder()
                                .where(new WhereCondition.StringCondition("T.'time' = (select max(time) from "
                                        + "\"CHAT_MESSAGE_BEAN\"" + " where UserName = T.'UserName') and OwnerID='" +
                                        ChatConst.uid + "' and type<>999 order by time desc"))
                                .limit(15).build().list();
                        // Order matters: getTopList and getAITAList return lists that replace
                        // mList, while no return value is kept from getDeleteList or getDisturb.
                        mList = ChatHelp.getInstance(getContext()).getTopList(mList);
                        ChatHelp.getInstance(getContext()).getDeleteList(mList);
                        ChatHelp.getInstance(context).getDisturb(mList);
                        mList = ChatHelp.getInstance(context).getAITAList(mList);
                        mList = removeDuplicateOrder(mList);
                        // The adapter may not exist yet if no load has finished; it is created
                        // over mList here when missing.
                        if (mList != null && mList.size() > 0) {
                            nodata.setVisibility(View.GONE);
                            if (messageAdapter == null)
                                messageAdapter = new MessageListAdapter(context, (ArrayList<ChatMessageBean>) mList);
                            messageAdapter.setmList(mList);
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                        }
                        messageAdapter.notifyDataSetChanged();
                        // This broadcast makes the receiver rebuild the list once more from the
                        // database.
                        context.sendBroadcast(new Intent("com.android.qq.addfriend"));
                        break;
                }
            }
        });
    }


    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            //拉取数据的请求
            getFirstData();
        }
    };

    private void getFirstData() {

        // Posts flag "4", of_from as uid@XMPP_HOST and the uid saved in Cfg to /im/getImList. The
        // log line runs before uid is added, so the logged params do not include it.
        RequestParams params = new RequestParams();
        params.put("flag", "4");
        params.put("of_from", ChatConst.uid + "@" + ChatConst.XMPP_HOST);
        LogUtil.e("roomlist", "params==" + params.JsonParams.toString());
        params.put("uid", Cfg.loadStr(context,"uid",""));
        XutilsTool.RequestPost_Host(ChatConst.host + "/im/getImList", params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                // When rows are already shown, they are first rebuilt from the database, so the
                // server rows appended next go onto a fresh list instead of onto the previous
                // load's rows.
                if (mList != null && mList.size() > 0) {
                    mList.clear();
                    mList = mChatDbManager.getQueryBuilder()
                            .where(new WhereCondition.StringCondition("T.'time' = (select max(time) from "
                                    + "\"CHAT_MESSAGE_BEAN\"" + " where UserName = T.'UserName') and OwnerID='" +
                                    ChatConst.uid + "' and type<>999 order by time desc"))
                            .limit(15).build().list();
                    mList = ChatHelp.getInstance(getContext()).getTopList(mList);
                    ChatHelp.getInstance(getContext()).getDeleteList(mList);
                    ChatHelp.getInstance(context).getDisturb(mList);
                    mList = ChatHelp.getInstance(context).getAITAList(mList);
                    mList = removeDuplicateOrder(mList);
                    if (mList != null && mList.size() > 0) {
                        nodata.setVisibility(View.GONE);
                        messageAdapter.setmList(mList);
                    } else {
                        nodata.setVisibility(View.VISIBLE);
                    }
                }

                // The result is a JSON array. Each item becomes a display row through
                // doMessageListData and is appended to mList without being saved, so the list
                // shows server rows before the worker thread stores them.
                final JSONArray array = JSON.parseArray(result.toString());
                mList.addAll(doMessageListData(array));
                //消息列表刷新
                Message message = Message.obtain();
                message.what = 2;
                // dispatchMessage runs dbHandler's handleMessage at once on the calling thread,
                // not through the queue. The empty-state image and, on the first load, the
                // attached adapter are therefore in place before the code below uses
                // messageAdapter.
                dbHandler.dispatchMessage(message);
                //消息补齐
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getNetdataTOsql(array, mChatDbManager, context);
                    }
                }).start();
                messageAdapter.notifyDataSetChanged();


                // Rebuilds mList from the database a second time, which replaces the unsaved
                // server rows appended above and keeps one latest row per conversation. If mList
                // is empty, no rebuild happens and the adapter is only told to redraw.
                if (mList != null && mList.size() > 0) {
                    mList = mChatDbManager.getQueryBuilder()
                            .where(new WhereCondition.StringCondition("T.'time' = (select max(time) from "
                                    + "\"CHAT_MESSAGE_BEAN\"" + " where UserName = T.'UserName') and OwnerID='" +
                                    ChatConst.uid + "' and type<>999 order by time desc"))
                            .limit(15).build().list();
                    mList = ChatHelp.getInstance(getContext()).getTopList(mList);
                    ChatHelp.getInstance(getContext()).getDeleteList(mList);
                    ChatHelp.getInstance(context).getDisturb(mList);
                    mList = ChatHelp.getInstance(context).getAITAList(mList);

                    mList = removeDuplicateOrder(mList);
                    if (mList != null && mList.size() > 0) {
                        nodata.setVisibility(View.GONE);
                        messageAdapter.setmList(mList);
                    } else {
                        nodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    messageAdapter.notifyDataSetChanged();
                }

                // The spinner stops only here and in onFailure.
                srl_message_refresh_list.setRefreshing(false);
                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object error) {
                // The error object is cast to RequestException; its message and code are only
                // logged, and the list keeps what it was showing.
                RequestException e = (RequestException) error;
                LogUtil.e("TAG_GSB", "msg=" + e.getMessage() + " code==" + e.getEcode());
                srl_message_refresh_list.setRefreshing(false);
            }
        });
    }


    /**
     * Handles only what == 2. It toggles the empty-state image by mList's size; on the first call
     * it creates the adapter over mList and attaches it to pListView, and later calls only redraw.
     */
    private Handler dbHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    if (mList != null && mList.size() > 0) {
                        nodata.setVisibility(View.GONE);
                    } else {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    if (messageAdapter != null) {
                        messageAdapter.notifyDataSetChanged();
                    } else {
                        messageAdapter = new MessageListAdapter(context, (ArrayList<ChatMessageBean>) mList);
                        pListView.setAdapter(messageAdapter);
                    }
                    break;
            }
        }
    };

    /**
     * Turns the server array into display rows without touching the database. Content is a
     * bracketed label for the types local, img and voice, the bracketed file name for file, and
     * the raw content for any other or missing type.
     */
    private ArrayList<ChatMessageBean> doMessageListData(JSONArray array) {
        ArrayList<ChatMessageBean> list = new ArrayList<ChatMessageBean>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            ChatMessageBean chatMessageBean = new ChatMessageBean();
            String type = jsonObject.getString("type");
            if (!TextUtils.isEmpty(type)) {


                if (type.equals("local")) {
                    chatMessageBean.setUserContent("[" + context.getString(R.string.position) + "]");
                } else if (type.equals("img")) {
                    chatMessageBean.setUserContent("[" + context.getString(R.string.img) + "]");
                } else if (type.equals("voice")) {
                    chatMessageBean.setUserContent("[" + context.getString(R.string.voice) + "]");
                } else if (type.equals("file")) {
                    JSONObject fileJson = jsonObject.getJSONObject("file");
                    chatMessageBean.setUserContent("[" + fileJson.getString("file_name") + "]");
                } else {
                    chatMessageBean.setUserContent(jsonObject.getString("content"));
                }
            } else {
                chatMessageBean.setUserContent(jsonObject.getString("content"));
            }


            // The server's "photo" field goes into UserHeadIcon, which the long-press handler also
            // reads: a value of "1" there shows the unpin menu.
            chatMessageBean.setUserHeadIcon(jsonObject.getString("photo"));//头像

            // The server time is seconds with an optional fraction. It is multiplied by 1000 and
            // the first 13 characters of the BigDecimal text are kept, so "1500000000.5" gives
            // 1500000000500. A product shorter than 13 characters throws
            // StringIndexOutOfBoundsException, and a null time fails in Double.valueOf; neither is
            // caught here.
            String timeStr = jsonObject.getString("time");
            BigDecimal data = new BigDecimal(Double.valueOf(timeStr) * 1000);
            String toTimeStr = data.toString() + "";
            toTimeStr = toTimeStr.substring(0, 13);
            Long toTime = Long.valueOf(toTimeStr);
            chatMessageBean.setTime(toTime);


            // Type 1 marks a row sent by the current user (formUserName equals ChatConst.username)
            // and 0 any other row; this decides which side's id names the conversation below.
            if (TextUtils.equals(jsonObject.getString("formUserName"), ChatConst.username)) {
                chatMessageBean.setType(1);
            } else {
                chatMessageBean.setType(0);
            }
            chatMessageBean.setMessagetype(jsonObject.getInteger("msg_type"));
            chatMessageBean.setUuid(jsonObject.getString("uuid"));
            String msgType = jsonObject.getString("msg_type");
            // msg_type "1" uses to_uid unchanged as the conversation name. Otherwise the name is
            // the other party's uid: to_uid for the user's own messages and from_uid for received
            // ones. It is kept as is when it contains "pq" and gets ChatConst.companyId in front
            // otherwise, the same rule onItemClick uses.
            if (!TextUtils.isEmpty(msgType) && msgType.equals("1")) {
                chatMessageBean.setUserId(jsonObject.getString("toUserName"));
                String tuserName = jsonObject.getString("to_uid");
                chatMessageBean.setUserName(tuserName);
            } else {
                if (chatMessageBean.getType() == 1) {
                    chatMessageBean.setUserId(jsonObject.getString("toUserName"));
                    String toUserName;
                    if (jsonObject.getString("to_uid").contains("pq")) {
                        toUserName = jsonObject.getString("to_uid");
                    } else {
                        toUserName = ChatConst.companyId + jsonObject.getString("to_uid");
                    }
                    chatMessageBean.setUserName(toUserName);
                } else {
                    chatMessageBean.setUserId(jsonObject.getString("formUserName"));
                    String fromUserName;
                    if (jsonObject.getString("from_uid").contains("pq")) {
                        fromUserName = jsonObject.getString("from_uid");
                    } else {
                        fromUserName = ChatConst.companyId + jsonObject.getString("from_uid");
                    }
                    chatMessageBean.setUserName(fromUserName);
                }
            }
            // In this method GUserName holds formUserName, the sender, whichever side names the
            // row.
            chatMessageBean.setGUserName(jsonObject.getString("formUserName"));
            list.add(chatMessageBean);
        }
        return list;
    }

    /**
     * 接口请求回来的数据存入数据库
     */
    public static synchronized List<ChatMessageBean> getNetdataTOsql(JSONArray array, ChatDbManager chatDbManager, Context context) {
        // Inserts each server row whose uuid is not stored yet, and returns stored and new rows in
        // reverse input order. It runs on a background thread from getFirstData, one run at a time,
        // so that overlapping loads (init and onResume) store each uuid once. Any exception,
        // such as a missing field or a short split, skips only that row; the loop goes on with
        // the next one.
        List<ChatMessageBean> countMes = new ArrayList<ChatMessageBean>();
        for (int i = 0; i < array.size(); i++) {
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                ChatMessageBean chatMessageBean = new ChatMessageBean();

                //判断消息是否已经接收
                List<ChatMessageBean> userBeans = chatDbManager.getAbstractDao().queryBuilder()
                        .where(ChatMessageBeanDao.Properties.Uuid.eq(jsonObject.getString("uuid")))
                        .build()
                        .list();
                // A uuid whose first stored row has a type other than 999 is returned as stored
                // and not inserted again.
                if (userBeans.size() == 0 || (userBeans.get(0).getType() == 999)) {

                } else {
                    countMes.add(userBeans.get(0));
                    continue;
                }

                //已存储的999类型消息跳过
                if (userBeans.size() != 0 && (userBeans.get(0).getType() == 999)) {
                    continue;
                }


                //消息时间
                if (!jsonObject.getString("time").isEmpty()) {
                    if (jsonObject.getString("time").contains(".")) {
                        chatMessageBean.setTime(Long.parseLong(jsonObject.getString("time").substring(0, 10)) * 1000);
                    } else {
                        chatMessageBean.setTime(Long.parseLong(jsonObject.getString("time")));
                    }
                } else {
                    chatMessageBean.setTime(TimeUtil.getNormolLongTime());
                }
                chatMessageBean.setUuid(jsonObject.getString("uuid"));

                //判断是否是群聊
                if (!jsonObject.getString("msg_type").equals("0")) {//群聊
                    // Only an of_to containing "@gsrooms" sets the conversation name (of_to
                    // itself) and the room name; otherwise UserName and UserId stay unset on the
                    // stored row.
                    if (jsonObject.getString("of_to").contains("@gsrooms")) {
                        //群聊
                        chatMessageBean.setUserName(jsonObject.getString("of_to"));
                        String userToName = XmppUtil.getHostedRoomName(jsonObject.getString("to_uid"));
                        chatMessageBean.setUserId(userToName);
                    }
                    // The sender is the current user when ChatConst.companyId + from_uid equals
                    // ChatConst.uid. That decides FROM_* versus TO_* types, and for other senders
                    // the name and avatar come from the cached address book.
                    if (!(ChatConst.companyId + jsonObject.getString("from_uid")).equals(ChatConst.uid)) {
                        //他人发送的群消息
                        UserBean userBean = null;
                        String fromUid = ChatConst.companyId + jsonObject.getString("from_uid");
                        userBean = getUserbean(context, fromUid);
                        // userName stays "" when the sender is missing from the address book or
                        // has no name, so withdraw and groupgeneral texts then start with the bare
                        // message.
                        String userName = "";
                        if (userBean != null) {
                            if (userBean.getAvatar() != null) {
                                String avatar = userBean.getAvatar();
                                chatMessageBean.setAvatar(avatar);
                            }
                            if (userBean.getName() != null) {
                                userName = userBean.getName();
                                chatMessageBean.setGUserName(userName);
                            }
                        }
                        chatMessageBean.setGUserID(ChatConst.companyId + jsonObject.getString("from_uid"));
                        // Each type string maps to one ChatAdapter type. A type not listed here
                        // still reaches the insert, with no type or content set on the row.
                        if (jsonObject.getString("type").equals("text")) {//文本
                            chatMessageBean.setType(ChatAdapter.FROM_USER_MSG);
                            chatMessageBean.setSendState(1);
                            // The literal characters "^|" are removed from text content before it
                            // is stored.
                            chatMessageBean.setUserContent(jsonObject.getString("content").replace("^|", ""));

                        } else if (jsonObject.getString("type").equals("img")) {//图片
                            chatMessageBean.setType(ChatAdapter.FROM_USER_IMG);
                            chatMessageBean.setUserContent("[" + context.getString(R.string.img) + "]");
                            chatMessageBean.setImageUrl(jsonObject.getJSONObject("file").getString("file_url"));
                            chatMessageBean.setImageLocal("");
                            chatMessageBean.setImageIconUrl(jsonObject.getJSONObject("file").getString("thumbnail_url"));
                            // Image rows reuse the voice fields: UserVoicePath holds the thumbnail
                            // height and UserVoiceUrl the width, both as the server's strings, so
                            // code reading image rows must read them there.
                            chatMessageBean.setUserVoicePath(jsonObject.getJSONObject("file").getString("thumbnail_height"));
                            chatMessageBean.setUserVoiceUrl(jsonObject.getJSONObject("file").getString("thumbnail_width"));
                            chatMessageBean.setUserVoiceTime(0);
                            chatMessageBean.setSendState(1);


                        } else if (jsonObject.getString("type").equals("local")) { //位置
                            chatMessageBean.setType(ChatAdapter.FROM_POSITION);//位置
                            chatMessageBean.setUserContent("[" + context.getString(R.string.position) + "]");
                            String content = jsonObject.getString("content");
                            String[] split;
                            // "local" content must hold at least three "|"-separated parts: 0
                            // image url, 1 icon url, 2 local. Fewer parts throw and skip the
                            // row.
                            split = content.split("\\|");
                            chatMessageBean.setImageUrl(split[0]);
                            chatMessageBean.setImageLocal(split[2]);
                            chatMessageBean.setImageIconUrl(split[1]);
                            chatMessageBean.setUserVoicePath("");
                            chatMessageBean.setUserVoiceTime(0);
                            chatMessageBean.setSendState(1);
                        } else if (jsonObject.getString("type").equals("withdraw")) {//撤销消息
                            chatMessageBean.setType(ChatAdapter.FROM_CHENHUI);
                            chatMessageBean.setUserContent(userName + context.getString(R.string.withdraw_a_message));
                        } else if (jsonObject.getString("type").equals("file")) {//文件
                            // File rows use the image fields: ImageLocal holds the file URL,
                            // ImageUrl the file name and ImageIconUrl the size as converted by
                            // UtilsTool.KbtoMB.
                            chatMessageBean.setImageLocal(jsonObject.getJSONObject("file").getString("file_url"));//文件地址
                            chatMessageBean.setImageUrl(jsonObject.getJSONObject("file").getString("file_name"));
                            chatMessageBean.setImageIconUrl(UtilsTool.KbtoMB(jsonObject.getJSONObject("file").getString("file_size")));//大小
                            chatMessageBean.setType(ChatAdapter.FROM_FILE);//文件
                            chatMessageBean.setSendState(1);
                            chatMessageBean.setUserContent("[" + jsonObject.getJSONObject("file").getString("file_name") + "]");

                        } else if (jsonObject.getString("type").equals("voice")) { //语音
                            // voice_time is parsed as a float. A missing or non-numeric value
                            // throws and skips the whole row before any download starts.
                            chatMessageBean.setUserVoiceTime(Float.parseFloat(jsonObject.getJSONObject("file").getString("voice_time")));
                            chatMessageBean.setUserVoiceUrl(jsonObject.getJSONObject("file").getString("file_url"));
                            chatMessageBean.setType(ChatAdapter.FROM_USER_VOICE);
                            chatMessageBean.setSendState(1);
                            chatMessageBean.setUserContent("[" + context.getString(R.string.voice) + "]");
                            // The local file name comes from the current time in milliseconds and the row index.
                            // downTheVoice reports nothing back, so the path is stored whether or
                            // not the download succeeds.
                            String voicePath = ChatConst.voice_dir + System.currentTimeMillis() + "_" + i + ".aac";
                            chatMessageBean.setUserVoicePath(voicePath);
                            downTheVoice(jsonObject.getJSONObject("file").getString("file_url"), voicePath);
                        }else if (jsonObject.getString("type").equals("groupgeneral")) { //群系统消息
                            chatMessageBean.setType(ChatAdapter.GROUP_MES);
                            // The stored text is the sender's name joined directly to the content,
                            // with "^|" removed.
                            String tosContent=userName+jsonObject.getString("content").replace("^|", "");
                            chatMessageBean.setUserContent(tosContent);
                        }else if (jsonObject.getString("type").equals("workflow")) {//人事消息
                            chatMessageBean.setType(ChatAdapter.FROM_TECH);
                            String content = jsonObject.getString("content");
                            String[] split;
                            // "workflow" content must hold at least two "@"-separated parts; fewer
                            // throw and skip the row.
                            split = content.split("@");
                            // Part 0 goes to ImageIconUrl and part 1 to ImageUrl; any further
                            // parts are ignored.
                            chatMessageBean.setImageIconUrl(split[0]);
                            chatMessageBean.setImageUrl(split[1]);
                            chatMessageBean.setSendState(1);
                            chatMessageBean.setUserContent("[" + context.getString(R.string.workflow) + "]");
                        }
                    } else {
                        //本人发送的群消息
                        chatMessageBean.setGUserID(ChatConst.username);
                        chatMessageBean.setAvatar(ChatConst.avatar);//头像

                        if (jsonObject.getString("type").equals("text")) {//文本
                            chatMessageBean.setType(ChatAdapter.TO_USER_MSG);
                            chatMessageBean.setSendState(1);
                            chatMessageBean.setUserContent(jsonObject.getString("content").replace("^|", ""));
                        } else if (jsonObject.getString("type").equals("img")) {//图片
                            chatMessageBean.setType(ChatAdapter.TO_USER_IMG);
                            chatMessageBean.setUserContent("[" + context.getString(R.string.img) + "]");
                            chatMessageBean.setImageUrl(jsonObject.getJSONObject("file").getString("file_url"));
                            chatMessageBean.setImageLocal("");
                            chatMessageBean.setImageIconUrl(jsonObject.getJSONObject("file").getString("thumbnail_url"));
                            chatMessageBean.setUserVoicePath(jsonObject.getJSONObject("file").getString("thumbnail_height"));
                            chatMessageBean.setUserVoiceUrl(jsonObject.getJSONObject("file").getString("thumbnail_width"));
                            chatMessageBean.setUserVoiceTime(0);
                            chatMessageBean.setSendState(1);
                        } else if (jsonObject.getString("type").equals("local")) { //位置
                            chatMessageBean.setType(ChatAdapter.TO_POSITION);
                            chatMessageBean.setUserContent("[" + context.getString(R.string.position) + "]");
                            String content = jsonObject.getString("content");
                            String[] split;
                            split = content.split("\\|");
                            chatMessageBean.setImageUrl(split[0]);
                            chatMessageBean.setImageLocal(split[2]);
                            chatMessageBean.setImageIconUrl(split[1]);
                            chatMessageBean.setUserVoicePath("");
                            chatMessageBean.setUserVoiceTime(0);
                            chatMessageBean.setSendState(1);
                        } else if (jsonObject.getString("type").equals("withdraw")) {//撤销消息
                            chatMessageBean.setType(ChatAdapter.TO_CHENHUI);
                            chatMessageBean.setUserContent(context.getString(R.string.you_withdraw_a_message));
                        } else if (jsonObject.getString("type").equals("file")) {//文件
                            chatMessageBean.setImageLocal(jsonObject.getJSONObject("file").getString("file_url"));
                            chatMessageBean.setImageUrl(jsonObject.getJSONObject("file").getString("file_name"));
                            chatMessageBean.setImageIconUrl(UtilsTool.KbtoMB(jsonObject.getJSONObject("file").getString("file_size")));
                            chatMessageBean.setType(ChatAdapter.TO_FILE);
                            chatMessageBean.setSendState(1);
                            chatMessageBean.setUserContent("[" + jsonObject.getJSONObject("file").getString("file_name") + "]");
                        } else if (jsonObject.getString("type").equals("voice")) { //语音
                            chatMessageBean.setUserVoiceTime(Float.parseFloat(jsonObject.getJSONObject("file").getString("voice_time")));
                            chatMessageBean.setUserVoiceUrl(jsonObject.getJSONObject("file").getString("file_url"));
                            chatMessageBean.setType(ChatAdapter.TO_USER_VOICE);
                            chatMessageBean.setSendState(1);
                            chatMessageBean.setUserContent("[" + context.getString(R.string.voice) + "]");
                            String voicePath = ChatConst.voice_dir + System.currentTimeMillis() + "_" + i + ".aac";
                            chatMessageBean.setUserVoicePath(voicePath);
                            downTheVoice(jsonObject.getJSONObject("file").getString("file_url"), voicePath);
                        } else if (jsonObject.getString("type").equals("groupgeneral")) { //群系统消息
                            chatMessageBean.setType(ChatAdapter.GROUP_MES);
                            // The user's own groupgeneral text gets the fixed prefix "你" (you)
                            // instead of a name.
                            chatMessageBean.setUserContent("你" + jsonObject.getString("content").replace("^|", ""));
                        } else if (jsonObject.getString("type").equals("workflow")) {//人事消息
                            chatMessageBean.setType(ChatAdapter.TO_TECH);
                            String content = jsonObject.getString("content");
                            String[] split;
                            split = content.split("@");
                            chatMessageBean.setImageIconUrl(split[0]);
                            chatMessageBean.setImageUrl(split[1]);
                            chatMessageBean.setSendState(1);
                            chatMessageBean.setUserContent("[" + context.getString(R.string.workflow) + "]");
                        }
                    }

                } else {//单聊

                    // The user's own one-to-one message: the conversation is named by the
                    // receiver, ChatConst.companyId + to_uid, and UserId is the receiver's
                    // address-book name or "".
                    if ((ChatConst.companyId + jsonObject.getString("from_uid")).equals(ChatConst.uid)) {
                        UserBean userBean = null;
                        String toUid = ChatConst.companyId + jsonObject.getString("to_uid");
                        chatMessageBean.setUserName(toUid);
                        userBean = getUserbean(context, toUid);
                        String userName;
                        if (userBean != null) {
                            userName = userBean.getName();
                        } else {
                            userName = "";
                        }
                        chatMessageBean.setUserId(userName);
                        chatMessageBean.setAvatar(ChatConst.avatar);//头像

                        if (jsonObject.getString("type").equals("text")) {//文本
                            chatMessageBean.setType(ChatAdapter.TO_USER_MSG);
                            chatMessageBean.setUserContent(jsonObject.getString("content").replace("^|", ""));
                            chatMessageBean.setSendState(1);
                        } else if (jsonObject.getString("type").equals("img")) {//图片
                            chatMessageBean.setType(ChatAdapter.TO_USER_IMG);
                            chatMessageBean.setUserContent("[" + context.getString(R.string.img) + "]");
                            chatMessageBean.setImageUrl(jsonObject.getJSONObject("file").getString("file_url"));
                            chatMessageBean.setImageLocal("");
                            chatMessageBean.setImageIconUrl(jsonObject.getJSONObject("file").getString("thumbnail_url"));
                            chatMessageBean.setUserVoicePath(jsonObject.getJSONObject("file").getString("thumbnail_height"));
                            chatMessageBean.setUserVoiceUrl(jsonObject.getJSONObject("file").getString("thumbnail_width"));
                            chatMessageBean.setUserVoiceTime(0);
                            chatMessageBean.setSendState(1);
                        } else if (jsonObject.getString("type").equals("local")) { //位置
                            chatMessageBean.setType(ChatAdapter.TO_POSITION);
                            chatMessageBean.setUserContent("[" + context.getString(R.string.position) + "]");
                            String content = jsonObject.getString("content");
                            String[] split;
                            split = content.split("\\|");
                            chatMessageBean.setImageUrl(split[0]);
                            chatMessageBean.setImageLocal(split[2]);
                            chatMessageBean.setImageIconUrl(split[1]);
                            chatMessageBean.setUserVoicePath("");
                            chatMessageBean.setUserVoiceTime(0);
                            chatMessageBean.setSendState(1);
                        } else if (jsonObject.getString("type").equals("withdraw")) {//撤销消息
                            chatMessageBean.setType(ChatAdapter.TO_CHENHUI);
                            chatMessageBean.setUserContent(context.getString(R.string.you_withdraw_a_message));
                        } else if (jsonObject.getString("type").equals("file")) {//文件
                            chatMessageBean.setImageLocal(jsonObject.getJSONObject("file").getString("file_url"));
                            chatMessageBean.setImageUrl(jsonObject.getJSONObject("file").getString("file_name"));
                            chatMessageBean.setImageIconUrl(UtilsTool.KbtoMB(jsonObject.getJSONObject("file").getString("file_size")));
                            chatMessageBean.setType(ChatAdapter.TO_FILE);
                            chatMessageBean.setSendState(1);
                            chatMessageBean.setUserContent("[" + jsonObject.getJSONObject("file").getString("file_name") + "]");

                        } else if (jsonObject.getString("type").equals("voice")) { //语音
                            chatMessageBean.setUserVoiceTime(Float.parseFloat(jsonObject.getJSONObject("file").getString("voice_time")));
                            chatMessageBean.setUserVoiceUrl(jsonObject.getJSONObject("file").getString("file_url"));
                            chatMessageBean.setType(ChatAdapter.TO_USER_VOICE);
                            chatMessageBean.setSendState(1);
                            chatMessageBean.setUserContent("[" + context.getString(R.string.voice) + "]");
                            String voicePath = ChatConst.voice_dir + System.currentTimeMillis() + "_" + i + ".aac";
                            chatMessageBean.setUserVoicePath(voicePath);
                            downTheVoice(jsonObject.getJSONObject("file").getString("file_url"), voicePath);
                        } else if (jsonObject.getString("type").equals("workflow")) {//人事消息
                            chatMessageBean.setType(ChatAdapter.TO_TECH);
                            String content = jsonObject.getString("content");
                            String[] split;
                            split = content.split("@");
                            chatMessageBean.setImageIconUrl(split[0]);
                            chatMessageBean.setImageUrl(split[1]);
                            chatMessageBean.setSendState(1);
                            chatMessageBean.setUserContent("[" + context.getString(R.string.workflow) + "]");
                        }
                    } else {
                        // Received one-to-one message: the conversation is named by the sender.
                        // UserId and avatar come from the address book only when present there;
                        // otherwise they stay unset.
                        chatMessageBean.setUserName(ChatConst.companyId + jsonObject.getString("from_uid"));


                        UserBean userBean = null;
                        String fromUid = chatMessageBean.getUserName();
                        userBean = getUserbean(context, fromUid);
                        if (userBean != null) {
                            if (userBean.getName() != null)
                                chatMessageBean.setUserId(userBean.getName());
                            if (userBean.getAvatar() != null)
                                chatMessageBean.setAvatar(userBean.getAvatar());
                        }

                        if (jsonObject.getString("type").equals("text")) {//文本

                            chatMessageBean.setType(ChatAdapter.FROM_USER_MSG);
                            chatMessageBean.setUserContent(jsonObject.getString("content").replace("^|", ""));
                            chatMessageBean.setSendState(1);
                        } else if (jsonObject.getString("type").equals("img")) {//图片
                            chatMessageBean.setType(ChatAdapter.FROM_USER_IMG);
                            chatMessageBean.setUserContent("[" + context.getString(R.string.img) + "]");
                            chatMessageBean.setImageUrl(jsonObject.getJSONObject("file").getString("file_url"));
                            chatMessageBean.setImageLocal("");
                            chatMessageBean.setImageIconUrl(jsonObject.getJSONObject("file").getString("thumbnail_url"));
                            chatMessageBean.setUserVoicePath(jsonObject.getJSONObject("file").getString("thumbnail_height"));
                            chatMessageBean.setUserVoiceUrl(jsonObject.getJSONObject("file").getString("thumbnail_width"));
                            chatMessageBean.setUserVoiceTime(0);
                            chatMessageBean.setSendState(1);

                        } else if (jsonObject.getString("type").equals("local")) { //位置
                            chatMessageBean.setType(ChatAdapter.FROM_POSITION);
                            chatMessageBean.setUserContent("[" + context.getString(R.string.position) + "]");
                            String content = jsonObject.getString("content");
                            String[] split;
                            split = content.split("\\|");
                            chatMessageBean.setImageUrl(split[0]);
                            chatMessageBean.setImageLocal(split[2]);
                            chatMessageBean.setImageIconUrl(split[1]);
                            chatMessageBean.setUserVoicePath("");
                            chatMessageBean.setUserVoiceTime(0);
                            chatMessageBean.setSendState(1);

                        } else if (jsonObject.getString("type").equals("withdraw")) {//撤销消息
                            chatMessageBean.setType(ChatAdapter.FROM_CHENHUI);
                            chatMessageBean.setUserContent(context.getString(R.string.towithdraw_a_message));
                            chatMessageBean.setSendState(1);
                        } else if (jsonObject.getString("type").equals("file")) {//文件
                            chatMessageBean.setImageLocal(jsonObject.getJSONObject("file").getString("file_url"));
                            chatMessageBean.setImageUrl(jsonObject.getJSONObject("file").getString("file_name"));
                            chatMessageBean.setImageIconUrl(UtilsTool.KbtoMB(jsonObject.getJSONObject("file").getString("file_size")));
                            chatMessageBean.setType(ChatAdapter.FROM_FILE);
                            chatMessageBean.setSendState(1);
                            chatMessageBean.setUserContent("[" + jsonObject.getJSONObject("file").getString("file_name") + "]");
                        } else if (jsonObject.getString("type").equals("voice")) { //语音

                            chatMessageBean.setUserVoiceTime(Float.parseFloat(jsonObject.getJSONObject("file").getString("voice_time")));
                            chatMessageBean.setUserVoiceUrl(jsonObject.getJSONObject("file").getString("file_url"));
                            chatMessageBean.setType(ChatAdapter.FROM_USER_VOICE);
                            chatMessageBean.setSendState(1);
                            chatMessageBean.setUserContent("[" + context.getString(R.string.voice) + "]");
                            String voicePath = ChatConst.voice_dir + System.currentTimeMillis() + "_" + i + ".aac";
                            chatMessageBean.setUserVoicePath(voicePath);
                            downTheVoice(jsonObject.getJSONObject("file").getString("file_url"), voicePath);
                        } else if (jsonObject.getString("type").equals("workflow")) {//人事消息
                            chatMessageBean.setType(ChatAdapter.FROM_TECH);
                            String content = jsonObject.getString("content");
                            String[] split;
                            split = content.split("@");
                            chatMessageBean.setImageIconUrl(split[0]);
                            chatMessageBean.setImageUrl(split[1]);
                            chatMessageBean.setSendState(1);
                            chatMessageBean.setUserContent("[" + context.getString(R.string.workflow) + "]");
                        }

                    }

                }
                // The insert and the add happen only after the whole row is built, so a row that
                // throws part way through is neither stored nor returned.
                chatDbManager.insert(chatMessageBean);
                countMes.add(chatMessageBean);
            } catch (Exception e) {
                LogUtil.e("网络数据存储数据库错误", "----" + e.toString());
            }
        }
        Collections.reverse(countMes);
        return countMes;
    }


    /**
     * Starts a download only while external storage reports MEDIA_MOUNTED. In any other state the
     * call does nothing, and the row keeps a path to a file this call did not write.
     */
    public static void downTheVoice(String url, String savePath) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            XutilsTool.DownLoadFile(url, savePath, new RequestDate(new RequestFileListener() {
                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void progress(long total, long current) {
                }

                @Override
                public void onFailure(Object error) {
                }
            }));
        }
    }

    /**
     * Looks up a user in the address book cached under "addressbook" as a JSON array of UserBean.
     * Returns null when nothing is cached or no entry matches.
     */
    public static UserBean getUserbean(Context context, String userName) {
        ACache aCache;
        String aCacheAsString;
        UserBean userBean = null;

        try {
            aCache = ACache.get(context);
            aCacheAsString = aCache.getAsString("addressbook");
            if (aCacheAsString == null) {
                return null;
            }
            List<UserBean> userBeans = JSON.parseArray(aCacheAsString, UserBean.class);
            // Both sides are compared with ChatConst.companyId in front: a name lacking it gets it
            // added, so "42" becomes companyId + "42". A name that already contains the prefix
            // anywhere is left as it is.
            if (!userName.contains(ChatConst.companyId)) {
                userName = ChatConst.companyId + userName;
            }
            if (userBeans != null && userBeans.size() > 0) {
                // The loop does not stop at a match, so with several matching entries the last one
                // is returned. The returned bean's uid is rewritten with the prefix, and its
                // avatar becomes a full URL or "".
                for (int i = 0; i < userBeans.size(); i++) {
                    String prefixedUid = ChatConst.companyId + userBeans.get(i).getUid();
                    if (prefixedUid.equals(userName)) {
                        userBean = userBeans.get(i);
                        userBean.setUid(ChatConst.companyId + userBeans.get(i).getUid());
                        if (!TextUtils.isEmpty(userBean.getAvatar())) {//头像为0或1时视为无头像
                            if (userBeans.get(i).getAvatar().equals("0") || userBeans.get(i).getAvatar().equals("1")) {
                                userBean.setAvatar("");
                            } else {
                                // Any other non-empty avatar becomes ChatConst.host + "/img/user/"
                                // + the stored value, so "a.png" gives host + "/img/user/a.png".
                                userBean.setAvatar(ChatConst.host + "/img/user/" + userBeans.get(i).getAvatar());
                            }
                        } else {
                            userBean.setAvatar("");
                        }

                    }
                }
            }
        } catch (Exception e2) {

        }

        // Any exception, such as a parse error in the cached JSON, ends the lookup and returns
        // whatever had been found before it, often null.
        return userBean;
    }


    /**
     * Registers one receiver for two actions on the context stored in onAttach, and onDestroy
     * unregisters it. A receiver registered this way runs onReceive on the main thread, so it
     * changes the views directly.
     */
    private void receivedBroadcast() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                //收到登陆成功
                if (intent.getAction().equals("com.android.qq.is_login_success")) {
                    boolean isLoginSuccess = intent.getBooleanExtra("isLoginSuccess", false);
                    if (isLoginSuccess) {
                        noNet.setVisibility(View.GONE);
                        addInvitationListener();
                    }

                }
                //添加好友, 删除好友(更新消息列表)
                if (intent.getAction().equals("com.android.qq.addfriend")) {
                    mList = mChatDbManager.getQueryBuilder()
                            .where(new WhereCondition.StringCondition("T.'time' = (select max(time) from "
                                    + "\"CHAT_MESSAGE_BEAN\"" + " where UserName = T.'UserName') and OwnerID='" +
                                    ChatConst.uid + "' and type<>999 order by time desc"))
                            .limit(15).build().list();
                    mList = ChatHelp.getInstance(getContext()).getTopList(mList);
                    ChatHelp.getInstance(getContext()).getDeleteList(mList);
                    ChatHelp.getInstance(context).getDisturb(mList);
                    mList = ChatHelp.getInstance(context).getAITAList(mList);

                    mList = removeDuplicateOrder(mList);
                    if (mList != null && mList.size() > 0) {
                        nodata.setVisibility(View.GONE);
                        if (messageAdapter == null) {
                            messageAdapter = new MessageListAdapter(context, (ArrayList<ChatMessageBean>) mList);
                            pListView.setAdapter(messageAdapter);
                        }
                        messageAdapter.setmList(mList);
                    } else {
                        nodata.setVisibility(View.VISIBLE);
                    }
                }


            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.qq.is_login_success");
        intentFilter.addAction("com.android.qq.addfriend");
        context.registerReceiver(receiver, intentFilter);

    }

    /**
     * Keeps one row per UserName and orders the rows by time, newest first. The TreeSet treats
     * rows with equal UserName as equal, and add keeps the one already present, so for each name
     * the first row in the input survives: [A@9, A@7, B@8] keeps A@9 and B@8. A null UserName or
     * time throws.
     */
    private static List<ChatMessageBean> removeDuplicateOrder(List<ChatMessageBean> list) {
        Set set = new TreeSet(new Comparator<ChatMessageBean>() {
            //根据arg0的userName比较
            @Override
            public int compare(ChatMessageBean arg0, ChatMessageBean arg1) {
                //如果userName相等,则返回0
                return arg1.getUserName().compareTo(arg0.getUserName());
            }
        });
        set.addAll(list);

        ArrayList<ChatMessageBean> data = new ArrayList<ChatMessageBean>(set);
        // Sorting then replaces the set's name order, so B@8, A@9 becomes A@9, B@8.
        // Collections.sort is stable, so rows with equal times keep the set's order, which is
        // descending by UserName.
        Collections.sort(data, new Comparator<ChatMessageBean>() {
            //按时间倒序排列
            @Override
            public int compare(ChatMessageBean arg0, ChatMessageBean arg1) {
                int flag;
                //如果时间相等,则返回0
                flag = arg0.getTime() > arg1.getTime() ? -1 : 1;
                flag = arg1.getTime().longValue() == arg0.getTime().longValue() ? 0 : flag;
                flag = arg0.getTime() < arg1.getTime() ? 1 : flag;
                return flag;
            }
        });
        return data;

    }

    /**
     * Builds a new reconnection timer and starts MsfService. It then saves the current time in
     * milliseconds as a string under Cfg.IM_CONNECTION and resets Cfg.MSG_NUM to 0.
     */
    private void login() {
        try {
            initRecon();
            Intent intent = new Intent(context, MsfService.class);
            context.startService(intent);
            Cfg.saveStr(context, Cfg.IM_CONNECTION, System.currentTimeMillis() + "");
            Cfg.saveInt(context, Cfg.MSG_NUM, 0);
            // isRunning guards the schedule call, because a TimerTask can be scheduled only once
            // and a second schedule throws. Exceptions are swallowed without logging, so one
            // thrown before the schedule call leaves the check loop unscheduled.
            if (!isRunning) {
                isRunning = true;
                reconnectionTimter.schedule(reconnectionTask, 5000, 10000);
            }
        } catch (Exception e) {

        }
    }

    /**
     * True once a reconnection task is scheduled; only reLogin sets it back to false, together
     * with dropping the old task.
     */
    private boolean isRunning = false;

    /**
     * Cancels the current check loop before login builds a new one, so only one loop pings at a
     * time. It is called on the main thread; the 30 s timer posts its calls there.
     */
    public void reLogin() {
        if (reconnectionTimter != null) {
            reconnectionTimter.cancel();
            reconnectionTimter = null;
        }
        if (reconnectionTask != null) {
            reconnectionTask.cancel();
            reconnectionTask = null;
            isRunning = false;
        }
        MsfService.getInstance().stopSelf();
        MsfService.getInstance().onDestroy();
        login();
    }

    /**
     * arg1 codes: 1 show "click to reconnect" if still not authenticated; 2 online; 3 reLogin now if still not authenticated;
     * 4 offline toast; 5 start the 30 s relogin loop. isAdded guards getString, which needs the
     * fragment attached.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                if (!XmppConnectionManager.getInstance().isAuthenticated()) {
                    noNet.setVisibility(View.VISIBLE);
                    if (isAdded())
                        noNetTv.setText(getString(R.string.click_reconnect));
                }
            } else if (msg.arg1 == NET_FLAG) {
                noNet.setVisibility(View.GONE);
                isOnLine = true;

            } else if (msg.arg1 == 3) {
                LogUtil.e("TAG_GSB", "LOGIN--3");
                // The check ran on the timer thread; a login that finished since is kept, as for
                // arg1 1 (a second login would replace the session and drop what it was sending).
                if (!XmppConnectionManager.getInstance().isAuthenticated()) {
                    reLogin();
                }

            } else if (msg.arg1 == 4) {
                Toast.makeText(context, "网络连接失败，请检测网络配置", Toast.LENGTH_LONG).show();
                isOnLine = false;
            } else if (msg.arg1 == 5) {
                // Starts the 30 s loop only when none exists. A successful ping and onDestroy
                // clear the fields, so repeated arg1 5 messages start a single loop; its first run
                // is after 3000 ms and then every 30000 ms.
                if (_30sTimer == null && _30sTask == null) {
                    LogUtil.e("TAG_GSB", "LOGIN--5");
                    noNet.setVisibility(View.VISIBLE);
                    init_30Task();
                    _30sTimer.schedule(_30sTask, 3000, 30000);
                }
            }

        }

    }

    /**
     * 初始化定时任务
     */
    private void init_30Task() {
        // Each run posts reLogin to myHandler's thread. The handler is read once into a local, so
        // onDestroy nulling the field cannot leave it null between the check and the post.
        _30sTimer = new Timer();
        _30sTask = new TimerTask() {
            @Override
            public void run() {
                MyHandler handler = myHandler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            reLogin();
                        }
                    });
                }

            }
        };
    }

    /**
     * Returns one shared fragment, built on the first call; every later caller gets the same
     * object and its kept view.
     */
    public static MessageListFragment instance() {
        if (mlf == null) {
            mlf = new MessageListFragment();
        }
        return mlf;
    }

    /**
     * Joins the room as the current user and attaches a MultiListener for its messages. Registered
     * in onResume and on each login that MsfService reports, while a connection exists.
     */
    @Override
    public void invitationReceived(Connection conn, String room, String inviter, String reason, String password,
                                   org.jivesoftware.smack.packet.Message message) {
        //接收到群聊邀请
        MultiUserChat chat = XmppUtil.joinRoom(XmppConnectionManager.getInstance().getConnection().getUser(), "", room);
        MultiListener multiListener = new MultiListener(chat.getRoom(), getContext());
        chat.addMessageListener(multiListener);
    }


    /**
     * Registers only when a connection exists. The registration is made on that connection object,
     * and the login-success broadcast adds it again for a new connection.
     */
    private void addInvitationListener() {
        if (XmppConnectionManager.getInstance() != null &&
                XmppConnectionManager.getInstance().getConnection() != null) {
            MultiUserChat.addInvitationListener(XmppConnectionManager.getInstance().getConnection(), this);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is recreated if onDestroy nulled it, so timer runs after a new login can
        // post again.
        if (myHandler == null) {
            myHandler = new MyHandler();
        }
        // Loads the server list on every resume, even without network; the network check below
        // guards only the XMPP steps.
        getFirstData();
        if (CheckNetwork.isNetworkConnected(context)) {
            addInvitationListener();
            // A missing or disconnected connection triggers an immediate reLogin; a connected but
            // unauthenticated one is left to the reconnection timer.
            if ((XmppConnectionManager.getInstance().getConnection() == null || !XmppConnectionManager.getInstance().getConnection().isConnected())) {
                reLogin();
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases what the fragment started: the receiver from receivedBroadcast, the invitation
        // listener on the current connection, the counter, and both timers with their tasks.
        context.unregisterReceiver(receiver);
        if (XmppConnectionManager.getInstance().getConnection() != null) {
            MultiUserChat.removeInvitationListener(XmppConnectionManager.getInstance().getConnection(), this);
        }
        if (countDownTool != null) {
            countDownTool.cancel();
            countDownTool = null;
        }
        if (_30sTimer != null) {
            _30sTimer.cancel();
            _30sTimer = null;
        }
        if (_30sTask != null) {
            _30sTask.cancel();
            _30sTask = null;
        }
        if (reconnectionTimter != null) {
            reconnectionTimter.cancel();
            reconnectionTimter = null;
        }
        if (reconnectionTask != null) {
            reconnectionTask.cancel();
            reconnectionTask = null;
        }
        // Queued messages are dropped and the field is nulled. The timer code checks myHandler for
        // null before posting, so any run that reads the field after this posts nothing.
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }

    }

    /**
     * 得到在线人数
     */
    public void getCountOnline() {
        // GETs /user/getOnlineCount with empty params; the response is only logged and nothing on
        // screen changes.
        RequestParams params = new RequestParams();
        XutilsTool.RequestGet(context, ChatConst.host + "/user/getOnlineCount", params, new RequestListener() {

            @Override
            public void onSuccess(Object result) {
                LogUtil.e("TAG_GSB", "JSON==" + result.toString());

            }

            @Override
            public void onFailure(Object error) {
                RequestException e = (RequestException) error;
                LogUtil.e("TAG_GSB", "err==" + e.getMessage() + "  code==" + e.getEcode());
            }
        });

    }

    private MyHandler myHandler = new MyHandler();

    /**
     * Handles taps on the banner. The banner text also serves as state: the connecting text means
     * a relogin was already started from here, and each branch compares against the string
     * resources.
     */
    private class noNetListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (CheckNetwork.isNetworkConnected(context)) {
                if (XmppConnectionManager.getInstance().getConnection() != null && XmppConnectionManager.getInstance().getConnection().isConnected()) {//自己重连
                    // Connection up: a relogin starts only from the reconnect prompt, and a tap
                    // while the connecting text shows does nothing.
                    if (noNetTv.getText().toString().equals(getString(R.string.click_reconnect))) {
                        noNet.setVisibility(View.VISIBLE);
                        noNetTv.setText(getString(R.string.connectting));
                        reLogin();

                    } else if (noNetTv.getText().toString().equals(getString(R.string.connectting))) {

                    }
                } else {//提示用户重连
                    // No connection: a tap while connecting is ignored, so repeated taps do not
                    // stack reLogin calls; otherwise the text switches to connecting first and
                    // reLogin follows.
                    if (noNetTv.getText().toString().equals(getString(R.string.connectting))) {
                        return;
                    } else {
                        noNetTv.setText(getString(R.string.connectting));
                    }
                    reLogin();

                }
            } else {//提示用户网络不可用
                // No network: the text is reset to the reconnect prompt, so a later tap with the
                // connection up takes the relogin branch, and a toast is shown.
                noNetTv.setText(getString(R.string.click_reconnect));
                Toast.makeText(getContext(), "网络连接失败，请检测网络配置", Toast.LENGTH_LONG).show();
            }

        }
    }

}
