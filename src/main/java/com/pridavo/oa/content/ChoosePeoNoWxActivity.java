/*
 * Lets the user pick colleagues from a list fetched from the server, marks the people the caller
 * already chose, and then returns or acts on the choice according to the integer "request" extra.
 * bindView builds the views and starts the asynchronous fetch in getAllUser; its callback runs
 * setSamePeo, which flags preselected users and puts a block of recent contacts from the local
 * chat database at the top. List taps, select-all and search all change the shared userBeans list
 * and the selection list userBeanPeo. The complete button collects the flagged rows and passes
 * them to ResultFinish, which either sets an activity result, opens a chat or creates a group
 * room. Header rows carry the userId TYPE_100 and are kept out of userBeanPeo.
 */
package com.pridavo.oa.content;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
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
import com.pridavo.oa.adapter.ChoosePeoNoWxAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.persenter.ChoosePeoplePersenter.ChoosePeoModel;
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

public class ChoosePeoNoWxActivity extends BaseActivity {


    /**
     * righttext is the select-all/cancel toggle and righttext2 the complete button; initView shows
     * or hides them depending on the mode.
     */
    private TextView righttext, righttext2, toptext;
    private EditText editText;
    /**
     * Backs the adapter: after setSamePeo it holds the header and recent-contact rows first, then
     * every fetched user; a search replaces its contents.
     */
    private List<UserBean> userBeans;
    private ListView listView;
    private ChoosePeoNoWxAdapter adapter;
    /**
     * In mode 10, holds the uids of current discussion-group members; ResultFinish merges the new
     * picks into it and returns it.
     */
    private List<String> mIds = new ArrayList<>();
    /**
     * Parsed from the "AddDiscuMember" JSON extra; ResultFinish only returns a result in mode 10
     * when this is non-null.
     */
    private ArrayList<com.jalnelor.chatdemo.bean.UserBean> addDisGIMList;
    private AlertDialog.Builder dialog;
    /**
     * Codes handled: 1 and 3 return the selection, 7 starts a group chat, 9 a single chat, 10 adds
     * discussion members; any other code returns one user only when the "select" extra is present.
     */
    private int requestcode = 0;
    /**
     * True while select-all is active; deselecting any single row resets it.
     */
    private boolean isall = false;
    private boolean isShowCB = false;
    /**
     * Marker userId for the section header rows, so every click and selection path can recognise
     * and skip them.
     */
    private static final String TYPE_100 = "type100";
    /**
     * Holds references to the same UserBean objects shown in userBeans, so the remove and contains
     * calls on it rely on UserBean equality.
     */
    private List<UserBean> userBeanPeo = new ArrayList<>();//选择的人员集合
    ChoosePeoModel choosePeoModel;//解析service传过来的数据
    private UserBean userBean = null;
    /**
     * Set from the "add" extra; complete then opens FriendAddActivity with the selection instead
     * of returning a result.
     */
    private boolean isAdd = false; //判断是新增员工 还是选择 图标更换


    /**
     * Header rows plus up to ten recent contacts, rebuilt by AddFerquentList and prepended to
     * userBeans.
     */
    private List<UserBean> TopUserBeans;

    @Override
    public int getContentLayout() {
        return R.layout.activity_listview_edittext;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Must run first because it assigns listView, which the adapter is attached to next.
        initView();
        userBeans = new ArrayList<>();
        adapter = new ChoosePeoNoWxAdapter(this, userBeans);
        listView.setAdapter(adapter);
        // Asynchronous: the list stays empty until the request callback fills it.
        getAllUser();
    }

