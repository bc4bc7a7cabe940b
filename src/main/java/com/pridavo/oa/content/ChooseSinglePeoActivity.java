/*
 * Lets the user pick people from a user list loaded from the server, then finishes in a way chosen
 * by the launching intent's "request" code and extras. Selection lives in two places that the
 * click handlers keep in step: each UserBean's select flag and the userBeanPeo list. After
 * loading, setSamePeo applies any preselection passed by the caller. It then puts header rows and
 * recent chat contacts, read from the local chat database, at the top. Typing filters the rows
 * locally, and the complete button hands the result to ResultFinish. Depending on the request,
 * that returns JSON to the caller, creates a group chat, opens a one-to-one chat, or returns new
 * discussion member uids.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.db.ChatDbManager;
import com.jalnelor.chatdemo.db.ChatMessageBean;
import com.jalnelor.chatdemo.ui.activity_chat.ChatActivity;
import com.jalnelor.chatdemo.utils.LogWriteUtils;
import com.jalnelor.chatdemo.xmppUtil.ForChoosePeople;
import com.jalnelor.chatdemo.xmppUtil.ThreadPoolUtils;
import com.jalnelor.chatdemo.xmppUtil.XmppConnectionManager;
import com.jalnelor.chatdemo.xmppUtil.XmppUtil;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.ChooseSinglePeoAdapter;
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

import org.greenrobot.greendao.query.WhereCondition;

public class ChooseSinglePeoActivity extends BaseActivity {
    /**
     * Marker userId for the recent and frequent contact header rows. Clicks, select-all and
     * completion skip rows carrying it, and search skips any userId containing "type".
     */
    private static final String TYPE_100 = "type100";
    private TextView toptext;
    private TextView righttext;
    private TextView righttext2;//完成按钮
    private EditText editText;
    private ListView listView;
    private ChooseSinglePeoAdapter adapter;
    private AlertDialog.Builder dialog;
    private List<UserBean> userBeans;
    /**
     * Uids of members already in the discussion group (request 10). On completion the newly chosen
     * uids are appended and the whole list is returned.
     */
    private List<String> mIds = new ArrayList<String>();
    /**
     * Current selection. Click handlers keep it matched to the beans' select flags, and the
     * non-add complete path rebuilds it from those flags.
     */
    private List<UserBean> userBeanPeo = new ArrayList<>();
    /**
     * Header rows plus recent contacts, built by AddFerquentList and inserted at the front of
     * userBeans.
     */
    private List<UserBean> TopUserBeans;
    /**
     * Code 9 or the "select" extra makes the list single-choice. Codes 1, 3, 7, 9, 10 and the
     * "select" extra decide what completion does.
     */
    private int requestcode = 0;
    /**
     * State of the select-all toggle, so the same button can both select and clear.
     */
    private boolean isall = false;
    private boolean isShowCB = false;
    private UserBean userBean = null;
    /**
     * Set by the "add" extra. Completion then opens FriendAddActivity with the selection instead
     * of finishing with a result.
     */
    private boolean isAdd = false;
    private ArrayList<com.jalnelor.chatdemo.bean.UserBean> addDisGIMList; // 增加成员操作时讨论组中已有的成员

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(view -> back(view));
        initView();
        userBeans = new ArrayList<UserBean>();
        // The adapter gets the same list instance that getAllUser later fills.
        adapter = new ChooseSinglePeoAdapter(this, userBeans);
        listView.setAdapter(adapter);
        // Loading is asynchronous, so preselection and the top list are only applied from the
        // success callback.
        getAllUser();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_listview_edittext;
    }

    void initView() {
        toptext = findViewById(R.id.textTitleName);
        righttext = findViewById(R.id.textTitleRight);
        righttext2 = findViewById(R.id.textTitleRight2);
        editText = findViewById(R.id.et_search);
        listView = findViewById(R.id.lv_listview);
        requestcode = getIntent().getIntExtra("request", 0);//获取启动者传入的requestcode
        // In single-choice mode the select-all button is hidden and only the complete button
        // shows.
        if (requestcode == 9) {
            righttext.setVisibility(View.GONE);
            righttext2.setVisibility(View.VISIBLE);
        } else if (getIntent().hasExtra("select")) {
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
        // In add mode only the complete button's label changes. The isAdd flag switches
        // rightcomplete's behaviour.
        if (getIntent().hasExtra("add")) {
            righttext2.setText(R.string.right);
            righttext.setText(R.string.chooseall);
            isAdd = true;
        } else {
            isAdd = false;
        }
    }

    /***
     * 获取所有人员信息
     */
    public void getAllUser() {
        DialogUtil.getInstance().showProgressDialog(this);
        // A saved "isFriends" value of "0" selects the IM user endpoint. Any other value,
        // including the empty default, selects the general user list.
        RequestGet(Cfg.loadStr("isFriends", "").equals("0") ? Info.AllUserForIM : Info.AllUserMsg, null, new RequestListener() {

            @Override
            public void onSuccess(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(result.toString());
                // Users arrive under "obj" and are appended to the list the adapter already holds.
                userBeans.addAll(JSON.parseArray(jsonObject.getString("obj"), UserBean.class));
                setSamePeo();
            }

            @Override
            public void onFailure(Object result) {
                // On failure the list stays empty, and setSamePeo never runs, so no top list is
                // built.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }


    /**
     * Must run only after userBeans is filled, because preselection matches against the loaded
     * users.
     */
    public void setSamePeo() {
        // A missing extra gives null, which is replaced by an empty list so later size and add
        // calls work.
        userBeanPeo = (List<UserBean>) getIntent().getSerializableExtra("userBeanPeo");
        if (userBeanPeo == null) {
            userBeanPeo = new ArrayList<UserBean>();
        }
        // Request 1 flags every loaded user whose userId matches one passed in. userBeanPeo still
        // holds the caller's objects, not the loaded ones.
        if (requestcode == 1 && userBeanPeo.size() != 0) {
            for (int i = 0; i < userBeans.size(); i++) {
                for (int j = 0; j < userBeanPeo.size(); j++) {
                    if (userBeans.get(i).getUserId().equals(userBeanPeo.get(j).getUserId())) {
                        userBeans.get(i).setSelectflag(true);
                        break;
                    }
                }
            }
        } else if (requestcode == 3) {
            // Request 3 reads comma-separated userIds, so "a,b" flags users a and b. An empty or
            // absent extra returns here, which also skips building the top list.
            if (TextUtils.isEmpty(getIntent().getStringExtra("takers"))) {
                return;
            }
            String[] takerIds = getIntent().getStringExtra("takers").split(",");
            for (int i = 0; i < userBeans.size(); i++) {
                for (String s : takerIds) {
                    if (userBeans.get(i).getUserId().equals(s)) {
                        userBeans.get(i).setSelectflag(true);
                        break;
                    }
                }
            }
        } else if (getIntent() != null && requestcode == 10) {
            // Request 10 hides search. Existing members are matched by uid, recorded in mIds,
            // added to the selection and marked selectOFF so clicks ignore them. They are not
            // given the select flag.
            editText.setVisibility(View.GONE);
            addDisGIMList = (ArrayList<com.jalnelor.chatdemo.bean.UserBean>) JSON.parseArray(getIntent().getStringExtra("AddDiscuMember"), com.jalnelor.chatdemo.bean.UserBean.class);
            if (addDisGIMList != null && addDisGIMList.size() > 0) {//已有成员置为已选且不可更改
                for (com.jalnelor.chatdemo.bean.UserBean userBean : addDisGIMList) {
                    for (int i = userBeans.size() - 1; i >= 0; i--) {
                        if (userBeans.get(i).getUid().equals(userBean.getUid())) {
                            //讨论组成员Uid集合
                            mIds.add(userBean.getUid());
                            userBeanPeo.add(userBeans.get(i));
                            userBeans.get(i).setSelectOFF(true);
                            break;
                        }
                    }
                }
            }
        }
        AddFerquentList();
        // TopUserBeans holds the same objects as userBeans, so each recent contact now appears
        // twice: once at the top and once in its normal place.
        userBeans.addAll(0, TopUserBeans);
        adapter.UpdataAdapter(userBeans);
    }

    /***
     * 为最近联系人和常用联系人添加数据
     * 获取最近联系人 添加一个最近联系人的栏目  查询出10个最近的联系人
     */
    private void AddFerquentList() {
        // For the current uid, the condition keeps each conversation's row with the latest time,
        // excludes rows of type 999, and orders newest first, giving one row per conversation.
        ChatDbManager manager = new ChatDbManager();
        List<ChatMessageBean> chatMessageBeans = manager.getQueryBuilder()
                .where(new WhereCondition.StringCondition("T.'time' = (select max(time) from \"CHAT_MESSAGE_BEAN\" where UserName = T.'UserName') and OwnerID=? and type<>999 order by time desc", ChatConst.uid))
                .build()
                .list();
        List<String> list = new ArrayList<>();
        {
            for (int i = 0; i < chatMessageBeans.size(); i++) {
                // Collects at most 10 conversation names containing companyId, the single-chat
                // ones.
                if (list.size() != 10) {
                    //只显示单人聊天
                    if (chatMessageBeans.get(i).getUserName().contains(ChatConst.companyId)) {
                        list.add(chatMessageBeans.get(i).getUserName());
                    }
                } else {
                    break;
                }
            }
            TopUserBeans = new ArrayList<>();
            UserBean recentHeader = new UserBean();
            recentHeader.setUserName(getString(R.string.choose_people_recent_contacts));
            recentHeader.setUserId(TYPE_100);
            TopUserBeans.add(recentHeader);
            // Recency order is kept: for each name in turn, every loaded user whose companyId plus
            // uid equals it is appended.
            for (int i = 0; i < list.size(); i++) {
                for (UserBean userBean : userBeans) {
                    if (list.get(i).equals(ChatConst.companyId + userBean.getUid())) {
                        TopUserBeans.add(userBean);
                        continue;
                    }
                }
            }
            // If no recent contact matched, only the header is left, so it is dropped.
            if (TopUserBeans.size() == 1) {
                TopUserBeans.remove(0);
            }

            // The frequent contacts header is always appended, even with no rows after it.
            UserBean frequentHeader = new UserBean();
            frequentHeader.setUserName(getString(R.string.choose_people_frequent_contacts));
            frequentHeader.setUserId(TYPE_100);
            TopUserBeans.add(frequentHeader);
        }// 添加最近联系人结束

    }

    /**
     * Server-side search: posts the text as "search" and shows the returned users. Because they
     * are new objects, their flags are restored from the selection first.
     */
    private void getJson(String searchStr) {
        RequestParams params = new RequestParams();
        params.put("search", searchStr);
        RequestPost_Host(Info.SearchUserMsg, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                List<UserBean> searchResults = new ArrayList<>();
                JSONObject jsonObject = JSON.parseObject(result.toString());
                searchResults = JSON.parseArray(jsonObject.getJSONArray("obj").toString(), UserBean.class);
                //筛选出用户设定好的已选择的人员
                resetData(searchResults);
                adapter.UpdataAdapter(searchResults);
            }

            @Override
            public void onFailure(Object result) {

            }
        });
    }

    /**
     * 搜索之后可能出现当前选中的人被清空  所以搜索之后对人员初始化
     *
     * @param dataList
     */
    public void resetData(List<UserBean> dataList) {
        if (userBeanPeo.size() > 0) {
            for (UserBean bean : dataList) {
                if (!userBeanPeo.contains(bean)) bean.setSelectflag(false);//对于所有的数据首先初始化
            }
        }
        for (int i = 0; i < userBeanPeo.size(); i++) {
            for (int j = 0; j < dataList.size(); j++) {
                if (dataList.get(j).getUserId().equalsIgnoreCase(userBeanPeo.get(i).getUserId()) && userBeanPeo.get(i).getSelectflag()) {
                    dataList.get(j).setSelectflag(true);//接受传递过来的数据筛选
                }
            }
        }
    }


    /**
     * Works on userBeans, not the filtered rows on screen. Selecting flags every row, headers
     * included, but adds only non-header users. The contains check keeps duplicated recent
     * contacts from being added twice.
     */
    View.OnClickListener rightchoose = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            userBeanPeo.clear();
            if (isall) {
                for (UserBean userBean : userBeans) {
                    userBean.setSelectflag(false);
                }
                isall = false;
                righttext.setText(R.string.chooseall);
            } else {
                for (UserBean userBean : userBeans) {
                    userBean.setSelectflag(true);
                    if (!TYPE_100.equals(userBean.getUserId()) && !userBeanPeo.contains(userBean)) {
                        userBeanPeo.add(userBean);
                    }
                }
                isall = true;
                righttext.setText(R.string.text_cancel);
            }
            adapter.notifyDataSetChanged();
        }
    };
    /**
     * Reads the item from the adapter attached to the list, so positions are correct in filtered
     * results.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ChooseSinglePeoAdapter shownAdapter = (ChooseSinglePeoAdapter) parent.getAdapter();
            UserBean userBean = (UserBean) shownAdapter.getItem(position);
            //移除View类型的item
            if (userBean.isSelectOFF() || userBean.getUserId().equals(TYPE_100)) {
                return;
            }
            // Single choice clears the flag on every shown row, the clicked one included, before
            // toggling. Clicking the already selected user therefore leaves it selected rather
            // than clearing it.
            if (requestcode == 9 || getIntent().hasExtra("select")) {
                //执行单选
                List<UserBean> beans = shownAdapter.getListUserBeans();
                for (UserBean listed : beans) {
                    listed.setSelectflag(false);
                }
                userBeanPeo.clear();
            }
            userBean.setSelectflag(!userBean.getSelectflag());
            if (userBean.getSelectflag()) {
                userBeanPeo.add(userBean);
            } else {
                userBeanPeo.remove(userBean);
                // Unselecting any row ends the select-all state and restores the button label.
                if (isall) {
                    isall = false;
                    righttext.setText(R.string.chooseall);
                }
            }
            adapter.notifyDataSetChanged();
        }
    };


    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String query = editable.toString();
            // Nothing is filtered until users are loaded. Empty text restores the full list with
            // the selection reapplied.
            if (userBeans != null && userBeans.size() > 0) {
                if (query.isEmpty()) {
                    resetData(userBeans);
                    adapter.UpdataAdapter(userBeans);
                } else {
                    List<UserBean> tempUserBeans = new ArrayList<UserBean>();
                    List<UserBean> candidates = new ArrayList<UserBean>();
                    // Removing and then re-appending TopUserBeans leaves each user once and moves
                    // the headers to the end. The check below then skips the headers.
                    candidates.addAll(userBeans);
                    if (TopUserBeans != null) {
                        candidates.removeAll(TopUserBeans);
                        candidates.addAll(TopUserBeans);
                    }
                    for (int i = 0; i < candidates.size(); i++) {

                        //搜索不展示标题项
                        if (TextUtils.isEmpty(candidates.get(i).getUserId()) || candidates.get(i).getUserId().contains("type")) {
                            continue;
                        }

                        // When checkname(query) holds, department and name are matched by plain
                        // substring against the lowercased query. Otherwise both sides go through
                        // getPinYin, and the user's priv field is matched too.
                        if (checkname(query)) {
                            if (candidates.get(i).getDeptName().contains(query.toLowerCase()) || candidates.get(i).getName().contains(query.toLowerCase()))
                                tempUserBeans.add(candidates.get(i));
                        } else if (getPinYin(candidates.get(i).getDeptName()).contains(getPinYin(query.toLowerCase())) || getPinYin(candidates.get(i).getName()).contains(getPinYin(query.toLowerCase())) || getPinYin(candidates.get(i).getUserPriv()).contains(getPinYin(query.toLowerCase()))) {
                            tempUserBeans.add(candidates.get(i));
                        }

                    }
                    adapter.UpdataAdapter(tempUserBeans);
                }
            }
        }
    };

    View.OnClickListener rightcomplete = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isAdd) {
                // Add mode needs at least one selected person. The selection is passed as a
                // Serializable, and this screen stays open.
                if (userBeanPeo == null || userBeanPeo.size() == 0) {
                    Toast.makeText(ChooseSinglePeoActivity.this, "请先选择人员", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(ChooseSinglePeoActivity.this, FriendAddActivity.class);
                    intent.putExtra("uids", (Serializable) userBeanPeo);
                    startActivity(intent);
                }
            } else {
                // Otherwise the selection is rebuilt from the flags. Flagged non-header users are
                // gathered from userBeans, deduplicated as in search, then ResultFinish runs.
                if (userBeanPeo != null && userBeanPeo.size() > 0) {
                    userBeanPeo.clear();
                }
                if (userBeanPeo == null)
                    userBeanPeo = new ArrayList<>();

                List<UserBean> users = new ArrayList<>();
                users.addAll(userBeans);
                if (TopUserBeans != null && TopUserBeans.size() > 0) {
                    users.removeAll(TopUserBeans);
                    users.addAll(TopUserBeans);
                }
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).getSelectflag() && !users.get(i).getUserId().equals(TYPE_100))
                        userBeanPeo.add(users.get(i));
                }
                ResultFinish();
            }

        }
    };

    /**
     * Branches are checked in order, so the "select" extra only applies when requestcode is none
     * of 1, 3, 7, 9 or 10.
     */
    public void ResultFinish() {
        if (requestcode == 1 || requestcode == 3) {
            Intent intent = new Intent();
            // Requests 1 and 3 return the selection as a JSON array under "user".
            intent.putExtra("user", JSON.toJSONString(userBeanPeo));
            setResult(RESULT_OK, intent);
            AppManager.getAppManager().finishActivity(this);
        } else if (requestcode == 7) {
            // Request 7 builds a group chat. The room name starts from the saved "name" and the
            // member list from the user's own uid, each entry followed by "、".
            boolean finalIsChat = getIntent().hasExtra("isChat");
            String roomName = Cfg.loadStr("name", "");
            String joinedJids = ChatConst.uid + "、";
            if (userBeanPeo.size() == 0) {
                Toast.makeText(this, R.string.chooseFriend, Toast.LENGTH_SHORT).show();
                return;
            } else if (finalIsChat && userBeanPeo.size() == 1) {
                //chat
                Intent intent = new Intent();
                intent.putExtra("jid", ChatConst.companyId + userBeanPeo.get(0).getUid());
                intent.putExtra("name", userBeanPeo.get(0).getName());
                setResult(RESULT_CANCELED, intent);
                AppManager.getAppManager().finishActivity();
                return;
            }
            // The user's own jid is skipped. Names are added only for indexes below 5, and skipped
            // entries still count. For example, own name A plus picks B and C gives "A、B、C、" and
            // "uid、<companyId>B、<companyId>C、".
            for (int i = 0; i < userBeanPeo.size(); i++) {
                if ((ChatConst.companyId + userBeanPeo.get(i).getUid()).equals(ChatConst.uid)) {
                    continue;//前面默认本人
                }
                if (i < 5) {
                    roomName += (userBeanPeo.get(i).getName() + "、");
                }
                joinedJids += ((ChatConst.companyId + userBeanPeo.get(i).getUid()) + "、");

            }
            // If only the user's own entry was picked, the member list is unchanged, so the room
            // is refused.
            if (joinedJids.equals(ChatConst.uid + "、")) {
                Toast.makeText(this, R.string.chooseMine, Toast.LENGTH_SHORT).show();
                return;
            }
            // Drops the trailing separator. "..." is appended when more than 5 people were picked.
            String roomTitle = roomName.substring(0, roomName.length() - 1);
            if (userBeanPeo.size() > 5) {
                roomTitle = roomTitle + "...";
            }
            String memberJids = joinedJids.substring(0, joinedJids.length() - 1);

            // The room is created asynchronously. With isChat, the callback returns the room jid
            // and name with RESULT_CANCELED. Otherwise it opens ChatActivity as a group chat
            // (chatflag 2) and finishes.
            new ForChoosePeople(roomTitle, memberJids, this, new ForChoosePeople.MyIsOkCallBack() {
                @Override
                public void isOK(String room_jid, String chatName, String roomName) {
                    if (finalIsChat) {
                        Intent intent = new Intent();
                        intent.putExtra("jid", room_jid);
                        intent.putExtra("name", chatName);
                        setResult(RESULT_CANCELED, intent);
                        AppManager.getAppManager().finishActivity();
                    } else {
                        Intent intent = new Intent(ChooseSinglePeoActivity.this, ChatActivity.class);
                        intent.putExtra("userName", room_jid);
                        intent.putExtra("useRealName", chatName);
                        intent.putExtra("roomName", roomName);
                        intent.putExtra("chatflag", 2);
                        intent.putExtra("isGroupEnable", true);
                        startActivity(intent);
                        LogWriteUtils.saveContent2File("create chatGroup step:8 go2ChatActivity");
                        AppManager.getAppManager().finishActivity();
                    }

                }
            }).start();
        } else if (requestcode == 9) {
            if (userBeanPeo.size() == 0) {
                T.showShort(getString(R.string.chooseFriend));
                return;
            }
            // Request 9 uses the first selected user. A register result of 1 or 2 opens a
            // one-to-one ChatActivity (chatflag 1). Any other result leaves the screen open with
            // no message.
            UserBean selectUserBean = userBeanPeo.get(0);
            String user_jid = ChatConst.companyId + selectUserBean.getUid();
            ThreadPoolUtils.execute(() -> {//注册要等服务器应答，不在界面线程上等
                int registerResult = XmppUtil.register(XmppConnectionManager.getInstance().getConnection(), user_jid, "123456");
                runOnUiThread(() -> {
                    if (registerResult == 1 || registerResult == 2) {
                        Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                        intent.putExtra("userName", ChatConst.companyId + selectUserBean.getUid());
                        intent.putExtra("useRealName", selectUserBean.getUserName());
                        intent.putExtra("chatflag", 1);
                        startActivity(intent);
                        AppManager.getAppManager().finishActivity(ChooseSinglePeoActivity.this);
                    } else {
                        return;
                    }
                });
            });
        } else if (requestcode == 10) {
            List<String> list = new ArrayList<>();
            // Request 10 appends to mIds only uids not already there. With existing [a,b] and
            // selection [b,c], list becomes [c] and mIds [a,b,c]. It finishes only if the member
            // extra parsed to a non-null list.
            for (int i = 0; i < userBeanPeo.size(); i++) {
                list.add(userBeanPeo.get(i).getUid());
            }
            list.removeAll(mIds);//删除重复的UId
            mIds.addAll(list);//添加去重之后的UId
            if (addDisGIMList != null && mIds != null && mIds.size() > 0) {
                //添加到讨论组
                Intent intent = new Intent();
                intent.putExtra("addDiscuMember", JSON.toJSONString(mIds));
                setResult(RESULT_OK, intent);
                AppManager.getAppManager().finishActivity(ChooseSinglePeoActivity.this);
            }
        } else if (getIntent().hasExtra("select")) {
            // The "select" request returns the first selected user as JSON under "userBean". With
            // nothing selected, it returns a user with empty name, userName and userId, still with
            // RESULT_OK.
            Intent data = new Intent();
            if (userBeanPeo.size() != 0) {
                data.putExtra("userBean", JSON.toJSONString(userBeanPeo.get(0)));
            } else {
                UserBean userBean = new UserBean();
                userBean.setName("");
                userBean.setUserName("");
                userBean.setUserId("");
                data.putExtra("userBean", JSON.toJSONString(userBean));
            }

            setResult(RESULT_OK, data);
            AppManager.getAppManager().finishActivity(this);
        }
    }
}
