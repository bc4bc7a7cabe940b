/*
 * Lets the user pick people from a searchable contact list, shows the picked people in a
 * horizontal strip at the bottom, and hands the result back in a way chosen by the "request"
 * extra. ChoosePeoplePersenter does the loading, searching and selection bookkeeping, and calls
 * back into the IChoosePeopleView methods here. Those callbacks refill userList (the main list)
 * and selectList (the strip) and refresh their adapters. Row taps, strip taps, search, select-all
 * and the org picker opened for REQUEST_CODE_10003 all change these two lists. On confirm, the
 * selection leaves as a fastjson string in the result intent, as an EventBus post, or as a group
 * chat set up through ForChoosePeople.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.ui.activity_chat.ChatActivity;
import com.jalnelor.chatdemo.utils.LogWriteUtils;
import com.jalnelor.chatdemo.xmppUtil.ForChoosePeople;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.contact.ContactGridAdapter;
import com.pridavo.oa.adapter.contact.ContactSelectAdapter;
import com.pridavo.oa.eventbus.EvPeoDeptActor;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.persenter.ChoosePeoplePersenter.ChoosePeoplePersenter;
import com.pridavo.oa.persenter.ChoosePeoplePersenter.IChoosePeopleView;
import com.pridavo.oa.persenter.ChoosePeoplePersenter.IPeoDataEvent;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements IChoosePeopleView so the presenter built in initView can push list contents and
 * empty-state results back into this screen.
 */
public class ChoosePeoActivity extends BaseActivity implements IChoosePeopleView {
    //apk选人，发群组
    public static final int REQUEST_CODE_10003=10003;

    private TextView toptext, righttext, righttext2;
    private EditText editText;
    private RecyclerView rvContact, rvGridBottom;
    private List<UserBean> userList;
    //已选中列表
    private List<UserBean> selectList;
    private ContactSelectAdapter contactSelectAdapter;
    private ContactGridAdapter cgAdapter;
    /**
     * Users received under "userBeanPeo"; every presenter search is given this list together with
     * bdModel.
     */
    List<UserBean> copyUser;
    private int requestcode = 0;//记录是哪个调进来的
    ChoosePeoplePersenter mPersenter;
    RelativeLayout re1;
    LinearLayout ll_nodata, hsv1;
    TextView selectSure;

    /**
     * Read from "bdModel", defaulting to an empty string, and passed unchanged to each presenter
     * search.
     */
    private String bdModel;

    @Override
    protected void getIntentValue(Bundle extras) {
        super.getIntentValue(extras);
        // Defaults to 0 when absent, which takes the plain result-intent path on both confirm and
        // clear.
        requestcode = extras.getInt("request", 0);
        copyUser = (List<UserBean>) extras.getSerializable("userBeanPeo");
        bdPeoType=extras.getString("peoType");
        bdModel=extras.getString("bdModel","");
    }

    /**
     * Optional type copied onto the EvPeoDeptActor posted for request 136; the event's type is
     * left unset when this is empty.
     */
    private String bdPeoType;

    @Override
    public void bindView(Bundle v) {
        initView();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_choose_peo;
    }


