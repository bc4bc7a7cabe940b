/*
 * Lets the user pick departments from the full list fetched by GET "/department/getAlldept", with
 * any departments passed in as "copyDept" shown already ticked. getIntentValue reads the mode and
 * the caller's codes and bindView starts the request. Only when the response arrives does initView
 * bind the row and title-bar handlers and the adapter get created. In multi-select mode each
 * choice lives in its bean's mclick flag until the complete button gathers the ticked beans, while
 * in single-select mode a tap returns at once. With request code 136 the result goes out as an
 * EventBus event, otherwise through setResult.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.ChooseDeptAdapter;
import com.pridavo.oa.eventbus.EvPeoDeptActor;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UserDeptBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.DialogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassName: ChooseDepActivity
 * @Description:选择或复制到部门通知
 * <p>
 * 此界面可以多选也可以单选以标识符标识singlecheck
 */

public class ChooseDepActivity extends BaseActivity {
    /**
     * Read from the "flag" extra (default 0) and echoed back unchanged in the multi-select result
     * intent only.
     */
    private int flag;
    private ListView listView;
    /**
     * Stays null until the department request succeeds; the handlers that read it are attached
     * only after that, in initView.
     */
    private List<UserDeptBean> listBeans;
    private ChooseDeptAdapter adapter;
    /**
     * Starts empty or becomes the "copyDept" list from the bundle; it first drives the pre-ticking
     * in getData, then is cleared and refilled as the result.
     */
    private List<UserDeptBean> chosenDepts = new ArrayList<UserDeptBean>();
    /**
     * Tracks only what the select-all button last did: it starts false even when every row was
     * pre-ticked, and single-row taps never change it.
     */
    private boolean isall = false;//标识是否全选
    private boolean singlecheck;//标识是单选（true）还是多选（false）
private String bdDeptType;
    /**
     * 136 sends the result as an EvPeoDeptActor event on EventBus; any other value, including the
     * default 0, uses setResult.
     */
    private int bdRequestCode = 0;//区分是通知还是复制到

