/*
 * Lets the user pick colleagues from a user list fetched from the server, then returns them to the
 * caller or uses them to start a chat, add friends or extend a discussion group. bindView binds
 * the adapter to userBeans and starts getAllUsers. When that request succeeds, setSamePeo marks
 * any preselected users according to requestcode, then prepends recent-contact rows read from the
 * local chat database. Item clicks, the select-all button and the search box all change selectflag
 * on the shared UserBean objects and the userBeanPeo list. The complete button, or a click in
 * single-chat mode, calls ResultFinish, which branches on requestcode.
 */
package com.pridavo.oa.content;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.db.ChatDbManager;
import com.jalnelor.chatdemo.db.ChatMessageBean;
import com.jalnelor.chatdemo.ui.activity_chat.ChatActivity;
import com.jalnelor.chatdemo.xmppUtil.ForChoosePeople;
import com.jalnelor.chatdemo.xmppUtil.ThreadPoolUtils;
import com.jalnelor.chatdemo.xmppUtil.XmppConnectionManager;
import com.jalnelor.chatdemo.xmppUtil.XmppUtil;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.ChoosePeoIMAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * Screen hooks come from BaseActivity: getContentLayout supplies the layout and bindView does the
 * setup.
 */
public class ChoosePeoIMActivity extends BaseActivity {
    /**
     * After setSamePeo, this list also holds TopUserBeans at its head, so a recent contact appears
     * twice as the same object and a flag change shows in both rows.
     */
    private List<UserBean> userBeans;//请求返回用户全部原数据
    /**
     * Section header rows plus recently contacted users, in recency order; stays null until
     * setSamePeo runs.
     */
    private List<UserBean> TopUserBeans;//最近联系人
    /**
     * The current picks; setSamePeo replaces it with the caller's "userBeanPeo" extra, or with an
     * empty list.
     */
    private List<UserBean> userBeanPeo = new ArrayList<>();//选中的用户数据
    /**
     * For requestcode 10, the uids already in the discussion group; ResultFinish appends the new
     * picks and returns the whole list.
     */
    private List<String> mIds = new ArrayList<>();; //存放uid集合

    private TextView toptext, righttext, righttext2;
    private EditText editText;
    private ListView listView;
    private ChoosePeoIMAdapter adapter;
    /**
     * Mode read from the "request" extra; the code handles 1, 3, 7, 9 and 10, and the "select" and
     * "add" extras also change behaviour.
     */
    private int requestcode = 0;
    /**
     * True while the select-all button shows its cancel label.
     */
    private boolean isall = false;
    private boolean isShowCB = false;
    private UserBean userBean = null;
    private boolean isAdd;
    LinearLayout ll_nodata;

    /**
     * User id given to the header rows; click, select-all and complete handling all check for it
     * and skip those rows.
     */
    private static final String TYPE_100="type100";

    private AlertDialog.Builder dialog;

    //添加讨论组使用
    private ArrayList<com.jalnelor.chatdemo.bean.UserBean> addDisGIMList;

    @Override
    public void bindView(Bundle savedInstanceState) {
        // initView must run first because it looks up listView, which the adapter is bound to
        // next.
        initView();
        userBeans = new ArrayList<>();
        adapter = new ChoosePeoIMAdapter(this, userBeans);
        listView.setAdapter(adapter);

        // The request is asynchronous, so the list stays empty until onSuccess fills it.
        getAllUsers(); //请求所有用户列表
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_listview_edittext_im;
    }