    /**
     * Both lists and both adapters are created before the presenter is asked for data at the end,
     * because the presenter's callbacks refill userList and selectList and notify these adapters.
     */
    private void initView() {
        userList = new ArrayList<>();
        selectList = new ArrayList<>();
        mPersenter = new ChoosePeoplePersenter(this, this);
        toptext = (TextView) findViewById(R.id.textTitleName);
        re1 = (RelativeLayout) findViewById(R.id.re1);
        righttext = (TextView) findViewById(R.id.textTitleRight);
         righttext2 = (TextView) findViewById(R.id.textTitleRight2);
        editText = (EditText) findViewById(R.id.et_search);
        rvContact = (RecyclerView) findViewById(R.id.rv_contact);
        rvGridBottom = (RecyclerView) findViewById(R.id.rv_grid);
        hsv1 = (LinearLayout) findViewById(R.id.hsv1);
        selectSure = (TextView) findViewById(R.id.selectSure);
        // Request 9 uses a non-selecting adapter and hides the org-picker row and the bottom
        // strip; a row tap then opens a chat instead of toggling a selection.
        if (requestcode == 9) {//代表直接和部分同事开启聊天
            contactSelectAdapter = new ContactSelectAdapter(this, userList, false);
            re1.setVisibility(View.GONE);
            hsv1.setVisibility(View.GONE);

        } else {
            contactSelectAdapter = new ContactSelectAdapter(this, userList);
            righttext2.setText(R.string.clearnull);
            // selectList was just created empty, so the clear button always starts hidden;
            // showBottomList and onActivityResult show it once someone is selected.
            if (selectList!=null&&selectList.size() == 0) {
                righttext2.setVisibility(View.INVISIBLE);
            } else {
                righttext2.setVisibility(View.VISIBLE);
            }
            righttext2.setOnClickListener(rightchoose);


            righttext.setVisibility(View.VISIBLE);
            righttext.setText("全选");
            righttext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPersenter.chooseAllList();
                }
            });
        }
        rvContact.setLayoutManager(new LinearLayoutManager(this));
        rvContact.setAdapter(contactSelectAdapter);

        cgAdapter = new ContactGridAdapter(this, selectList);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvGridBottom.setLayoutManager(llm);
        rvGridBottom.setAdapter(cgAdapter);

        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);

        setBack(this::back);
        toptext.setText(getString(R.string.select_pepople));
        selectSure.setOnClickListener(rightcomplete);
        editText.addTextChangedListener(textWatcher);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a filtered search; any other action
                // returns false so normal handling continues.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        CloseKeyBoard();

                        mPersenter.selectUser(v.getText().toString(), copyUser,bdModel);
                        return true;
                    default:
                        return false;
                }
            }
        });
        contactSelectAdapter.setIpeoDataEvent(new IPeoDataEvent() {
            @Override
            public void onListClick(int pos, boolean selectAll) {
                // Opens a one-to-one chat (chatflag 1) whose user name is ChatConst.companyId
                // followed by the row's uid, then finishes this screen.
                if (requestcode == 9) {
                    Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                    intent.putExtra("userName", ChatConst.companyId + userList.get(pos).getUid());
                    intent.putExtra("useRealName", userList.get(pos).getUserName());
                    intent.putExtra("chatflag", 1);
                    startActivity(intent);
                    AppManager.getAppManager().finishActivity();
                } else {
                    //必须加选择效果
                    if(!userList.get(pos).getUserId().equals("type100")){
                        // Deselecting clears the flag and removes the user from the strip through
                        // the presenter; selecting only sets the flag. In both cases the position
                        // then goes to the presenter's onListClick.
                        if (userList.get(pos).isSelectflag()) {
                            userList.get(pos).setSelectflag(false);
                            mPersenter.deleteBottomList(userList.get(pos).getUserId());
                            cgAdapter.notifyDataSetChanged();
                        } else {
                            userList.get(pos).setSelectflag(true);
                        }
                        contactSelectAdapter.notifyDataSetChanged();

                        mPersenter.onListClick(pos,selectAll);
                    }
                }
            }

            @Override
            public void onBoomClick(int pos, boolean selectAll) {
                mPersenter.onBoomClick(pos,selectAll);
            }
        });
        // Removes the tapped strip entry by userId through the presenter and refreshes both lists
        // so the matching row's check state follows.
        cgAdapter.setListener(new ContactGridAdapter.OnItemClickListener() {
            @Override
            public void click(UserBean userBean) {
                mPersenter.deleteBottomList(userBean.getUserId());
                contactSelectAdapter.notifyDataSetChanged();
                cgAdapter.notifyDataSetChanged();
            }
        });


        // Opens the org picker with the same request code and an empty deptId; its answer arrives
        // in onActivityResult.
        re1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ChoosePeoActivity.this, ChoosePeoOrgAcitivty.class);
                intent.putExtra("request", requestcode);
                intent.putExtra("deptId", "");

                startActivityForResult(intent, REQUEST_CODE_10003);
            }
        });


        // The search box is still empty here, so this loads the unfiltered list; the presenter
        // then fills the strip through showBottomList.
        mPersenter.selectUser(editText.getText().toString(), copyUser,bdModel);
        mPersenter.showBottomList();
    }


    /**
     * Clear button: empties both lists, then delivers the now empty selection by the same route as
     * confirm and closes the screen. For request 136 that is an EventBus post; otherwise it is a
     * RESULT_OK intent whose "user" extra is "[]".
     */
    View.OnClickListener rightchoose = new View.OnClickListener() {
        @Override
        public void onClick(View v) {//右侧清空事件
            if (userList != null && userList.size() > 0) {
                userList.clear();
            }
            if (selectList != null && selectList.size() > 0) {
                selectList.clear();
            }
            if (requestcode == 136) {
                EvPeoDeptActor evPeoDeptActor=new EvPeoDeptActor("action_notice_peos");
                evPeoDeptActor.setPeos(selectList);
                if(!TextUtils.isEmpty(bdPeoType)) {
                    evPeoDeptActor.setType(bdPeoType);
                }
                EventBus.getDefault().post(evPeoDeptActor);
            } else {
                Intent intent = getIntent();
                intent.putExtra("user", JSON.toJSONString(selectList));
                setResult(RESULT_OK, intent);
            }
            AppManager.getAppManager().finishActivity();
        }
    };


    @Override
    public void showList(List<UserBean> users) {
        userList.clear();
        userList.addAll(users);
        contactSelectAdapter.notifyDataSetChanged();
    }

    @Override
    public void showBottomList(List<UserBean> users) {
        // Replaces the strip contents in place and shows the clear button only while at least one
        // person is selected.
        selectList.clear();
        selectList.addAll(users);
        if (selectList!=null&&selectList.size() > 0) {
            righttext2.setVisibility(View.VISIBLE);
        } else {
            righttext2.setVisibility(View.INVISIBLE);
        }
        cgAdapter.setList(selectList);
        cgAdapter.notifyDataSetChanged();
    }

    @Override
    public void removeSelectBottomBean(String userId) {

    }

    @Override
    public void selectUser(List<UserBean> users) {
        userList.clear();
        userList.addAll(users);
        contactSelectAdapter.notifyDataSetChanged();
    }

    @Override
    public void errorData(String errormsg) {
        // The message "0" swaps the list for the no-data view; any other message shows the list
        // again.
        if (errormsg.equals("0")) {
            ll_nodata.setVisibility(View.VISIBLE);
            rvContact.setVisibility(View.GONE);
        } else {
            ll_nodata.setVisibility(View.GONE);
            rvContact.setVisibility(View.VISIBLE);
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only an emptied box triggers work here, by reloading the full list. Typed text is
            // searched only on the keyboard's search action.
            if (TextUtils.isEmpty(editText.getText().toString())) {
                mPersenter.selectUser("", copyUser,bdModel);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Confirm button. Request 7 builds a group chat, request 136 posts the selection on EventBus,
     * and every other code returns it as a fastjson string under "user" with RESULT_OK.
     */
    View.OnClickListener rightcomplete = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (requestcode == 7) {
                // The presence of an "isChat" extra decides whether results go back to the caller
                // with RESULT_CANCELED instead of opening ChatActivity.
                final boolean finalIsChat = getIntent().hasExtra("isChat");
                String roomAllName = Cfg.loadStr("name", "");
                // memberJids is seeded with the current user, so they are always a member;
                // roomAllName starts from the stored "name" value.
                String memberJids = ChatConst.uid+"、";
                // An empty selection only shows a toast and keeps the screen open.
                if(selectList.size()==0){
                    Toast.makeText(ChoosePeoActivity.this,R.string.chooseFriend,Toast.LENGTH_SHORT).show();
                    return;
                }
                // With isChat and exactly one person, no group is created; that person's jid and
                // name go straight back to the caller.
                if (finalIsChat && selectList.size() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("jid", ChatConst.companyId + selectList.get(0).getUid());
                    intent.putExtra("name", selectList.get(0).getUserName());
                    setResult(RESULT_CANCELED, intent);
                    AppManager.getAppManager().finishActivity();
                } else {
                    // Users whose jid equals ChatConst.uid are skipped. Every other user adds
                    // their jid and a separator. Names are added only while the index is below 5,
                    // so picks p and q give ChatConst.uid + "、" + jid(p) + "、" + jid(q) + "、"
                    // before trimming.
                    for (int i = 0; i < selectList.size(); i++) {
                        String jid=ChatConst.companyId + selectList.get(i).getUid();
                        if(!jid.equals(ChatConst.uid)) {
                            if (i < 5) {
                                roomAllName = roomAllName + selectList.get(i).getUserName() + "、";
                            }
                            memberJids = memberJids + ChatConst.companyId + selectList.get(i).getUid() + "、";
                        }
                    }
                    // If memberJids still equals its seed, every selected user was the current
                    // user, so a toast asks for someone else.
                    if(memberJids.equals(ChatConst.uid+"、")){
                        Toast.makeText(ChoosePeoActivity.this,R.string.chooseMine,Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Drops the trailing separator. For example, stored name "A" with picks B and
                    // C builds "AB、C、", which becomes "AB、C".
                    roomAllName = roomAllName.substring(0, roomAllName.length() - 1);
                    // The count here includes the current user if they were selected.
                    if (selectList.size() > 5) {
                        roomAllName = roomAllName + "...";
                    }
                    memberJids = memberJids.substring(0, memberJids.length() - 1);

                    // ForChoosePeople receives the trimmed room name and member list. Its isOK
                    // callback supplies the jid, name and roomName that this screen forwards.
                    new ForChoosePeople(roomAllName, memberJids, ChoosePeoActivity.this, new ForChoosePeople.MyIsOkCallBack() {
                        @Override
                        public void isOK(String jid, String name,String roomName) {
                            // With isChat, the caller gets the group jid and name. Otherwise a
                            // group chat (chatflag 2, group enabled) is opened and this screen
                            // finishes.
                            if (finalIsChat) {
                                Intent intent = new Intent();
                                intent.putExtra("jid", jid);
                                intent.putExtra("name", name);
                                setResult(RESULT_CANCELED, intent);
                                AppManager.getAppManager().finishActivity();
                                return;
                            }
                            Intent intent = new Intent(ChoosePeoActivity.this, ChatActivity.class);
                            intent.putExtra("userName", jid);
                            intent.putExtra("useRealName", name);
                            intent.putExtra("roomName", roomName);
                            intent.putExtra("chatflag", 2);
                            intent.putExtra("isGroupEnable", true);
                            startActivity(intent);
                            LogWriteUtils.saveContent2File("create chatGroup step:8 go2ChatActivity");
                            AppManager.getAppManager().finishActivity();
                        }
                    }).start();
                }
            } else if (requestcode == 136) {
                EvPeoDeptActor evPeoDeptActor=new EvPeoDeptActor("action_notice_peos");
                evPeoDeptActor.setPeos(selectList);
                if(!TextUtils.isEmpty(bdPeoType)) {
                    evPeoDeptActor.setType(bdPeoType);
                }
                EventBus.getDefault().post(evPeoDeptActor);
                AppManager.getAppManager().finishActivity(ChoosePeoActivity.this);
            } else {
                Intent intent = getIntent();
                intent.putExtra("user", JSON.toJSONString(selectList));
                setResult(RESULT_OK, intent);
                AppManager.getAppManager().finishActivity(ChoosePeoActivity.this);
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         if(requestCode == REQUEST_CODE_10003 && data != null && data.getExtras() !=null){
            String user = data.getExtras().getString("user");
            if(TextUtils.isEmpty(user)) {
               return;
            }
             // Users are compared only against this snapshot of the earlier selection. Anyone
             // already selected by userId is skipped, but duplicates within the returned list are
             // each added.
             List<UserBean> olds = new ArrayList<UserBean>();
             olds.addAll(selectList);
             // The "user" extra is parsed as a JSON array of UserBean, the same format this screen
             // returns.
             List<UserBean> userBeanList =JSONObject.parseArray(user,UserBean.class);
             for (int i = 0; i < userBeanList.size(); i++) {
                 boolean exist=false;
                 for (int j = 0; j < olds.size(); j++) {
                     if(TextUtils.equals(olds.get(j).getUserId(),userBeanList.get(i).getUserId())){
                         exist=true;
                     }
                 }
                 if(!exist)selectList.add(userBeanList.get(i));
             }
             cgAdapter.setList(selectList);
             cgAdapter.notifyDataSetChanged();
             if (selectList!=null&&selectList.size() > 0) {
                 righttext2.setVisibility(View.VISIBLE);
             } else {
                 righttext2.setVisibility(View.INVISIBLE);
             }
             // Marks each row whose userId appears in the merged selection; flags on other rows
             // are left as they were.
             for (int i = 0; i < userList.size(); i++) {
                 for (int j = 0; j < selectList.size(); j++) {
                     if (TextUtils.equals(userList.get(i).getUserId(), selectList.get(j).getUserId())) {
                         userList.get(i).setSelectflag(true);
                     }
                 }
             }
             contactSelectAdapter.notifyDataSetChanged();
             }
         }
}
