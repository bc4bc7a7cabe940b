/*
 * Lets the user pick people from an organisation tree, one department level per screen, and then
 * returns the picks or opens a chat with them. On each resume a new presenter loads the
 * department's rows and the current picks, and pushes the results back through showList,
 * showBottomList, selectUser and errorData. Tapping a department row opens another instance of
 * this screen for that department. Tapping a person toggles its flag, while check events from the
 * adapter go to the presenter. Picks held in the map from SelectDataImpl.getSelectIntence() are
 * read back on every list load, so a picked person stays flagged when the row shows again.
 */
package com.pridavo.oa.content;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.ui.activity_chat.ChatActivity;
import com.jalnelor.chatdemo.xmppUtil.ForChoosePeople;
import com.jalnelor.chatdemo.xmppUtil.ThreadPoolUtils;
import com.jalnelor.chatdemo.xmppUtil.XmppConnectionManager;
import com.jalnelor.chatdemo.xmppUtil.XmppUtil;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.OrganizeChooseAdapter;
import com.pridavo.oa.adapter.contact.ContactGridAdapter;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.persenter.ChooseOrgPeoPersenter.ChooseOrgPeoplePersenter;
import com.pridavo.oa.persenter.ChooseOrgPeoPersenter.SelectDataImpl;
import com.pridavo.oa.persenter.ChoosePeoplePersenter.IChoosePeopleView;
import com.pridavo.oa.persenter.ChoosePeoplePersenter.IPeoDataEvent;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.T;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 内容：
 * 选人
 */
public class ChooseOrgPeopleActivity extends BaseActivity implements IChoosePeopleView ,IPeoDataEvent{

    private ImageView imageTitleBack;
    private TextView toptext,selectAllText;
    private EditText editText;
    private ListView listView;
    private TextView clearAllText;
    /**
     * Rows shown in the ListView. The adapter is built from this list, and every update clears and
     * refills it in place before the adapter is notified.
     */
    private List<UserBean> userList;
    /**
     * People already picked, shown in the horizontal bottom strip. showBottomList refills it, and
     * it is serialised to JSON when the screen returns a result.
     */
    private List<UserBean> selectList;
    private OrganizeChooseAdapter adapter;
    private RecyclerView rvSelectBottom;
    private ContactGridAdapter cgAdapter;
    LinearLayout hsv1;
    TextView selectSure;
    RelativeLayout re1;
    private LinearLayout ll_nodata;
    /**
     * Mode read from the "request" extra, and 0 when that extra is absent. In mode 9, tapping a
     * person opens a one-to-one chat. In mode 7, the confirm button builds a group chat. Any other
     * value returns the picks as a result. The value is passed on to each nested department
     * screen.
     */
    private int requestcode = 0;

    ChooseOrgPeoplePersenter mPersenter;
    SelectDataImpl mSelectDataImpl;

    /**
     * Department whose rows are listed. It is overwritten in initView by the "deptId" extra, which
     * yields null when that extra is missing.
     */
    String deptId = "";

    @Override
    public int getContentLayout() {
        return R.layout.activity_choose_org_people;
    }

    @Override
    public void bindView(Bundle saveInstanceState) {
        initView();
    }


