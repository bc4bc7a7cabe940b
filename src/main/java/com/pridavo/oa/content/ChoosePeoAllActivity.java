/*
 * A people picker: it loads every user from the server, puts recent-contact and section header
 * rows from the local chat database at the top, pre-selects users passed in by the launching
 * Intent, and lets the user filter, tick and confirm. The Intent's "request" code decides both how
 * setSamePeo pre-selects and what ResultFinish does on completion: return the picks as JSON, open
 * a group or one-to-one chat, or return discussion member ids. Selection is held twice and both
 * copies must agree: each UserBean's select flag, which the adapter draws, and the userBeanPeo
 * list. setSamePeo and AddFerquentList match against userBeans, so they run only after getAllUsers
 * has filled it.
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
import com.pridavo.oa.persenter.ChoosePeoplePersenter.IPeoDataEvent;
import com.pridavo.oa.adapter.ChoosePeoAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ChoosePeoAllActivity extends BaseActivity {

    private EditText editText;
    private ListView listView;
    /**
     * In request 10, holds the uids of members already in the discussion; ResultFinish appends the
     * newly picked uids and returns the whole list.
     */
    private List<String> mIds = new ArrayList<>();
    private int requestcode = 0;//判断哪个界面的跳转
    private boolean isall = false;//判断是否全选
    private boolean isShowCB = false;//判断是否显示多选
    private TextView toptext, righttext, righttext2;
    private UserBean userBean = null;//设置单选的数据
    LinearLayout ll_nodata;
    /**
     * Set from the "add" extra; when true, the complete button sends userBeanPeo to
     * FriendAddActivity instead of going through ResultFinish.
     */
    private boolean isAdd = false;
    private AlertDialog.Builder dialog;
    private ChoosePeoAdapter adapter;
    /**
     * After setSamePeo, this list starts with the TopUserBeans rows, so a recent contact is the
     * same object at two positions: once in the recent section and once in the full list.
     */
    private List<UserBean> userBeans;// 返回的用户数据
    /**
     * setSamePeo replaces this list with the Intent's "userBeanPeo" extra, or with a new list when
     * that extra is absent.
     */
    private List<UserBean> userBeanPeo = new ArrayList<>();//选择后保存的用户数据
    private ArrayList<com.jalnelor.chatdemo.bean.UserBean> addDisGIMList;//讨论组已有的成员

    @Override
    public int getContentLayout() {
        return R.layout.activity_listview_edittext;
    }

    /**
     * initView must run first because it reads the request code and finds listView. The adapter is
     * created before getAllUsers because the load callback calls setSamePeo, which updates it.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
        userBeans = new ArrayList<>();
        // The adapter starts on the same userBeans list object; search and filtering later pass
        // other lists to UpdataAdapter.
        adapter = new ChoosePeoAdapter(ChoosePeoAllActivity.this, userBeans);
        // The row's check box reports here (the adapter needs a listener): its tick is the user's pick.
        adapter.setIpeoDataEvent(new IPeoDataEvent() {
            @Override
            public void onListClick(int position, boolean checked) {
                // position indexes the adapter's current list, which can be a filtered list rather
                // than userBeans, so the bean is looked up through the adapter.
                UserBean bean = adapter.getListUserBeans().get(position);
                bean.setSelectflag(checked);
                if (!checked) {
                    userBeanPeo.remove(bean);
                } else if (!userBeanPeo.contains(bean)) {
                    userBeanPeo.add(bean);
                }
            }

            @Override
            public void onBoomClick(int position, boolean checked) {
            }
        });
        listView.setAdapter(adapter);
        getAllUsers();
    }

    /**
     * Header rows use this string as their userId. Row clicks, select-all and completion skip any
     * row with this id, and the search filter drops any id containing "type".
     */
    private static final String TYPE_100 = "type100";//头部置顶

    void initView() {
        toptext = (TextView) findViewById(R.id.textTitleName);
        righttext = (TextView) findViewById(R.id.textTitleRight);
        righttext2 = (TextView) findViewById(R.id.textTitleRight2);
        editText = (EditText) findViewById(R.id.et_search);
        listView = (ListView) findViewById(R.id.lv_listview);

        // Request codes used below: 1 and 3 return the picks as JSON, 7 builds a group chat, 9
        // opens a single chat, and 10 adds discussion members. The "select" extra is a separate
        // single-pick mode.
        requestcode = getIntent().getIntExtra("request", 0);
        // Request 9 and "select" mode are single-choice, so the select-all button is hidden and
        // only the complete button shows.
        if (requestcode == 9 || getIntent().hasExtra("select")) {
            righttext.setVisibility(View.GONE);
            righttext2.setVisibility(View.VISIBLE);
        }
        toptext.setText(getString(R.string.select_pepople));
        righttext2.setText(R.string.text_complete);
        righttext.setText(R.string.chooseall);
        righttext2.setOnClickListener(rightcomplete);
        righttext.setOnClickListener(rightchoose);
        editText.addTextChangedListener(textWatcher);
        listView.setOnItemClickListener(itemClickListener);
        if (getIntent().hasExtra("add")) {
            righttext2.setText(R.string.right);
            righttext.setText(R.string.chooseall);
            isAdd = true;
        } else {
            isAdd = false;
        }
        // This view takes the list's place when loading fails or returns no users.
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
    }

    //获取所有人员
    private void getAllUsers() {
        DialogUtil.getInstance().showProgressDialog(ChoosePeoAllActivity.this);
        // A stored "isFriends" value of "0" picks the IM user list; any other value, including the
        // empty default, picks the general list. No parameters are sent.
        RequestGet(Cfg.loadStr("isFriends", "").equals("0") ? Info.AllUserForIM : Info.AllUserMsg, null, new RequestListener() {
            @Override
            public void onSuccess(Object t) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject object = JSON.parseObject(t.toString());

                // The "obj" array is checked for null or empty before it is parsed into UserBean
                // objects. On an empty result setSamePeo is never called, so no header rows are
                // built.
                JSONArray jsonaray = JSON.parseArray(object.getString("obj"));
                if (jsonaray != null && jsonaray.size() > 0) {
                    userBeans.addAll(JSON.parseArray(object.getString("obj"), UserBean.class));
                    setSamePeo();
                } else {
                    ll_nodata.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
                ll_nodata.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        });

    }

    //根据传入的数据预先选中人员
    public void setSamePeo() {
        // Any ticks made while the list was loading are lost here, because the list is replaced.
        userBeanPeo = (List<UserBean>) getIntent().getSerializableExtra("userBeanPeo");
        if (userBeanPeo == null) {
            userBeanPeo = new ArrayList<>();
        }

        // Request 1 only sets flags by matching userId, since the passed-in beans already form the
        // selection. Passed-in users with no matching row stay in the list until completion
        // rebuilds it from the flags.
        if (requestcode == 1 && userBeanPeo.size() != 0) {
            for (int i = 0; i < userBeans.size(); i++) {
                for (int j = 0; j < userBeanPeo.size(); j++) {
                    if (userBeans.get(i).getUserId().equals(userBeanPeo.get(j).getUserId())) {
                        userBeans.get(i).setSelectflag(true);
                        break;
                    }
                }
            }
        } else if (
                requestcode == 3) {
            // Request 3 takes a comma-separated id string. For "a,b", the users whose userId is a
            // or b get ticked and added. An empty or missing string returns before
            // AddFerquentList, so no recent section is built in that case.
            String taker = getIntent().getStringExtra("takers");
            if (TextUtils.isEmpty(taker)) return;
            String[] split = taker.split(",");
            for (int i = 0; i < userBeans.size(); i++) {
                for (String s : split) {
                    if (userBeans.get(i).getUserId().equals(s)) {
                        userBeans.get(i).setSelectflag(true);
                        userBeanPeo.add(userBeans.get(i));
                        break;
                    }
                }
            }
        } else if (getIntent() != null && requestcode == 10) {
            //讨论组加人，获取的数据
            editText.setVisibility(View.GONE);
            // Request 10: existing members arrive as a JSON string and are matched by uid. Each
            // match is recorded in mIds, added to the selection and marked selectOFF, which the
            // click listener treats as locked. The search box is hidden in this mode.
            addDisGIMList = (ArrayList<com.jalnelor.chatdemo.bean.UserBean>) JSON.parseArray(getIntent().getStringExtra("AddDiscuMember"), com.jalnelor.chatdemo.bean.UserBean.class);
            if (addDisGIMList != null && addDisGIMList.size() > 0) {
                for (com.jalnelor.chatdemo.bean.UserBean addBean : addDisGIMList) {
                    for (int j = userBeans.size() - 1; j >= 0; j--) {
                        if (userBeans.get(j).getUid().equals(addBean.getUid())) {
                            mIds.add(addBean.getUid());
                            userBeanPeo.add(userBeans.get(j));
                            userBeans.get(j).setSelectOFF(true);
                            break;
                        }
                    }
                }
            }
        }

        // The headers are built after pre-selection and inserted at index 0 so they lead the list.
        // The matching loops above therefore walked only the server rows.
        AddFerquentList();
        userBeans.addAll(0, TopUserBeans);
        adapter.UpdataAdapter(userBeans);
    }

    //添加最近会话、最常聊天到人员列表的头部
    private List<UserBean> TopUserBeans;//头部的固定列表

    /**
     * Reads recent conversations from the local chat database and turns them into the top section.
     * The result is a recent-contacts header, then matching users in order of newest message, then
     * a frequent-contacts header that is always appended, with no rows of its own from this
     * method.
     */
    private void AddFerquentList() {
        //获取最近会话和最常聊天的用户名,QueryBuilder的子查询用StringCondition，字符串拼接
        QueryBuilder<ChatMessageBean> queryBuilderRecent = new ChatDbManager().getQueryBuilder();
        //按照最新的消息时间排序
        queryBuilderRecent.where(new WhereCondition.StringCondition("T.'time' = " + "(select max(time) from \"CHAT_MESSAGE_BEAN\" where UserName = T.'UserName') and " + "OwnerID='" + ChatConst.uid + "' " + "and type<>999 " + "order by time desc"));
        List<ChatMessageBean> chatMessageBeans = queryBuilderRecent.build().list();

        List<String> uids = new ArrayList<>();
        for (int i = 0; i < chatMessageBeans.size(); i++) {
            // After 10 names are collected, the remaining rows are passed over, but the loop still
            // runs to the end.
            if (uids.size() != 10) {
                // Only conversation names that contain the current companyId are kept.
                if (chatMessageBeans.get(i).getUserName().contains(ChatConst.companyId)) {
                    uids.add(chatMessageBeans.get(i).getUserName());
                }
            }
        }

        TopUserBeans = new ArrayList<>();
        UserBean recentHeader = new UserBean();
        recentHeader.setUserName(getString(R.string.choose_people_recent_contacts));
        recentHeader.setUserId(TYPE_100);
        TopUserBeans.add(recentHeader);
        for (int i = 0; i < uids.size(); i++) {
            for (UserBean userBean : userBeans) {
                // Conversation names are companyId followed by uid. With companyId "c1", the user
                // with uid "42" matches the name "c142". The inner loop adds every user whose uid
                // matches, in the order of uids.
                if (uids.get(i).equals(ChatConst.companyId + userBean.getUid())) {
                    TopUserBeans.add(userBean);
                }
            }
        }
        // A size of 1 means only the recent header is present, with no users under it.
        if (TopUserBeans.size() == 1) {//如果只有头部一个人，那就不显示
            TopUserBeans.remove(0);
        }

        UserBean frequentHeader = new UserBean();
        frequentHeader.setUserName(getString(R.string.choose_people_frequent_contacts));
        frequentHeader.setUserId(TYPE_100);
        TopUserBeans.add(frequentHeader);
    }

    /**
     * Runs a server-side search on the "search" parameter. The results get their ticks restored
     * from userBeanPeo before they are shown. A failed request leaves the list as it was.
     */
    private void getJson(String name) {
        RequestParams params = new RequestParams();
        params.put("search", name);
        RequestPost_Host(Info.SearchUserMsg, params, new RequestListener() {
            @Override
            public void onSuccess(Object t) {
                JSONObject object = JSON.parseObject(t.toString());
                List<UserBean> userbeannews = JSON.parseArray(object.getJSONArray("obj").toString(), UserBean.class);
                resetData(userbeannews);
                adapter.UpdataAdapter(userbeannews);
            }

            @Override
            public void onFailure(Object error) {
            }
        });
    }

    //根据已选人员恢复选中状态
    public void resetData(List<UserBean> userbeannews) {
        // For each bean: ticked if userBeanPeo holds an entry with the same userId, compared
        // case-insensitively, whose own flag is set; otherwise cleared. Example: picks U1 (flag
        // set) and U2 (flag cleared); a fresh search result containing U1 and U2 ends with only U1
        // ticked.
        for (int j = 0; j < userbeannews.size(); j++) {
            boolean selected = false;
            for (int i = 0; i < userBeanPeo.size(); i++) {
                if (userbeannews.get(j).getUserId().equalsIgnoreCase(userBeanPeo.get(i).getUserId())
                        && userBeanPeo.get(i).getSelectflag()) {
                    selected = true;
                    break;
                }
            }
            userbeannews.get(j).setSelectflag(selected);
        }
    }

    //设置右边监听
    View.OnClickListener rightchoose = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing first makes cancel leave an empty selection and keeps select-all from
            // adding duplicates. The toggle works on all of userBeans, not on the filtered list on
            // screen, and then redraws.
            userBeanPeo.clear();
            if (isall) {
                for (UserBean userBean : userBeans) {
                    userBean.setSelectflag(false);
                }
                isall = false;
                righttext.setText(R.string.chooseall);
            } else {
                for (UserBean userBean : userBeans) {
                    // Header rows also get their flag set here; they are kept out of the selection
                    // below by their TYPE_100 id.
                    userBean.setSelectflag(true);
                }
                isall = true;
                righttext.setText(R.string.text_cancel);
                for (UserBean userBean : userBeans) {
                    // contains is needed because each recent contact appears twice in userBeans.
                    if (!TYPE_100.equals(userBean.getUserId()) && !userBeanPeo.contains(userBean)) {
                        userBeanPeo.add(userBean);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    //点击ListView监听
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // This local adapter shadows the field, so the clicked item comes from whatever list
            // the adapter shows, filtered or not.
            ChoosePeoAdapter adapter = (ChoosePeoAdapter) adapterView.getAdapter();
            //选择单独的某一个用户
            UserBean data = (UserBean) adapter.getItem(i);
            // Locked discussion members and header rows ignore clicks.
            if (data.isSelectOFF()) return;
            if (data.getUserId().equals(TYPE_100)) return;
            // Single-choice modes clear the flags on both the shown list and the full list, which
            // differ while filtering, and empty the selection. Because the clicked row was just
            // cleared, the toggle below always selects it, so at most one user is picked.
            if (requestcode == 9 || getIntent().hasExtra("select")) {
                List<UserBean> listUserBeans = adapter.getListUserBeans();
                for (UserBean userBean : listUserBeans) {
                    userBean.setSelectflag(false);
                }
                for (UserBean userBean : userBeans) {
                    userBean.setSelectflag(false);
                }
                userBeanPeo.clear();
            }
            data.setSelectflag(!data.getSelectflag());

            if (data.getSelectflag()) {
                userBeanPeo.add(data);
            } else {
                userBeanPeo.remove(data);
                //当用户点击一个没有选中的人，则全选的状态变为没有全选
                if (isall) {
                    isall = false;
                    righttext.setText(R.string.chooseall);
                }
            }
            // The outer field is named through ChoosePeoAllActivity.this because the local
            // variable shadows it.
            ChoosePeoAllActivity.this.adapter.notifyDataSetChanged();
        }
    };

    //设置关键字查询
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable st) {
            String s = st.toString();
            // Nothing can be filtered before the user list has loaded.
            if (userBeans == null || userBeans.size() <= 0) {
                return;
            }
            if (s.isEmpty()) {
                // An empty query shows the full list again after re-syncing its flags from
                // userBeanPeo, which single-choice clicks may have changed.
                resetData(userBeans);
                adapter.UpdataAdapter(userBeans);
            } else {
                List<UserBean> list = new ArrayList<>();
                List<UserBean> users = new ArrayList<>();
                // removeAll drops every occurrence of the top rows, including the recent contacts'
                // second copies, and addAll puts them back once. Each user is then checked once,
                // header rows are dropped by the "type" check, and recent contacts come last in
                // the results.
                users.addAll(userBeans);
                if (TopUserBeans != null) {
                    users.removeAll(TopUserBeans);
                    users.addAll(TopUserBeans);
                }

                for (int i = 0; i < users.size(); i++) {
                    if (!TextUtils.isEmpty(users.get(i).getUserId()) && !users.get(i).getUserId().contains("type")) {
                        // checkname's result picks between a direct substring match on department
                        // and name, and a match of the converted forms that also checks userPriv.
                        if (checkname(s)) {//如果是中文
                            if (users.get(i).getDeptName().contains(s.toLowerCase()) || users.get(i).getName().contains(s.toLowerCase())) {
                                //如果用户在表中类是中文
                                list.add(users.get(i));
                            }
                        } else {
                            if (getPinYin(users.get(i).getDeptName()).contains(getPinYin(s.toLowerCase()))
                                    || getPinYin(users.get(i).getName()).contains(getPinYin(s.toLowerCase()))
                                    || getPinYin(users.get(i).getUserPriv()).contains(getPinYin(s.toLowerCase()))) {
                                //使用(getPinYin)将中文转换成字符，然后再比较
                                list.add(users.get(i));
                            }
                        }
                    }
                }
                adapter.UpdataAdapter(list);
            }
        }
    };

    //完成按钮监听
    View.OnClickListener rightcomplete = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Add mode passes userBeanPeo as it stands, without rebuilding it, and this screen
            // stays open.
            if (isAdd) {
                if (userBeanPeo == null || userBeanPeo.size() == 0) {
                    Toast.makeText(ChoosePeoAllActivity.this, "请先选择人员", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(ChoosePeoAllActivity.this, FriendAddActivity.class);
                intent.putExtra("uids", (Serializable) userBeanPeo);
                startActivity(intent);

                return;
            }
            // Otherwise the selection is rebuilt from the row flags. Members locked in request 10
            // have no select flag, so they drop out here; mIds still holds them.
            if (userBeanPeo != null && userBeanPeo.size() > 0) {
                userBeanPeo.clear();
            }

            if (userBeanPeo == null) {
                userBeanPeo = new ArrayList<>();
            }
            List<UserBean> users = new ArrayList<>();
            users.addAll(userBeans);
            // Same trick as in the search filter: a recent contact shown twice is collected once.
            if (TopUserBeans != null && TopUserBeans.size() > 0) {
                users.removeAll(TopUserBeans);
                users.addAll(TopUserBeans);
            }

            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).getSelectflag()) {
                    if (!users.get(i).getUserId().equals(TYPE_100)) {
                        userBeanPeo.add(users.get(i));
                    }
                }
            }
            ResultFinish();
        }
    };

    public void ResultFinish() {
        // Requests 1 and 3 return the selection as a JSON array under "user" with RESULT_OK.
        if (requestcode == 1 || requestcode == 3) {
            Intent i = new Intent();
            i.putExtra("user", JSON.toJSONString(userBeanPeo));
            setResult(RESULT_OK, i);
            AppManager.getAppManager().finishActivity(this);
        } else if (requestcode == 7) {
            String name = Cfg.loadStr("name", "");
            // Request 7 builds two "、"-separated strings: a room name that starts with the stored
            // "name" setting, and a member list that starts with ChatConst.uid.
            String jids = ChatConst.uid + "、";

            //未选择人员时给出提示
            if (userBeanPeo.size() == 0) {
                Toast.makeText(ChoosePeoAllActivity.this, R.string.chooseFriend, Toast.LENGTH_SHORT).show();
                return;
            }

            boolean isChat = getIntent().hasExtra("isChat");
            // One pick while "isChat" is set gives that user's jid and name back to the caller
            // under RESULT_CANCELED, and no room is created.
            if (isChat && userBeanPeo.size() == 1) {//选中自己和一个人的情况是发起点对点会话
                Intent intentChat = new Intent();
                String jid = ChatConst.companyId + userBeanPeo.get(0).getUid();
                intentChat.putExtra("jid", jid);
                intentChat.putExtra("name", userBeanPeo.get(0).getName());
                setResult(RESULT_CANCELED, intentChat);
                AppManager.getAppManager().finishActivity();
                return;
            }

            //计算出点击的人的 名字 jid RoomName等
            for (int i = 0; i < userBeanPeo.size(); i++) {
                String jid = ChatConst.companyId + userBeanPeo.get(i).getUid();
                if (!jid.equals(ChatConst.uid)) {
                    if (i < 5) {
                        name = name + userBeanPeo.get(i).getName() + "、";
                    }
                    jids = jids + ChatConst.companyId + userBeanPeo.get(i).getUid() + "、";
                }
            }

            //只选中了自己，不可进行会话
            if (jids.equals(ChatConst.uid + "、")) {
                Toast.makeText(ChoosePeoAllActivity.this, R.string.chooseMine, Toast.LENGTH_SHORT).show();
                return;
            }

            // Removes the trailing "、". The "..." is added when more than five users were picked,
            // a skipped self-pick included.
            name = name.substring(0, name.length() - 1);
            if (userBeanPeo.size() > 5) {
                name = name + "...";
            }
            jids = jids.substring(0, jids.length() - 1);


            // ForChoosePeople is given the room name, the member jids and a callback that receives
            // the room's identifiers. With "isChat" they go back to the caller under
            // RESULT_CANCELED; otherwise a group ChatActivity opens with chatflag 2.
            ForChoosePeople create = new ForChoosePeople(name, jids, ChoosePeoAllActivity.this, new ForChoosePeople.MyIsOkCallBack() {
                @Override
                public void isOK(String roomJid, String roomName, String roomRealName) {
                    if (isChat) {
                        Intent intentChat = new Intent();
                        intentChat.putExtra("jid", roomJid);
                        intentChat.putExtra("name", roomName);
                        setResult(RESULT_CANCELED, intentChat);
                        AppManager.getAppManager().finishActivity();
                    } else {
                        Intent intentChat = new Intent(ChoosePeoAllActivity.this, ChatActivity.class);
                        intentChat.putExtra("userName", roomJid);
                        intentChat.putExtra("useRealName", roomName);
                        intentChat.putExtra("roomName", roomRealName);
                        intentChat.putExtra("chatflag", 2);
                        intentChat.putExtra("isGroupEnable", true);
                        startActivity(intentChat);
                        AppManager.getAppManager().finishActivity();
                    }
                }
            });
            create.start();
        } else if (requestcode == 9) {
            // Request 9 uses only the first pick. A register result of 1 or 2 opens a one-to-one
            // ChatActivity with chatflag 1; any other result shows a failure toast and the screen
            // stays open.
            if (userBeanPeo.size() == 0) {
                T.showShort(getString(R.string.chooseFriend));
                return;
            }
            //聊天带的人
            UserBean selectUserBean = userBeanPeo.get(0);
            String jid = ChatConst.companyId + selectUserBean.getUid();
            String password = "123456";
            ThreadPoolUtils.execute(() -> {//注册要等服务器应答，不在界面线程上等
                int register = XmppUtil.register(XmppConnectionManager.getInstance().getConnection(), jid, password);
                runOnUiThread(() -> {
                    if (register == 1 || register == 2) {
                        Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                        intent.putExtra("userName", ChatConst.companyId + selectUserBean.getUid());
                        intent.putExtra("useRealName", selectUserBean.getUserName());
                        intent.putExtra("chatflag", 1);
                        startActivity(intent);
                        // Inside a lambda, this still refers to the activity, so it is this
                        // activity that finishes.
                        AppManager.getAppManager().finishActivity(this);
                    } else {
                        T.showShort("会话创建失败");
                    }
                });
            });
        } else if (requestcode == 10) {//添加讨论组成员

            // Collects the picked uids, drops those already in mIds and appends the rest. Example:
            // mIds [a,b] and picks c,d give ids [c,d] and mIds [a,b,c,d], which is what is
            // returned.
            List<String> ids = new ArrayList<String>();
            for (int i = 0; i < userBeanPeo.size(); i++) {
                ids.add(userBeanPeo.get(i).getUid());
            }
            ids.removeAll(mIds);
            mIds.addAll(ids);
            // If no existing-member list was parsed, or there are no ids, nothing is returned and
            // the screen stays open.
            if (addDisGIMList == null || mIds == null || mIds.size() <= 0) return;
            Intent intent = new Intent();
            intent.putExtra("addDiscuMember", JSON.toJSONString(mIds));
            setResult(RESULT_OK, intent);
            AppManager.getAppManager().finishActivity(this);
            return;
        } else if (getIntent().hasExtra("select")) {
            // "select" mode returns the first pick as JSON. With no pick it sends a bean whose
            // name and userId are empty strings, so the caller still receives a "userBean" extra.
            Intent data = new Intent();
            if (userBeanPeo.size() != 0) {
                data.putExtra("userBean", JSON.toJSONString(userBeanPeo.get(0)));
            } else {
                UserBean userBean = new UserBean();
                userBean.setName("");
                userBean.setUserId("");
                data.putExtra("userBean", JSON.toJSONString(userBean));
            }
            setResult(RESULT_OK, data);
            AppManager.getAppManager().finishActivity(this);
        }
    }
}
