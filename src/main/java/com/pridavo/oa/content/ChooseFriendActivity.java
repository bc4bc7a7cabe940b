/*
 * Lets the user pick people from a friend list loaded from the server, then hands the picks to a
 * group-chat flow. The list in userBeans holds the rows. Each UserBean's select flag marks a pick,
 * and userBeanPeo tracks the picks while the user chooses. On confirm, userBeanPeo is rebuilt from
 * the flags. The search box only changes which rows the adapter shows, and clearing it re-syncs
 * the flags from userBeanPeo. ResultFinish acts only for request code 7: it either returns one
 * contact or builds a name and a topic of JIDs for ForChoosePeople, whose callback returns a chat
 * or opens ChatActivity.
 */
package com.pridavo.oa.content;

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
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.ui.activity_chat.ChatActivity;
import com.jalnelor.chatdemo.xmppUtil.ForChoosePeople;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.ChoosePeoAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseFriendActivity extends BaseActivity{

    private TextView toptext, righttext, righttext2;
    private EditText editText;
    private List<UserBean> userBeans,userBeanPeo; //好友列表,选择的人
    private ListView listView; //好友列表
    private ChoosePeoAdapter adapter;
    private List<String> mIds = new ArrayList<String>();
    /**
     * Search filtering skips any id that merely contains "type", which covers more than this exact
     * value.
     */
    private static final String TYPE_100 = "type100";//此id在列表中无人员显示，只做列表展示，不作为发送人员
    private LinearLayout ll_choose_friend_nodata;  // 无数据提示布局
    /**
     * Read from the "request" extra, defaulting to 0; 9 switches taps to single selection, and 7
     * is the only code ResultFinish acts on.
     */
    private int requestcode=0; //来源标记
    /**
     * Set only by the select-all button, and cleared again when any single row is deselected.
     */
    private boolean isall=false; //是否选择全部

    @Override
    public int getContentLayout() {
        return R.layout.activity_choose_friend;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
        userBeans=new ArrayList<>();
        userBeanPeo = new ArrayList<>();
        // Called after the lists exist; the response later replaces userBeans with the parsed
        // list.
        getFriendList();
    }

    void initView() {
        toptext = findViewById(R.id.textTitleName);
        righttext = findViewById(R.id.textTitleRight);
        righttext2 = findViewById(R.id.textTitleRight2);
        editText = findViewById(R.id.et_search);
        listView = findViewById(R.id.lv_listview);
        ll_choose_friend_nodata = findViewById(R.id.ll_choose_friend_nodata);
        requestcode=getIntent().getIntExtra("request",0);
        toptext.setText(getString(R.string.select_pepople));
        righttext2.setText(R.string.right);
        righttext.setText(R.string.chooseall);
        righttext2.setOnClickListener(rightcomplete);
        righttext.setOnClickListener(rightchoose);
        editText.addTextChangedListener(textWatcher);
        listView.setOnItemClickListener(itemClickListener);
    }
    /**
     * 获取好友列表
     */
    private void getFriendList(){
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params=new RequestParams();
        RequestGet("/imfriends/getfriendsList", params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                // Expects an "obj" array in the response; a missing or empty array shows the
                // no-data layout instead of the list.
                JSONArray jsonArray=JSON.parseObject(o.toString()).getJSONArray("obj");
                if (jsonArray != null && jsonArray.size()>0){
                    listView.setVisibility(View.VISIBLE);
                    ll_choose_friend_nodata.setVisibility(View.GONE);
                    userBeans=JSON.parseArray(jsonArray.toString(),UserBean.class);
                    // The adapter is created only here, with a non-empty list; the select-all and
                    // search handlers check userBeans is non-empty before they touch it.
                    adapter=new ChoosePeoAdapter(ChooseFriendActivity.this,userBeans);
                    listView.setAdapter(adapter);
                }else{
                    listView.setVisibility(View.GONE);
                    ll_choose_friend_nodata.setVisibility(View.VISIBLE);
                }
                // The progress dialog is dismissed on both the data and the empty path, as well as
                // in onFailure.
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object o) {
                listView.setVisibility(View.GONE);
                ll_choose_friend_nodata.setVisibility(View.VISIBLE);
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * 选择全部
     */
    View.OnClickListener rightchoose = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            if (userBeans != null && userBeans.size() > 0){
                // Picks are rebuilt on each press: left empty when undoing, or filled with every
                // row when selecting all.
                userBeanPeo.clear();
                if (isall){ //全部复原
                    for (UserBean userBean : userBeans) {
                        userBean.setSelectflag(false);
                    }
                    isall=false;
                    righttext.setText(R.string.chooseall);
                }else {
                    for (UserBean userBean : userBeans) {
                        userBean.setSelectflag(true);
                    }
                    isall=true;
                    righttext.setText(R.string.text_cancel);
                    userBeanPeo.addAll(userBeans);
                }
                // Flags live on the UserBean objects themselves, so the refresh shows the new
                // state on every row.
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     *  列表item点击监听
     */
    AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

            // Taken from the view rather than the field because a search may be showing a filtered
            // list, so position indexes the visible rows.
            ChoosePeoAdapter adapter = (ChoosePeoAdapter) adapterView.getAdapter();

            UserBean userBean= (UserBean) adapter.getItem(position);

            // Disabled rows and the TYPE_100 row ignore taps entirely.
            if (userBean.isSelectOFF()||userBean.getUserId().equals(TYPE_100)) {
                return;
            } else {
                //单个选择，先恢复之前数据
                if (requestcode==9||getIntent().hasExtra("select")){
                    for (UserBean selectedUser : userBeans) {
                        selectedUser.setSelectflag(false);
                    }
                    userBeanPeo.clear();
                }
                userBean.setSelectflag(!userBean.getSelectflag());
                if (userBean.getSelectflag()) {
                    userBeanPeo.add(userBean);
                } else {
                    // Removes the same object added when it was selected.
                    userBeanPeo.remove(userBean);
                    if (isall){ //取消全部勾选
                        isall=false;
                        righttext.setText(R.string.chooseall);
                    }
                }
                ChooseFriendActivity.this.adapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * 搜索框输入监听
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
            String s=editable.toString();
            // With nothing loaded there is nothing to filter and no adapter to update.
            if (userBeans==null||userBeans.size()<=0){
                return;
            }
            if (s.isEmpty()){
                // Restores flags from the current picks before showing the full list again.
                resetData(userBeans);
                adapter.UpdataAdapter(userBeans);
            }else { //过滤
                List<UserBean> listFilter = new ArrayList<>();
                List<UserBean> listAll = new ArrayList<>();
                // Filters a copy of the list, but the rows are the same UserBean objects, so
                // selection flags carry into the filtered view.
                listAll.addAll(userBeans);
                for (int i=0;i<listAll.size();i++){
                    if (TextUtils.isEmpty(listAll.get(i).getUserId())||listAll.get(i).getUserId().contains("type")){
                        continue;
                    }
                    // When checkname(s) holds, the lowercased query is matched directly against
                    // department and name; otherwise getPinYin forms of department, name and user
                    // priv are compared.
                    if (checkname(s)) {
                        if (listAll.get(i).getDeptName().contains(s.toLowerCase()) ||
                                listAll.get(i).getName().contains(s.toLowerCase())) {
                            listFilter.add(listAll.get(i));
                        }
                    } else {
                        if (getPinYin(listAll.get(i).getDeptName()).contains(getPinYin(s.toLowerCase())) ||
                                getPinYin(listAll.get(i).getName()).contains(getPinYin(s.toLowerCase())) ||
                                getPinYin(listAll.get(i).getUserPriv()).contains(getPinYin(s.toLowerCase()))) {
                            listFilter.add(listAll.get(i));
                        }
                    }

                }
                // Shows only the matches, which are empty when nothing matches.
                adapter.UpdataAdapter(listFilter);
            }
        }
    };

    /**
     * 重置数据
     * @param listAll
     */
    public void resetData(List<UserBean> listAll){
        // With no picks the flags are left as they are rather than cleared.
        if (userBeanPeo.isEmpty()){
            return;
        }
        // 列表项被选中当且仅当它在已选择的人中
        for (int j=0;j<listAll.size();j++){
            boolean selected=false;
            for (int i=0;i<userBeanPeo.size();i++){
                // A row stays selected only if a pick with the same id (ignoring case) still has
                // its flag set; e.g. picks [A selected] over rows [A, B] leaves A true and B
                // false.
                if (listAll.get(j).getUserId().equalsIgnoreCase(userBeanPeo.get(i).getUserId())&&
                        userBeanPeo.get(i).getSelectflag()){
                    selected=true;
                    break;
                }
            }
            listAll.get(j).setSelectflag(selected);
        }
    }

    /*点击确定按钮 */
    View.OnClickListener rightcomplete = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The earlier picks are discarded and rebuilt from the flags, so select-all's
            // inclusion of the TYPE_100 row is dropped here.
            if (userBeanPeo != null && userBeanPeo.size() > 0) {
                userBeanPeo.clear();
            }
            if (userBeanPeo == null){
                userBeanPeo = new ArrayList<>();
            }
            //去除type类型的额id，保存到userBeanPeo
            List<UserBean> listAll = new ArrayList<>();
            // Scans the full list, not the filtered view, so picks hidden by the current search
            // still count.
            listAll.addAll(userBeans);
            for (int i=0;i<listAll.size();i++) {
                if (listAll.get(i).getSelectflag()&&!listAll.get(i).getUserId().equals(TYPE_100)) {
                    userBeanPeo.add(listAll.get(i));
                }
            }
            // Runs for every request code, but only code 7 produces a result; other codes leave
            // the screen open.
            ResultFinish();
        }
    };

    /**
     * 根据来源返回数据
     */
    public void ResultFinish() {
        if (requestcode==7){ //发起群聊
            // The presence of "isChat" means the caller wants the chat returned as a result
            // instead of opening ChatActivity here.
            boolean finalIsChat = getIntent().hasExtra("isChat");
            // The display name starts with the stored "name" value and the topic starts with the
            // own uid; each pick adds an entry followed by "、".
            String realName = Cfg.loadStr("name", "");
            String topic = ChatConst.uid + "、";
            if (userBeanPeo.size() == 0) {
                Toast.makeText(this, R.string.chooseFriend, Toast.LENGTH_SHORT).show();
                return;
            }
            if (finalIsChat) {
                // With isChat and exactly one pick, that contact's JID (companyId plus uid) and
                // name go back with RESULT_CANCELED and no group is created.
                if (userBeanPeo.size() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("jid", ChatConst.companyId + userBeanPeo.get(0).getUid());
                    intent.putExtra("name", userBeanPeo.get(0).getName());
                    setResult(RESULT_CANCELED, intent);
                    AppManager.getAppManager().finishActivity();
                    return;
                }
            }
            for (int i = 0; i < userBeanPeo.size(); i++) {
                // Skips the own account, detected when companyId plus uid equals ChatConst.uid.
                if ((ChatConst.companyId + userBeanPeo.get(i).getUid()).equals(ChatConst.uid)) {
                    continue;
                }
                // The limit uses the index, counting a skipped own entry; with seven picks and
                // self at index 2, names from indexes 0, 1, 3 and 4 are added.
                if (i < 5) {
                    realName += userBeanPeo.get(i).getName() + "、";
                }
                topic += ChatConst.companyId + userBeanPeo.get(i).getUid() + "、";
            }
            // An unchanged topic means only the own account was picked.
            if (topic.equals(ChatConst.uid + "、")) {
                Toast.makeText(this, R.string.chooseMine, Toast.LENGTH_SHORT).show();
                return;
            }
            // Drops the trailing separator; with an empty stored name, "Ann、Bob、" becomes
            // "Ann、Bob".
            realName = realName.substring(0, realName.length() - 1);
            // The count includes the own account if it was picked.
            if (userBeanPeo.size() > 5) {
                realName += "...";
            }
            // E.g. own uid X with picks P and Q: "X、P、Q、" becomes "X、P、Q".
            topic = topic.substring(0, topic.length() - 1);
            ForChoosePeople forChoosePeople = new ForChoosePeople(realName, topic, this, new ForChoosePeople.MyIsOkCallBack() {
                @Override
                public void isOK(String jid, String chatName, String roomName) {
                    // Mirrors the single-pick branch above, returning the chat's jid and name with
                    // RESULT_CANCELED.
                    if (finalIsChat) {
                        Intent intent = new Intent();
                        intent.putExtra("jid", jid);
                        intent.putExtra("name", chatName);
                        setResult(RESULT_CANCELED, intent);
                        AppManager.getAppManager().finishActivity();
                        return;
                    }
                    Intent intent = new Intent(ChooseFriendActivity.this, ChatActivity.class);
                    intent.putExtra("userName", jid);
                    intent.putExtra("useRealName", chatName);//真实姓名
                    intent.putExtra("roomName", roomName);//群名称
                    // Flag 2 marks a group chat, matching the existing comment.
                    intent.putExtra("chatflag", 2);//群聊
                    intent.putExtra("isGroupEnable", true);
                    startActivity(intent);
                    AppManager.getAppManager().finishActivity();
                }
            });
            // Nothing else happens on this screen until the callback runs.
            forChoosePeople.start();

        }
    }


}