    /**
     * Only wires views and listeners; no data is loaded here. The presenter is created in
     * onResume, so every listener that calls mPersenter relies on onResume having run first.
     */
    private void initView() {
        userList = new ArrayList<>();
        selectList = new ArrayList<>();
        mSelectDataImpl = SelectDataImpl.getSelectIntence();
        deptId = getIntent().getStringExtra("deptId");
        imageTitleBack = findViewById(R.id.imageTitleBack);
        toptext = findViewById(R.id.textTitleName);
        re1=findViewById(R.id.re1);
        re1.setVisibility(View.GONE);
        clearAllText = findViewById(R.id.textTitleRight);
        selectAllText = findViewById(R.id.textTitleRight2);
        editText = findViewById(R.id.et_search);
        listView = findViewById(R.id.lv_listview);
        rvSelectBottom = findViewById(R.id.rv_grid);
        hsv1 = findViewById(R.id.hsv1);
        selectSure = findViewById(R.id.selectSure);
        // The bottom strip starts hidden and is shown by showBottomList once there is at least one
        // pick.
        hsv1.setVisibility(View.GONE);
        cgAdapter = new ContactGridAdapter(this, selectList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSelectBottom.setLayoutManager(linearLayoutManager);
        rvSelectBottom.setAdapter(cgAdapter);
        ll_nodata = findViewById(R.id.ll_nodata);
        requestcode=getIntent().getIntExtra("request",0);
        toptext.setText(getString(R.string.select_pepople));
        selectAllText.setText(R.string.chooseall);
        clearAllText.setText(getString(R.string.clearnull));
        // selectList was just created empty, so the clear button starts hidden. showBottomList
        // toggles it later.
        if(selectList!=null&&selectList.size()==0){
            clearAllText.setVisibility(View.GONE);
        }else{
            clearAllText.setVisibility(View.VISIBLE);
        }
        clearAllText.setOnClickListener(rightchoose);
        selectSure.setOnClickListener(rightcomplete);
        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPersenter.DataComplete(deptId);
            }
        });
        imageTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editText.addTextChangedListener(textWatcher);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key runs a query. Returning false for other actions leaves them
                // to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //实现搜索或者自己功能
                    CloseKeyBoard();
                    mPersenter.selectUser(v.getText().toString());
                    return true;
                }
                return false;

            }
        });
        listView.setOnItemClickListener(itemClickListener);
        cgAdapter.setListener(new ContactGridAdapter.OnItemClickListener() {
            @Override
            public void click(UserBean item) {
                //根据userId从底部已选列表中移除该人员
                mPersenter.deleteBottomList(item.getUserId());
                // Both adapters are notified after the presenter updates its data, so the main
                // list and the bottom strip redraw together.
                adapter.notifyDataSetChanged();
                cgAdapter.notifyDataSetChanged();
            }
        });
        re1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选人界面点击全部跳转
                Intent intent = new Intent(ChooseOrgPeopleActivity.this,ChoosePeoOrgAcitivty.class);
                intent.putExtra("request",requestcode);
                intent.putExtra("deptId","");
                startActivity(intent);
            }
        });
    }
    private void DataComplete() {
       RequestParams params=new RequestParams();
       params.put("deptId",deptId);
    }

    /**
     * A new presenter is built on every resume, so coming back to this screen reloads the rows and
     * the bottom strip from current data. The calls run in order: organisation data, then the rows
     * for deptId, then the bottom strip.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPersenter=new ChooseOrgPeoplePersenter(this,this);
        mPersenter.selectOrg();
        mPersenter.getAllList(deptId);
        mPersenter.showBottomList();
    }


    /**
     * A row whose type is "dep" is a department. Tapping it opens another instance of this
     * activity for that department's id and carries the mode along. Any other row is a person
     * whose selection flag is toggled locally and redrawn. getType() must be non-null, since
     * equals is called on it.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //判断是否是子部门
            if (userList.get(position).getType().equals("dep")) {
                Intent intent = new Intent(ChooseOrgPeopleActivity.this, ChooseOrgPeopleActivity.class);
                intent.putExtra("deptId", userList.get(position).getDeptId());
                intent.putExtra("title", userList.get(position).getDeptName());
                intent.putExtra("request",requestcode);
                startActivity(intent);
            } else {
                if(userList.get(position).isSelectflag()){
                    userList.get(position).setSelectflag(false);
                }else {
                    userList.get(position).setSelectflag(true);
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 搜索的实时输入
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Emptying the search box reloads the full department list. Non-empty text does
            // nothing here, because the search itself runs only on the search key.
            if (TextUtils.isEmpty(editText.getText().toString())) {
                mPersenter.getAllList(deptId);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Refills the rows, reapplies picks from the shared map, then either notifies the existing
     * adapter or creates it on the first call. The adapter is built once, so the "show" variant
     * for mode 9 depends on requestcode having been read in initView before the first list
     * arrives.
     */
    @Override
    public void showList(List<UserBean> list) {
        userList.clear();
        userList.addAll(list);
        dealUserList();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            if(requestcode == 9){
                adapter = new OrganizeChooseAdapter(this, userList,"show");
            }else{
                adapter = new OrganizeChooseAdapter(this, userList);
            }
            adapter.setIpeoDataEvent(this);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Sets the flag on every row whose userId equals the userId of a value in the pick map. It
     * only sets flags to true and never clears one. The cost is map size times row count; for
     * example, 3 picks over 40 rows make 120 comparisons.
     */
    private void dealUserList()  {
        Map<String,UserBean> map = mSelectDataImpl.getMapData();
        if (map!=null && map.size()>0){
            Set<Map.Entry<String, UserBean>> selectSet =  map.entrySet();
            if (selectSet!=null && selectSet.size() >0){
                for (Map.Entry<String, UserBean> entry:selectSet) {
                    for (int i = 0; i < userList.size(); i++) {
                        if (entry.getValue().getUserId().equals(userList.get(i).getUserId())){
                            userList.get(i).setSelectflag(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the presenter's picks into selectList and flags rows whose userId is a key of the
     * shared map. The strip and the clear button are shown only when at least one pick exists.
     * Handing selectList to cgAdapter again keeps the strip bound to the refilled list.
     */
    @Override
    public void showBottomList(List<UserBean> list) {
        selectList.clear();
        selectList.addAll(list);
        for (int j = 0; j < userList.size(); j++) {
            if (mSelectDataImpl.getMapData().containsKey(userList.get(j).getUserId())) {
                userList.get(j).setSelectflag(true);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (selectList != null && selectList.size() > 0) {
            hsv1.setVisibility(View.VISIBLE);
            clearAllText.setVisibility(View.VISIBLE);
        } else {
            clearAllText.setVisibility(View.GONE);
            hsv1.setVisibility(View.GONE);
        }
        cgAdapter.setList(selectList);
        cgAdapter.notifyDataSetChanged();
    }

    /**
     * Search results replace the rows as given. Unlike showList, picks from the map are not
     * reapplied here, and an adapter created here uses the plain variant.
     */
    @Override
    public void selectUser(List<UserBean> list) {
        userList.clear();
        userList.addAll(list);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new OrganizeChooseAdapter(this, userList);
            adapter.setIpeoDataEvent(this);
            listView.setAdapter(adapter);
        }
    }

    /**
     * The presenter signals an empty result with the string "0", which swaps the list for the
     * no-data view. Any other string shows the list again.
     */
    @Override
    public void errorData(String errorStr) {
        if(errorStr.equals("0")){
            ll_nodata.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else {
            ll_nodata.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void removeSelectBottomBean(String data) {

    }

    /**
     * In mode 9, a tap starts a one-to-one chat with that person instead of changing the picks. In
     * every other mode, the presenter handles the check change.
     */
    @Override
    public void onListClick(int position, boolean checked) {
        if (requestcode == 9) {
            hsv1.setVisibility(View.GONE);
            if (userList.size() == 0) {
                T.showShort(getString(R.string.chooseFriend));
            } else {
                UserBean person = userList.get(position);
                // The chat id is ChatConst.companyId followed by the person's uid. The same id is
                // sent as "userName" to the chat screen.
                final String jid = ChatConst.companyId + person.getUid();
                ThreadPoolUtils.execute(() -> {//注册要等服务器应答，不在界面线程上等
                    int result = XmppUtil.register(XmppConnectionManager.getInstance().getConnection(),
                            jid, "123456");
                    // The result is handed back through runOnUiThread because starting the chat
                    // and finishing this screen must happen on the main thread. Only results 1 and
                    // 2 open the chat; any other result leaves this screen as it is.
                    runOnUiThread(() -> {
                        if (result == 1 || result == 2) {
                            Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                            intent.putExtra("userName", ChatConst.companyId + person.getUid());
                            intent.putExtra("useRealName", person.getUserName());
                            intent.putExtra("chatflag", 1);
                            startActivity(intent);
                            AppManager.getAppManager().finishActivity(this);
                        }
                    });
                });
            }
        }else{
            mPersenter.onListClick(position,checked);
        }

    }

    @Override
    public void onBoomClick(int position, boolean checked) {
        // Forwards the row position and the new checked state unchanged to the presenter.
        mPersenter.onBoomClick(position,checked);
    }

    /*
    *点击清空
    * */
    View.OnClickListener rightchoose =new  View.OnClickListener(){
        public void onClick(View v) {
                // Clears the rows. If there were picks, it also clears selectList, the shared map
                // and the presenter's map. It then returns RESULT_OK with an empty JSON array in
                // "user" and closes.
                if (userList != null && userList.size() > 0) {
                    userList.clear();
                }
                if (selectList != null && selectList.size() > 0) {
                    selectList.clear();
                    //清空所有传递到下级
                    SelectDataImpl.getSelectIntence().removeMap();
                    mPersenter.clearMap();
                }
                hsv1.setVisibility(View.GONE);
                // getIntent() is reused as the result intent, so the extras that opened this
                // screen go back with the result.
                Intent intent = getIntent();
                intent.putExtra("user", JSON.toJSONString(selectList));
                setResult(RESULT_OK, intent);
                AppManager.getAppManager().finishActivity(ChooseOrgPeopleActivity.this);
    }};

    /*
    *  点击完成
    * */
    View.OnClickListener rightcomplete =new  View.OnClickListener(){
        public void onClick(View v) {
            // Mode 7 builds a group chat from the picks. Other modes return the picks as a JSON
            // array in the "user" extra with RESULT_OK.
            if(requestcode==7){
                final boolean finalIsChat = getIntent().hasExtra("isChat");
                int i;
                //用于粗构建群组的能够传递的uid
                String names = Cfg.loadStr("name", "");
                // memberJids starts with the current user's id, so that user is always in the
                // group. Entries are joined with "、".
                String memberJids = ChatConst.uid+"、";
                if (selectList.size()==0){
                    Toast.makeText(ChooseOrgPeopleActivity.this, R.string.chooseFriend,Toast.LENGTH_SHORT).show();
                    return;
                }else {
                       if(finalIsChat && selectList.size()==1) { //特殊，可能直接走单人聊天
                           // A single pick from a chat caller goes back as a direct jid and name
                           // with RESULT_CANCELED, and no group is built.
                           Intent intent = new Intent();
                           intent.putExtra("jid",ChatConst.companyId + selectList.get(0).getUid());
                           intent.putExtra("name",selectList.get(0).getUserName());
                           setResult(RESULT_CANCELED, intent);
                           AppManager.getAppManager().finishActivity();
                           return;
                       }
                        // Skips the current user and adds every other pick's id to memberJids. A
                        // name is added only while the index is below 5, and the index also counts
                        // the skipped user. Example: picks A, B and self give names equal to the
                        // stored name plus "A、B、", and memberJids equal to uid plus "、", A's id,
                        // "、", B's id, "、".
                        for (i = 0; i < selectList.size(); i++) {
                            if((ChatConst.companyId + selectList.get(i).getUid()).equals(ChatConst.uid)){
                                //除去掉自己
                                continue;
                            }
                            if(i<5){
                                names+=selectList.get(i).getUserName()+"、";
                            }
                            memberJids += ChatConst.companyId+selectList.get(i).getUid()+"、";
                        }
                        // If only the current user was picked, memberJids still equals its
                        // starting value. The user is then told to pick someone else, and nothing
                        // is built.
                        if(memberJids.equals(ChatConst.uid+"、")){
                            Toast.makeText(ChooseOrgPeopleActivity.this, R.string.chooseMine,Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Dropping the last character removes the closing "、". With more than 5
                        // picks, "..." marks that some names were cut.
                        names = names.substring(0, names.length() - 1);
                    if(selectList.size()>5){
                        names += "...";
                    }
                    // Same trim for memberJids. For example, "u、a、b、" becomes "u、a、b".
                    memberJids = memberJids.substring(0, memberJids.length() - 1);
                }
                // ForChoosePeople builds the room from these strings and reports the room jid and
                // names to isOK. A chat caller gets them back with RESULT_CANCELED. Otherwise the
                // group chat opens with chatflag 2 and group features enabled, and this screen
                // closes.
                new ForChoosePeople(names,memberJids,ChooseOrgPeopleActivity.this, new ForChoosePeople.MyIsOkCallBack() {
                    @Override
                    public void isOK(String roomJid,String chatName,String roomName) {
                        if(finalIsChat) {
                            Intent intent = new Intent();
                            intent.putExtra("jid",roomJid);
                            intent.putExtra("name",chatName);
                            setResult(RESULT_CANCELED, intent);
                            AppManager.getAppManager().finishActivity();
                        }else {
                            Intent intent = new Intent(ChooseOrgPeopleActivity.this, ChatActivity.class);
                            intent.putExtra("userName", roomJid);
                            intent.putExtra("useRealName", chatName);
                            intent.putExtra("roomName", roomName);
                            intent.putExtra("chatflag", 2);
                            intent.putExtra("isGroupEnable", true);
                            startActivity(intent);
                            AppManager.getAppManager().finishActivity();
                        }
                    }
                }).start();
            }else{
                // Returns the current bottom-strip picks on the same intent that opened this
                // screen, so the caller's original extras come back too.
                Intent intent = getIntent();
                intent.putExtra("user", JSON.toJSONString(selectList));
                setResult(RESULT_OK, intent);
                AppManager.getAppManager().finishActivity();
            }
        }};
}