    void initView() {
        toptext = (TextView) findViewById(R.id.textTitleName);
        righttext = (TextView) findViewById(R.id.textTitleRight);
        righttext2 = (TextView) findViewById(R.id.textTitleRight2);
        editText = (EditText) findViewById(R.id.et_search);
        listView = (ListView) findViewById(R.id.lv_listview);
        // With the "select" extra, select-all is hidden and a complete button is shown;
        // requestcode 9 hides both, since one click already finishes the pick.
        requestcode = getIntent().getIntExtra("request", 0);
        if (getIntent().hasExtra("select")) {
            righttext.setVisibility(View.GONE);
            righttext2.setVisibility(View.VISIBLE);
        }
        if (requestcode==9){
            righttext.setVisibility(View.GONE);
            righttext2.setVisibility(View.GONE);
        }

        toptext.setText(getString(R.string.select_pepople));
        righttext2.setText(R.string.text_complete);
        righttext.setText(R.string.chooseall);
        righttext2.setOnClickListener(rightcomplete);
        righttext.setOnClickListener(rightchoose);
        editText.addTextChangedListener(textWatcher);
        listView.setOnItemClickListener(itemClickListener); //item监听

        // In "add" mode the complete button opens the friend-add screen instead of calling
        // ResultFinish.
        if (getIntent().hasExtra("add")) {
            righttext2.setText(R.string.right);
            righttext.setText(R.string.chooseall);
            isAdd = true;
        } else {
            isAdd = false;
        }
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
    }