    //全选按钮点击事件
    View.OnClickListener rightchoose = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Sets every bean to the same state and swaps the label between select-all and cancel,
            // so two taps leave all rows unticked whatever single taps came between.
            if (isall) {
                for (int i = 0; i < listBeans.size(); i++) {
                    listBeans.get(i).setMclick(false);
                }
                isall = false;
                setTvRight1(R.string.chooseall);
            } else {
                for (int i = 0; i < listBeans.size(); i++) {
                    listBeans.get(i).setMclick(true);
                }
                isall = true;
                setTvRight1(R.string.text_cancel);
            }
            adapter.notifyDataSetChanged();
        }
    };

    //完成按钮点击事件
    View.OnClickListener rightcomplete = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing first means the result is rebuilt from the mclick flags alone, so a
            // pre-selected department the user unticked is left out.
            if (chosenDepts != null && chosenDepts.size() > 0) {
                chosenDepts.clear();
            }
            for (int i = 0; i < listBeans.size(); i++) {
                if (listBeans.get(i).getMclick()) {
                    chosenDepts.add(listBeans.get(i));
                }
            }
            // On the event path the type from the "deptType" extra is attached only when
            // non-empty, and the screen closes with finish() rather than through AppManager.
            if (bdRequestCode == 136) {
                EvPeoDeptActor actor = new EvPeoDeptActor("action_notice_depts");
                actor.setDepts(chosenDepts);
                if (!TextUtils.isEmpty(bdDeptType)) {
                    actor.setType(bdDeptType);
                }
                EventBus.getDefault().post(actor);
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("flag", flag);
                // The whole list goes back as a Serializable under result code 202; single-select
                // instead sends one bean under 201.
                intent.putExtra("deptbean", (Serializable) chosenDepts);
                setResult(202, intent);
                AppManager.getAppManager().finishActivity(ChooseDepActivity.this);
            }
        }
    };


    //listview的单击事件
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the bean's flag is toggled and the rows redrawn; nothing else is recorded until
            // complete is pressed.
            UserDeptBean dept = (UserDeptBean) parent.getAdapter().getItem(position);
            if (!dept.getMclick()) {
                dept.setMclick(true);
            } else {
                dept.setMclick(false);
            }
            adapter.notifyDataSetChanged();
        }
    };

    //单选的listview的点击事件
    AdapterView.OnItemClickListener singleItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UserDeptBean dept = (UserDeptBean) parent.getAdapter().getItem(position);
            // A tap ends the screen at once. For request 136 the department is wrapped in
            // chosenDepts so the event still carries a list, e.g. tapping the third row posts a
            // one-element list holding that department.
            if (bdRequestCode == 136) {
                if (chosenDepts != null && chosenDepts.size() > 0) {
                    chosenDepts.clear();
                }
                chosenDepts.add(dept);
                EvPeoDeptActor actor = new EvPeoDeptActor("action_notice_depts");
                actor.setDepts(chosenDepts);
                if (!TextUtils.isEmpty(bdDeptType)) {
                    actor.setType(bdDeptType);
                }
                EventBus.getDefault().post(actor);
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("deptbean", dept);
                setResult(201, intent);
                AppManager.getAppManager().finishActivity(ChooseDepActivity.this);
            }
        }
    };

    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        bdDeptType = bundle.getString("deptType");
        // Every key is optional: missing "request" and "flag" become 0 and a missing "deptType"
        // leaves the event type unset.
        bdRequestCode = bundle.getInt("request", 0);
        flag = bundle.getInt("flag", 0);
        singlecheck = bundle.getBoolean("singlecheck", false);//默认多选
        List<UserDeptBean> copyDept = (List<UserDeptBean>) bundle.getSerializable("copyDept");
        //没有传入已选部门时保留空列表
        if (copyDept != null) {
            chosenDepts = copyDept;
        }
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initTitleBar();
        // Title bar first, then the request; the list handlers are bound later, once data arrives.
        getData();
    }

    private void initTitleBar() {
        setTitlebarTitle(R.string.noticeDep);
        setBack(v -> back(v));
        clearEdtFocus();
    }

    //初始化listview（这个列表里有全选和完成的点击事件）
    void initView() {
        listView = (ListView) findViewById(R.id.lv_listview);
        // Select-all and complete buttons exist only in multi-select mode; single-select returns
        // from the row tap itself.
        if (!singlecheck) {
            setTvRight1(R.string.chooseall, rightchoose);
            setTvRight2(R.string.text_complete, rightcomplete);
            listView.setOnItemClickListener(itemClickListener);
        } else {//设置单选
            listView.setOnItemClickListener(singleItemClick);
        }
    }

    public void getData() {
        DialogUtil.getInstance().showProgressDialog(ChooseDepActivity.this);
        RequestParams params = new RequestParams();
        RequestGet("/department/getAlldept", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject json = JSON.parseObject(response.toString());
                // Reads the "obj" array of the response; any mclick value in the data is
                // overwritten so that only the deptIds held in chosenDepts start ticked.
                listBeans = JSON.parseArray(json.getJSONArray("obj").toString(), UserDeptBean.class);
                for (int i = 0; i < listBeans.size(); i++) {//默认全部不选中
                    listBeans.get(i).setMclick(false);
                }
                //已选过的部门设为选中
                for (int i = 0; i < listBeans.size(); i++) {
                    // Matches by deptId with equals and stops at the first hit, e.g. chosenDepts
                    // holding ids 3 and 7 ticks exactly those two rows.
                    for (int j = 0; j < chosenDepts.size(); j++) {
                        if (listBeans.get(i).getDeptId().equals(chosenDepts.get(j).getDeptId())) {
                            listBeans.get(i).setMclick(true);
                            break;
                        }
                    }
                }
                // initView must run before setAdapter because it is what looks up listView;
                // running it here also means no handler sees a null listBeans.
                initView();
                adapter = new ChooseDeptAdapter(ChooseDepActivity.this, listBeans);
                listView.setAdapter(adapter);
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object msg) {
                // Only the dialog is closed; initView is not reached, so no rows, handlers or
                // title buttons appear.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_listview;
    }

}