    void initView() {
        toptext = (TextView) findViewById(R.id.textTitleName);
        righttext = (TextView) findViewById(R.id.textTitleRight);
        righttext2 = (TextView) findViewById(R.id.textTitleRight2);
        editText = (EditText) findViewById(R.id.et_search);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        listView = (ListView) findViewById(R.id.lv_listview);
        // 获取请求过来的 请求码
        requestcode = getIntent().getIntExtra("request", 0);
        // Mode 9 or the "select" extra means single choice, so select-all is hidden and only the
        // complete button shows.
        if (requestcode == 9 || getIntent().hasExtra("select")) {
            righttext.setVisibility(View.GONE);
            righttext2.setVisibility(View.VISIBLE);
        }
        String title = getString(R.string.select_pepople);
        toptext.setText(title);
        righttext2.setText(R.string.text_complete);
        righttext.setText(R.string.chooseall);
        righttext2.setOnClickListener(rightcomplete);
        righttext.setOnClickListener(rightchoose);
        editText.addTextChangedListener(textWatcher);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A query is sent only on the keyboard's search action; typing itself only clears
                // the list or reloads it through textWatcher.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CloseKeyBoard();//隐藏当前键盘
                    selectUser(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        listView.setOnItemClickListener(itemClickListener);

        //这块是绑定 编辑和新增人员
        if (getIntent().hasExtra("add")) {
            righttext2.setText(R.string.right);
            righttext.setText(R.string.chooseall);
            isAdd = true;
        } else {
            isAdd = false;
        }

    }

    public void getAllUser() {
        DialogUtil.getInstance().showProgressDialog(ChoosePeoNoWxActivity.this);
        // 判断是获取公司所有人员还是 只有好友
        String contentUrl;
        // A stored "isFriends" of "0" selects the department endpoint; any other value, including
        // the missing default "", selects the all-users endpoint.
        if (Cfg.loadStr("isFriends", "").equals("0")) {
            contentUrl = Info.GetDeptUser;
        } else {
            contentUrl = Info.AllUserMsg;
        }

        RequestGet(contentUrl, null,
                new RequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        DialogUtil.getInstance().dismissProgressDialog();
                        JSON.parseObject(result.toString());
                        choosePeoModel = JSON.parseObject(result.toString(), ChoosePeoModel.class);

                        // If obj is null or empty, setSamePeo is not called, so no header rows are
                        // added and the list stays as it was.
                        if (choosePeoModel.getObj() != null && choosePeoModel.getObj().size() > 0) {
                            userBeans.addAll(choosePeoModel.getObj());
                            setSamePeo();
                        }
                    }

                    @Override
                    public void onFailure(Object result) {
                        DialogUtil.getInstance().dismissProgressDialog();
                    }
                });
    }

    /**
     * 设置当前选择的人
     */
    public void setSamePeo() {
        // The caller's "userBeanPeo" extra replaces the current selection list, and an empty list
        // is used when the extra is absent.
        userBeanPeo = (List<UserBean>) getIntent().getSerializableExtra("userBeanPeo");
        if (userBeanPeo == null) {
            userBeanPeo = new ArrayList<>();
        }
        // Mode 1 matches by userId and stops at the first match for each user; every list row is
        // compared with every preselected entry.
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
            // Mode 3 reads "takers" as comma-separated userIds, e.g. "u1,u3" flags the users whose
            // userId is u1 or u3. If the extra is empty this method returns here, so no recent
            // block is added and the adapter is not refreshed.
            if (TextUtils.isEmpty(getIntent().getStringExtra("takers"))) {
                return;
            }
            String[] ids = getIntent().getStringExtra("takers").split(",");
            for (int i = 0; i < userBeans.size(); i++) {
                for (String id : ids) {
                    if (userBeans.get(i).getUserId().equals(id)) {
                        userBeans.get(i).setSelectflag(true);
                        break;
                    }
                }
            }
        } else if (getIntent() != null && requestcode == 10) {

            // Mode 10 matches existing group members by uid, records each uid in mIds, adds the
            // row to userBeanPeo and flags it selectOFF so taps on it are ignored.
            String json = getIntent().getStringExtra("AddDiscuMember");
            addDisGIMList = (ArrayList<com.jalnelor.chatdemo.bean.UserBean>) JSON.parseArray(json, com.jalnelor.chatdemo.bean.UserBean.class);
            if (addDisGIMList != null && addDisGIMList.size() > 0) {
                for (com.jalnelor.chatdemo.bean.UserBean bean : addDisGIMList) {
                    for (int i = userBeans.size() - 1; i >= 0; i--) {
                        if (userBeans.get(i).getUid().equals(bean.getUid())) {
                            mIds.add(bean.getUid());
                            userBeanPeo.add(userBeans.get(i));
                            userBeans.get(i).setSelectOFF(true);
                            break;
                        }

                    }
                }

            }

        }
        // The recent block holds the same objects as the main list, so a recent contact appears
        // twice and both rows share one selection flag.
        AddFerquentList();
        userBeans.addAll(0,TopUserBeans);
        adapter.UpdataAdapter(userBeans);
    }

    private void AddFerquentList() {
        // 获取常联系人信息
        ChatDbManager manage = new ChatDbManager();
        // For each UserName, keeps only its newest message row owned by the current uid, skips
        // type 999, and orders newest first; the string goes to greenDAO as a raw where clause.
        String sql = "T.'time' = (select max(time) from \"CHAT_MESSAGE_BEAN\" where UserName = T.'UserName') and OwnerID='" + ChatConst.uid + "' and type<>999 order by time desc";
        QueryBuilder<ChatMessageBean> queryBuilder = manage.getQueryBuilder();
        List<ChatMessageBean> messageBeens = queryBuilder.where(new WhereCondition.StringCondition(sql)).build().list();
        List<String> messageList = new ArrayList<String>();
        for (int i = 0; i < messageBeens.size(); i++) {
            // At most ten distinct recent chat partners are kept.
            if (messageList.size() == 10) {
                break;
            }
            // Only usernames containing companyId are kept, because users are matched below by
            // companyId + uid.
            if (messageBeens.get(i).getUserName().contains(ChatConst.companyId)) {
                messageList.add(messageBeens.get(i).getUserName());
            }
        }
        TopUserBeans = new ArrayList<>();
        UserBean recentHeader = new UserBean();
        recentHeader.setUserName(getString(R.string.choose_people_recent_contacts));
        recentHeader.setUserId(TYPE_100);
        TopUserBeans.add(recentHeader);
        // The order follows message recency; e.g. with companyId "c" and uid "42", the username
        // "c42" matches that user.
        for (int i = 0; i < messageList.size(); i++) {
            for (UserBean user : userBeans) {
                if (messageList.get(i).equals(ChatConst.companyId + user.getUid())) {
                    TopUserBeans.add(user);
                }
            }

        }
        // 没有最近联系人时去掉标题项
        if (TopUserBeans.size() == 1) {
            TopUserBeans.remove(0);
        }

        // The frequent-contacts header is always appended, so TopUserBeans never ends up empty.
        UserBean frequentHeader = new UserBean();
        frequentHeader.setUserName(getString(R.string.choose_people_frequent_contacts));
        frequentHeader.setUserId(TYPE_100);
        TopUserBeans.add(frequentHeader);
    }


    //全选/取消全选
    View.OnClickListener rightchoose = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Select-all rebuilds the selection from scratch, and cancelling leaves it empty.
            userBeanPeo.clear();
            if (isall) {
                for (UserBean bean : userBeans) {
                    bean.setSelectflag(false);
                }
                isall = false;
                righttext.setText(getResources().getString(R.string.chooseall));
            } else {
                for (UserBean bean : userBeans) {
                    // Header rows get the flag too, but the condition below keeps them out of
                    // userBeanPeo; contains stops a recent contact, listed twice, from being added
                    // twice.
                    bean.setSelectflag(true);
                    //选中的人不含提示项、不可选成员和重复的最近联系人
                    if (!bean.getUserId().equals(TYPE_100) && !bean.isSelectOFF() && !userBeanPeo.contains(bean))
                        userBeanPeo.add(bean);
                }

                isall = true;
                righttext.setText(getResources().getString(R.string.text_cancel));
            }
            adapter.notifyDataSetChanged();
        }
    };
    //listview的条目点击事件
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position counts the header and recent rows, so the item is read from the list's
            // own adapter.
            ChoosePeoNoWxAdapter adapter = (ChoosePeoNoWxAdapter) parent.getAdapter();
            UserBean bean = (UserBean) adapter.getItem(position);
            if (bean.isSelectOFF()) {
                return;
            }
            if (bean.getUserId().equals(TYPE_100)) {
                return;
            }
            // In single-choice mode every flag and the selection are cleared before the toggle, so
            // tapping the chosen row clears it and then selects it again rather than deselecting
            // it.
            if (requestcode == 9 || getIntent().hasExtra("select")) {

                for (UserBean listed : adapter.getListUserBeans()) {
                    listed.setSelectflag(false);
                }
                userBeanPeo.clear();
            }
            bean.setSelectflag(!bean.getSelectflag());
            if (bean.getSelectflag()) {

                userBeanPeo.add(bean);
            } else {

                // Removing one person means the list is no longer fully selected, so the toggle
                // returns to select-all.
                userBeanPeo.remove(bean);
                if (isall) {
                    isall = false;
                    righttext.setText(getResources().getString(R.string.chooseall));
                }
            }
            ChoosePeoNoWxActivity.this.adapter.notifyDataSetChanged();
        }
    };

    //edittext的内容变化监听器
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text clears userBeans without notifying the adapter. Empty text calls
            // getAllUser, which appends the fetched users to whatever userBeans still holds.
            if (!TextUtils.isEmpty(s.toString())) {

                if (userBeans != null && userBeans.size() > 0) {
                    userBeans.clear();
                }
            } else {
                getAllUser();
            }
        }
    };

    //选择人员完成 确定onclick监听器
    View.OnClickListener rightcomplete = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The add flow passes userBeanPeo as a Serializable extra and leaves this activity
            // open.
            if (isAdd) {

                if (userBeanPeo == null || userBeanPeo.size() == 0) {
                    Toast.makeText(ChoosePeoNoWxActivity.this, "请先选择人员", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent it = new Intent(ChoosePeoNoWxActivity.this, FriendAddActivity.class);
                it.putExtra("uids", (Serializable) userBeanPeo);
                startActivity(it);
            } else {
                // In the other modes the selection is rebuilt from row flags rather than kept from
                // earlier taps.
                if (null != userBeanPeo && userBeanPeo.size() > 0) {
                    userBeanPeo.clear();
                }
                if (userBeanPeo == null) {
                    userBeanPeo = new ArrayList<>();
                }

                // removeAll drops every copy of a top row, including its duplicate further down,
                // and addAll puts each back once at the end; a recent contact listed twice is
                // therefore counted once.
                List<UserBean> beans = new ArrayList<>();
                beans.addAll(userBeans);
                if (TopUserBeans != null && TopUserBeans.size() > 0) {

                    beans.removeAll(TopUserBeans);
                    beans.addAll(TopUserBeans);
                }
                for (int i = 0; i < beans.size(); i++) {

                    if (beans.get(i).getSelectflag()) {

                        // Header rows can be flagged after select-all, so they are skipped here.
                        if (beans.get(i).getUserId().equals(TYPE_100)) {
                            continue;
                        }
                        userBeanPeo.add(beans.get(i));
                    }
                }
                ResultFinish();
            }
        }
    };

    //搜索人员
    public void selectUser(String str) {
        // On success the list is replaced by the search results without header rows and without
        // the preselection marking; on failure it is left unchanged.
        DialogUtil.getInstance().showProgressDialog(mContext);
        RequestParams params = new RequestParams();
        params.put("search", str);
        RequestGet(Info.selectUser, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();

                if (userBeans != null && userBeans.size() > 0) {
                    userBeans.clear();
                }
                choosePeoModel = JSON.parseObject(result.toString(), ChoosePeoModel.class);
                if (choosePeoModel.getObj() != null && choosePeoModel.getObj().size() > 0) {
                    userBeans.addAll(choosePeoModel.getObj());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * 选择人员完成点击事件后 responseData 跳转传JOSN对象 跳转到不同的界面
     */
    public void ResultFinish() {
        Intent intent;
        // Modes 1 and 3 return the selection to the caller as a JSON array under "user".
        if (requestcode == 1 || requestcode == 3) {
            intent = new Intent();
            intent.putExtra("user", JSON.toJSONString(userBeanPeo));
            setResult(RESULT_OK, intent);
            AppManager.getAppManager().finishActivity(this);

        } else if (requestcode == 7) {//发起聊天



            // "isChat" means the caller wants the peer or room handed back instead of a chat
            // screen being opened.
            final boolean finalIsChat = getIntent().hasExtra("isChat");

            // The room name starts from the stored "name" value, and the member list starts with
            // the own uid; both use "、" as the separator.
            String room_name = Cfg.loadStr("name", "");
            String room_jid_tmp = ("" + ChatConst.uid) + "、";
            if (userBeanPeo.size() == 0) {
                Toast.makeText(ChoosePeoNoWxActivity.this, R.string.chooseFriend, Toast.LENGTH_SHORT).show();
                return;
            } else if (finalIsChat && userBeanPeo.size() == 1) {
                Intent returnDate = new Intent();
                returnDate.putExtra("jid", ChatConst.companyId + userBeanPeo.get(0).getUid());
                returnDate.putExtra("name", userBeanPeo.get(0).getUserName());
                setResult(RESULT_CANCELED, returnDate);
                AppManager.getAppManager().finishActivity();
                return;
            } else {
                for (int i = 0; i < userBeanPeo.size(); i++) {
                    // The current user is skipped. Only entries at index below 5 add a name, and
                    // the index also counts a skipped self entry.
                    if ((ChatConst.companyId + userBeanPeo.get(i).getUid()).equals(ChatConst.uid)) {
                        continue;
                    } else {
                        if (i < 5) {
                            room_name += userBeanPeo.get(i).getUserName() + "、";
                        }
                        room_jid_tmp += ChatConst.companyId + userBeanPeo.get(i).getUid() + "、";
                    }
                }

                // If the member list is still just the own uid plus a separator, only the current
                // user was chosen.
                if (room_jid_tmp.equals(ChatConst.uid + "、")) {
                    Toast.makeText(ChoosePeoNoWxActivity.this, R.string.chooseMine, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Trims the trailing separator, e.g. "Ann、Bob、" becomes "Ann、Bob"; with seven
                    // picks, "..." follows the first five names.
                    room_name = room_name.substring(0, room_name.length() - 1);// 去掉末尾的、
                    if (userBeanPeo.size() > 5) {
                        room_name += "...";
                    }
                    room_jid_tmp = room_jid_tmp.substring(0, room_jid_tmp.length() - 1);// 去掉末尾的、
                }
            }

            // The callback either returns the new room to the caller or opens ChatActivity in
            // group mode (chatflag 2); in both cases the activity finishes.
            ForChoosePeople forChoosePeople = new ForChoosePeople(room_name, room_jid_tmp, ChoosePeoNoWxActivity.this, new ForChoosePeople.MyIsOkCallBack() {
                @Override
                public void isOK(String room_jid, String room_name, String name) {
                    if (finalIsChat) {
                        Intent returnDate = new Intent();
                        returnDate.putExtra("jid", room_jid);
                        returnDate.putExtra("name", room_name);
                        setResult(RESULT_CANCELED, returnDate);
                        AppManager.getAppManager().finishActivity();
                    } else {
                        Intent intent = new Intent(ChoosePeoNoWxActivity.this, ChatActivity.class);
                        intent.putExtra("userName", room_jid);
                        intent.putExtra("useRealName", room_name);
                        intent.putExtra("roomName", name);
                        intent.putExtra("chatflag", 2);
                        intent.putExtra("isGroupEnable", true);
                        startActivity(intent);
                        LogWriteUtils.saveContent2File("create chatGroup step:8 go2ChatActivity");
                        AppManager.getAppManager().finishActivity();
                    }

                }

            });
            forChoosePeople.start();


        } else if (requestcode == 9) {//发起单聊
            if (userBeanPeo.size() == 0) {

                T.showShort(getString(R.string.chooseFriend));
                return;
            } else {


                // Single-choice mode keeps at most one entry, so the first one is the chosen peer.
                UserBean bean = userBeanPeo.get(0);
                String to_username = ChatConst.companyId + bean.getUid();
                ThreadPoolUtils.execute(() -> {//注册要等服务器应答，不在界面线程上等
                    // Only result codes 1 or 2 continue; any other code ends the task without
                    // feedback, and the chat screen is opened back on the UI thread.
                    int resultCode = XmppUtil.register(XmppConnectionManager.getInstance().getConnection(), to_username, "123456");
                    if (resultCode != 1 && resultCode != 2) {
                        return;
                    }
                    runOnUiThread(() -> {
                        Intent chat = new Intent(getApplicationContext(), ChatActivity.class);
                        chat.putExtra("userName", ChatConst.companyId + bean.getUid());
                        chat.putExtra("useRealName", bean.getUserName());
                        chat.putExtra("chatflag", 1);
                        startActivity(chat);
                        // Inside the lambda, this still refers to the activity, so this screen is
                        // the one finished.
                        AppManager.getAppManager().finishActivity(this);
                    });
                });
            }
        } else if (requestcode == 10) {//添加讨论组成员
            // Existing members already in mIds are removed from the new picks before merging; e.g.
            // mIds [a,b] and picks [b,c] give list_add [c] and mIds [a,b,c].
            List<String> list_add = new ArrayList<>();
            for (int i = 0; i < userBeanPeo.size(); i++) {

                list_add.add(userBeanPeo.get(i).getUid());

            }
            //去掉重复元素
            list_add.removeAll(mIds);
            mIds.addAll(list_add);
            // If the member JSON did not parse, or mIds is empty, no result is set and the
            // activity stays open.
            if (addDisGIMList != null && mIds != null && mIds.size() > 0) {
                intent = new Intent();

                intent.putExtra("addDiscuMember", JSON.toJSONString(mIds));
                setResult(RESULT_OK, intent);
                AppManager.getAppManager().finishActivity(this);
            }
        } else {
            // Returns the first pick, or a bean with empty name and userId when nothing was
            // chosen; other codes without "select" set no result.
            if (getIntent().hasExtra("select")) {//单选人员并返回
                intent = new Intent();

                if (userBeanPeo.size() != 0) {
                    intent.putExtra("userBean", JSON.toJSONString(userBeanPeo.get(0)));
                } else {
                    UserBean bean = new UserBean();
                    bean.setName("");
                    bean.setUserId("");
                    intent.putExtra("userBean", JSON.toJSONString(bean));
                }
                setResult(RESULT_OK, intent);
                AppManager.getAppManager().finishActivity(this);
            }
        }

    }


}