    private void getAllUsers() {
        DialogUtil.getInstance().showProgressDialog(this);
        // The stored "isFriends" setting picks the endpoint: "0" uses Info.AllUserForIM, and any
        // other value, including the default "", uses Info.AllUserMsg.
        RequestGet(Cfg.loadStr("isFriends", "").equals("0")?Info.AllUserForIM:Info.AllUserMsg, null, new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                DialogUtil.getInstance().dismissProgressDialog();
                // The response is a JSON object whose "obj" field holds the user array; it is
                // parsed once to test for emptiness and again into UserBean objects.
                JSONObject jsonObject = JSON.parseObject(obj.toString());
                JSONArray array = JSON.parseArray(jsonObject.getString("obj"));
                if (array != null && array.size() > 0) {
                    userBeans.addAll(JSON.parseArray(jsonObject.getString("obj"), UserBean.class));
                    // setSamePeo also prepends the recent contacts and refreshes the adapter, so
                    // the list is only rebuilt when users arrived.
                    setSamePeo();//数据请求结束之后更新listView列表 绑定成员选中状态
                } else {
                    ll_nodata.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFailure(Object obj) {
                DialogUtil.getInstance().dismissProgressDialog();
                // On failure, the no-data view replaces the list.
                ll_nodata.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        });
    }

    //检查成员以及选中状态
    public void setSamePeo() {
        // The caller's preselection replaces whatever userBeanPeo held before.
        userBeanPeo = (List<UserBean>) getIntent().getSerializableExtra("userBeanPeo");
        if (userBeanPeo == null) {
            userBeanPeo = new ArrayList<>();
        }
        // Mode 1 matches the preselected users against the full list by userId and flags each
        // match; the inner loop stops at the first hit.
        if (requestcode == 1 && userBeanPeo.size() != 0) {
            for (int i = 0; i < userBeans.size(); i++) {
                for (int j = 0; j < userBeanPeo.size(); j++) {
                    if (userBeans.get(i).getUserId().equals(userBeanPeo.get(j).getUserId())) {
                        userBeans.get(i).setSelectflag(true);
                        break;
                    }
                }
            }
        } else if (requestcode == 3 && !TextUtils.isEmpty(getIntent().getStringExtra("takers"))) {
            // Mode 3 takes a comma-separated id list, so a "takers" value of "12,40" flags the
            // users whose userId is "12" or "40".
            String[] strings = getIntent().getStringExtra("takers").split(",");
            for (int i = 0; i < userBeans.size(); i++) {
                for (String s : strings) {
                    if (userBeans.get(i).getUserId().equals(s)) {
                        userBeans.get(i).setSelectflag(true);
                        break;
                    }
                }
            }
        }else if (getIntent()!=null&&requestcode == 10) {//添加成员至讨论组
            // Mode 10 hides the search box and parses the existing members from the
            // "AddDiscuMember" JSON extra. Each member found by uid is flagged selectOFF so it
            // can't be toggled, and is recorded in both mIds and userBeanPeo.
            editText.setVisibility(View.GONE);
            addDisGIMList = (ArrayList<com.jalnelor.chatdemo.bean.UserBean>) JSON.parseArray(getIntent().getStringExtra("AddDiscuMember"), com.jalnelor.chatdemo.bean.UserBean.class);
            if (addDisGIMList!=null&&addDisGIMList.size()>0){
                for (com.jalnelor.chatdemo.bean.UserBean addUserBean:addDisGIMList){
                    for (int i=userBeans.size()-1;i>=0;i--){
                        if (userBeans.get(i).getUid().equals(addUserBean.getUid())){
                            mIds.add(addUserBean.getUid());
                            userBeanPeo.add(userBeans.get(i));
                            userBeans.get(i).setSelectOFF(true);
                            break;
                        }
                    }
                }
            }
        }

        // Recents are built after the flags are set, so the shared objects already carry their
        // selection when they appear at the top.
        AddFerquentList();
        userBeans.addAll(0,TopUserBeans);
        adapter.UpdataAdapter(userBeans);//更新
    }

    /**
     * 获取本地相应用户的最新一条消息，取其中最新的十条制成本地列表
     */
    private void AddFerquentList() {
        //获取所在公司下最多10条的最新消息
        ChatDbManager dbManager= new ChatDbManager();
        // Raw WHERE clause: for each UserName, keep the row whose time equals that user's latest
        // time, for the current owner only and excluding type 999, newest first. T is the alias
        // greenDAO gives the queried table.
        String sql ="T.'time' = (select max(time) from \"CHAT_MESSAGE_BEAN\" where UserName = T.'UserName') and OwnerID='"+ChatConst.uid+"' and type<>999"+" order by time desc";
        List<ChatMessageBean> entities = dbManager.getQueryBuilder().where(new WhereCondition.StringCondition(sql)).build().list();

        List<String> containJID =new ArrayList<>();
        //遍历取最新10个显示在“最近联系人”选项
        for (int i=0; i<entities.size(); i++){
            // At most ten usernames are taken, and only those containing the company id count.
            if (containJID.size()==10)
                break;
            //如果有与JID绑定的jid
            if( entities.get(i).getUserName().contains(ChatConst.companyId))
                containJID.add(entities.get(i).getUserName());
        }

        //containJID转成userBean
        TopUserBeans =new ArrayList<>();
        UserBean recentTip =new UserBean(); //这是给最近联系人一项选项的提示
        recentTip.setUserName(getString(R.string.choose_people_recent_contacts));
        recentTip.setUserId(TYPE_100);
        TopUserBeans.add(recentTip);
        // A chat username matches a user when it equals companyId plus that user's uid; the outer
        // loop keeps the recency order.
        for (int j=0; j<containJID.size(); j++)
            for (UserBean user:userBeans)
                if (containJID.get(j).equals(ChatConst.companyId+user.getUid()))
                    TopUserBeans.add(user);

        //如果没有最近联系人，不需要出现空的最近联系人选项了
        if (TopUserBeans.size()==1)
            TopUserBeans.remove(0);

        UserBean frequentTip =new UserBean(); //这是给常用联系人一项选项的提示
        frequentTip.setUserName(getString(R.string.choose_people_frequent_contacts));
        frequentTip.setUserId(TYPE_100);
        TopUserBeans.add(frequentTip);

    }

    //重置选中状态
    public void resetData(List<UserBean> userBeans) {
        // A user stays selected only if some pick has the same userId, compared ignoring case, and
        // still has selectflag set; every other user is cleared.
        for (int j = 0; j < userBeans.size(); j++) {
            boolean selected = false;
            for (int i = 0; i < userBeanPeo.size(); i++) {
                if (userBeans.get(j).getUserId().equalsIgnoreCase(userBeanPeo.get(i).getUserId())//选择用户id与原人员相同
                        && userBeanPeo.get(i).getSelectflag()) {
                    selected = true;
                    break;
                }
            }
            userBeans.get(j).setSelectflag(selected);
        }
    }

    /**
     * listview 监听
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes from the adapter, which may hold a filtered search list, so the
            // position indexes that list and not userBeans.
            ChoosePeoIMAdapter adapter = (ChoosePeoIMAdapter) parent.getAdapter();
            UserBean userBean = (UserBean) adapter.getItem(position);

            //如果是不可选成员或最近联系人、常用联系人的选项提示，则不做任何处理
            if (userBean.isSelectOFF() || userBean.getUserId().equals(TYPE_100))
                return;

            //单选
            if (requestcode == 9 || getIntent().hasExtra("select")) {
                for (UserBean user : adapter.getListUserBeans()) {
                    user.setSelectflag(false);
                }
                userBeanPeo.clear();
            }
            // Toggling a row adds it to or removes it from userBeanPeo; in mode 9 a pick finishes
            // at once without refreshing the list.
            userBean.setSelectflag(!userBean.getSelectflag());
            if (userBean.getSelectflag()) {
                userBeanPeo.add(userBean);

                //单聊：选中即打开会话（同“完成”）；多选和 select 只标记所选
                if (requestcode == 9) {
                    ResultFinish();
                    return;
                }
            } else {
                // Deselecting any row also returns the select-all button to its select state.
                userBeanPeo.remove(userBean);
                if (isall) {
                    isall = false;
                    righttext.setText(R.string.chooseall);
                }
            }
            ChoosePeoIMActivity.this.adapter.notifyDataSetChanged();
        }
    };

    /**
     * 全选
     */
    View.OnClickListener rightchoose = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Picks are rebuilt from scratch. Selecting sets every flag, headers included, but
            // adds only real, selectable users, and contains() stops a recent contact from being
            // added twice.
            userBeanPeo.clear();
            if (isall) {
                for (UserBean userBean : userBeans) {
                    userBean.setSelectflag(false);//全选否则取消全部选择
                }
                isall = false;
                righttext.setText(R.string.chooseall);
            } else {
                for (UserBean userBean : userBeans) {
                    userBean.setSelectflag(true);//全选否则取消全部选择
                    //选中的人不含提示项、不可选成员和重复的最近联系人
                    if (!userBean.getUserId().equals(TYPE_100) && !userBean.isSelectOFF() && !userBeanPeo.contains(userBean))
                        userBeanPeo.add(userBean);
                }
                isall = true;
                righttext.setText(R.string.text_cancel);
            }
            adapter.notifyDataSetChanged();
        }
    };


    /**
     * 搜索框监听
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty keyword restores the full list, with flags recomputed from userBeanPeo; a
            // non-empty one shows a filtered copy.
            String keyword = s.toString();
            if (userBeans != null && userBeans.size() > 0) {
                if (keyword.isEmpty()) { //为空
                    resetData(userBeans); //重置选中状态
                    adapter.UpdataAdapter(userBeans); //更新
                } else {
                    List<UserBean> tempList = new ArrayList<>();
                    List<UserBean> orderList = new ArrayList<>();
                    // Removing TopUserBeans and appending them again collapses each recent
                    // contact's duplicate row. Every user then appears once, with the recent ones
                    // last.
                    orderList.addAll(userBeans);
                    if (TopUserBeans != null) {
                        orderList.removeAll(TopUserBeans);
                        orderList.addAll(TopUserBeans);
                    }


                    for (int i = 0; i < orderList.size(); i++) {
                        // Skips rows with no id and any id containing "type", which covers the
                        // header rows.
                        if (TextUtils.isEmpty(orderList.get(i).getUserId()) || orderList.get(i).getUserId().contains("type"))
                            continue;
                        // When checkname accepts the keyword, it is matched lowercased against
                        // department and name. Otherwise the getPinYin forms of department, name
                        // and userPriv are compared with the keyword's pinyin.
                        if (checkname(keyword)) {
                            if (orderList.get(i).getDeptName().contains(keyword.toLowerCase())
                                    || orderList.get(i).getName().contains(keyword.toLowerCase())
                                    ) {
                                tempList.add(orderList.get(i));
                            }

                        } else {
                            if (getPinYin(orderList.get(i).getDeptName()).contains(getPinYin(keyword.toLowerCase()))
                                    || getPinYin(orderList.get(i).getName()).contains(getPinYin(keyword.toLowerCase()))
                                    || getPinYin(orderList.get(i).getUserPriv()).contains(getPinYin(keyword.toLowerCase()))
                                    ) {
                                tempList.add(orderList.get(i));
                            }
                        }
                    }
                    // Only the adapter's data changes; userBeans keeps every row.
                    adapter.UpdataAdapter(tempList);
                }
            }
        }
    };

    /**
     * 完成
     */
    View.OnClickListener rightcomplete = new View.OnClickListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onClick(View v) {
            // At least one pick is needed; the picks go to FriendAddActivity as the "uids" extra,
            // and this screen stays open.
            if (isAdd) { //增加朋友
                if (userBeanPeo == null || userBeanPeo.size() == 0) {
                    Toast.makeText(ChoosePeoIMActivity.this, "请先选择人员", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(ChoosePeoIMActivity.this, FriendAddActivity.class);
                intent.putExtra("uids", (Serializable) userBeanPeo);
                startActivity(intent);
            } else {//非增加朋友

                // The picks are rebuilt from the selectflag values instead of the running list.
                // The same reordering as in search removes duplicate rows, and TYPE_100 rows are
                // skipped.
                if (userBeanPeo != null && userBeanPeo.size() > 0) {
                    userBeanPeo.clear();
                }
                if (userBeanPeo == null) {
                    userBeanPeo = new ArrayList<>();
                }
                List<UserBean> orderList = new ArrayList<>();
                orderList.addAll(userBeans);
                if (TopUserBeans != null && TopUserBeans.size() > 0) {
                    orderList.removeAll(TopUserBeans);
                    orderList.addAll(TopUserBeans);
                }

                for (int i = 0; i < orderList.size(); i++) {
                    if (orderList.get(i).getSelectflag() && !orderList.get(i).getUserId().equals(TYPE_100)) {
                        userBeanPeo.add(orderList.get(i));
                    }
                }
                ResultFinish(); //做出最后结果
            }
        }
    };

    public void ResultFinish() {
        // Modes 1 and 3 return the picks as a JSON array under "user" with RESULT_OK.
        if (requestcode == 1 || requestcode == 3) {
            Intent intent = new Intent();
            intent.putExtra("user", JSON.toJSONString(userBeanPeo));
            setResult(RESULT_OK, intent);
            AppManager.getAppManager().finishActivity(this);
        } else if (requestcode == 7) { //创建新的聊天对话
            boolean finalIsChat = getIntent().hasExtra("isChat");
            String roomName = Cfg.loadStr("name", "");
            // The member list starts with the user's own id; "、" separates entries, and the
            // trailing one is cut off below.
            String memberJids = ChatConst.uid + "、";

            if (userBeanPeo.size() == 0) { //没有选中好友
                Toast.makeText(this, R.string.chooseFriend, Toast.LENGTH_SHORT).show();
                return;
            }

            // A single pick in chat mode returns that user's id with no group created. It goes out
            // as companyId plus uid, together with the name, under RESULT_CANCELED.
            if (finalIsChat && userBeanPeo.size() == 1) { //只有单聊 intent直接返回jid
                Intent intent = new Intent();
                intent.putExtra("jid", ChatConst.companyId + userBeanPeo.get(0).getUid());
                intent.putExtra("name", userBeanPeo.get(0).getName());
                setResult(RESULT_CANCELED, intent);
                AppManager.getAppManager().finishActivity();
                return;
            }

            // The user's own id is skipped. Only indices 0 to 4 add names to roomName, while every
            // other pick joins memberJids.
            for (int i = 0; i < userBeanPeo.size(); i++) {
                if ((ChatConst.companyId + userBeanPeo.get(i).getUid()).equals(ChatConst.uid)) { //避免把自己选到
                    continue;
                }
                if (i < 5) {
                    roomName = (roomName + userBeanPeo.get(i).getName() + "、");
                }
                memberJids += ChatConst.companyId + userBeanPeo.get(i).getUid() + "、";
            }

            // If nothing was added beyond the user's own entry, only the user was picked, so a
            // prompt is shown and nothing is created.
            if (memberJids.equals(ChatConst.uid + "、")) {
                Toast.makeText(ChoosePeoIMActivity.this, R.string.chooseMine, Toast.LENGTH_SHORT).show();
                return;
            }
            // Drops the trailing separator. With companyId "c" and picks with uids 7 and 9,
            // memberJids becomes ChatConst.uid + "、c7、c9" once trimmed.
            roomName = roomName.substring(0, roomName.length() - 1); //删除最后的、
            // More than five picks get "..." after the five names shown.
            if (userBeanPeo.size() > 5) {
                roomName = roomName + "...";
            }

            memberJids = memberJids.substring(0, memberJids.length() - 1); //同roomName操作
            // ForChoosePeople receives the room name and member ids, then calls isOK with the
            // room's id. In chat mode that id is returned to the caller; otherwise ChatActivity
            // opens in group mode (chatflag 2).
            new ForChoosePeople(roomName, memberJids, this, new ForChoosePeople.MyIsOkCallBack() {
                @Override
                public void isOK(String JID, String name, String roomName) {
                    if (finalIsChat) {
                        Intent intent = new Intent();
                        intent.putExtra("jid", JID);
                        intent.putExtra("name", name);
                        setResult(RESULT_CANCELED, intent);
                        AppManager.getAppManager().finishActivity();
                    } else {
                        Intent intent = new Intent(ChoosePeoIMActivity.this, ChatActivity.class);//直接创建会话
                        intent.putExtra("userName", JID);//用户名
                        intent.putExtra("useRealName", name);//用户名
                        intent.putExtra("roomName", roomName);//房间名
                        intent.putExtra("chatflag", 2);//当前屏幕景象
                        intent.putExtra("isGroupEnable", true);
                        startActivity(intent);
                        AppManager.getAppManager().finishActivity();
                    }
                }
            }).start();
        } else if (requestcode == 9) {
            if (userBeanPeo.size() == 0) { //没有选中用户操作提示
                T.showShort(getString(R.string.chooseFriend));
                return;
            }
            UserBean user = userBeanPeo.get(0);
            String jid = ChatConst.companyId + user.getUid();

            // Mode 9 runs the register call off the UI thread. A return code of 1 or 2 opens a
            // single chat (chatflag 1) on the UI thread; any other code leaves this screen open.
            ThreadPoolUtils.execute(() -> {//注册要等服务器应答，不在界面线程上等
                int errcode = XmppUtil.register(XmppConnectionManager.getInstance().getConnection(), jid, "123456");//直接注册获取用户名 验证是否注册过
                if (errcode == 1 || errcode == 2) runOnUiThread(() -> {
                    Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                    intent.putExtra("userName", ChatConst.companyId + user.getUid());//用户名
                    intent.putExtra("useRealName", user.getUserName());//用户名
                    intent.putExtra("chatflag", 1);//当前屏幕景象 单聊
                    startActivity(intent);
                    AppManager.getAppManager().finishActivity(ChoosePeoIMActivity.this);
                });
            });
        }else if (requestcode == 10) {
            // Mode 10 appends the uids of new picks to mIds, leaving out those already present,
            // then returns every member uid as a JSON array. The screen finishes only when the
            // existing-member list was parsed and mIds is non-empty.
            List<String> addMembers=new ArrayList<>();
            for (int i=0;i<userBeanPeo.size();i++){
                addMembers.add(userBeanPeo.get(i).getUid());
            }
            addMembers.removeAll(mIds);
            mIds.addAll(addMembers);
            if (addDisGIMList!=null&&mIds!=null&&mIds.size()>0){
                Intent intent = new Intent();
                intent.putExtra("addDiscuMember", JSON.toJSONString(mIds));
                setResult(RESULT_OK, intent);
                AppManager.getAppManager().finishActivity(this);
            }
        }
        else if (getIntent().hasExtra("select")) {
            // Select mode returns the first pick, or a user with an empty name and id when nothing
            // was picked.
            Intent intent = new Intent();
            if (userBeanPeo.size() != 0) {
                intent.putExtra("userBean", JSON.toJSONString(userBeanPeo.get(0)));
            } else {
                UserBean user = new UserBean();
                user.setName("");
                user.setUserId("");
                intent.putExtra("userBean", JSON.toJSONString(user));
            }
            setResult(RESULT_OK, intent);
            AppManager.getAppManager().finishActivity(this);
        }
    }

}
