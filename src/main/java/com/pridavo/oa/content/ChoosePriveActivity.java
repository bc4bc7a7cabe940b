/*
 * Loads every user privilege from "/userPriv/getAllPriv" and lets the user pick from them, ticking
 * in advance any whose getUserPriv matches an entry passed in as "copyDept". initView is called
 * only from the success callback, so the title, list view and click listeners exist only after the
 * data has arrived. When "singlecheck" is false, rows toggle their mclick flag, a select-all
 * button flips every row, and the complete button returns the ticked rows with result code 302.
 * When "singlecheck" is true, tapping a row returns only that row with result code 301.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.ChoosePriveAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UserActorBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.DialogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*选择角色或部门*/
public class ChoosePriveActivity extends BaseActivity {
    private List<UserActorBean> listBeans;
    private ChoosePriveAdapter adapter;
    private ListView listView;
    /**
     * Value 2 gives the department title and any other value gives the role title; the
     * multi-select result echoes it back under "flag".
     */
    private int flag;
    private boolean singlecheck;//单选
    /**
     * Replaced by the "copyDept" extra when present; it is used for the pre-ticking and is later
     * emptied and reused as the multi-select result list.
     */
    private List<UserActorBean> userActorBeen = new ArrayList<>();//传过来的数据集合
    /**
     * Tracks only what the select-all button does next; toggling single rows does not change it.
     */
    private boolean isall=false;//全选用变量
    private TextView righttext;//选择全部
    private TextView righttext2;//完成

    @Override
    public int getContentLayout(){
        return R.layout.activity_listview;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        flag = getIntent().getIntExtra("flag", 0);
        singlecheck=getIntent().getBooleanExtra("singlecheck",false);
        if (getIntent().hasExtra("copyDept")){
            userActorBeen = (List<UserActorBean>) getIntent().getSerializableExtra("copyDept");
        }
        // initView is not called here; getData calls it once the privilege list has loaded.
        getData();
    }

    void initView() {
        TextView title = (TextView) findViewById(R.id.textTitleName);
        if (flag == 2) {
            title.setText(R.string.noticeDep);
        } else {
            title.setText(R.string.noticeRole);
        }
        listView = (ListView) findViewById(R.id.lv_listview);
        // The two title-bar buttons are given text and handlers only in multi-select mode.
        if (singlecheck==false){
            righttext= (TextView) findViewById(R.id.textTitleRight);
            righttext2= (TextView) findViewById(R.id.textTitleRight2);
            righttext.setText(R.string.chooseall);
            righttext.setOnClickListener(rightchoose);
            righttext2.setText(R.string.text_complete);
            righttext2.setOnClickListener(rightcomplete);
            listView.setOnItemClickListener(itemClickListener);
        }else {
            listView.setOnItemClickListener(singleItemClick);//单选
        }

    }


    /**
     * 全部选择接口
     */
    View.OnClickListener rightchoose= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int j;
            // The flag alone picks the action: after select-all, unticking one row still leaves
            // the button on cancel, and the next tap unticks every row.
            if (isall==true){//当点击的时候用标识判断全选还是全不选
                for (j=0;j<listBeans.size();j++) {
                    listBeans.get(j).setMclick(false);
                }
                isall=false;
                righttext.setText(R.string.chooseall);
            }else {
                for (j=0;j<listBeans.size();j++) {
                    listBeans.get(j).setMclick(true);
                }
                isall=true;
                righttext.setText(R.string.text_cancel);
            }
            // Rows are mutated in place, so notifying the existing adapter is enough to redraw the
            // ticks.
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * 完成接口
     */
    View.OnClickListener rightcomplete= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The result is rebuilt from scratch in list order; for example, with rows 0 and 3
            // ticked it holds exactly those two beans.
            if (userActorBeen!=null&&userActorBeen.size()>0){
                userActorBeen.clear();
            }
            for (int i=0;i<listBeans.size();i++){
                if (listBeans.get(i).getMclick()){
                    userActorBeen.add(listBeans.get(i));
                }
            }
            Intent intent = new Intent();
            intent.putExtra("flag", flag);
            intent.putExtra("actorbean", (Serializable) userActorBeen);
            // Distinct codes, 302 here and 301 for a single pick, let the caller tell the two
            // reply shapes apart.
            setResult(302, intent);
            AppManager.getAppManager().finishActivity(ChoosePriveActivity.this);
        }
    };


    /**
     * 子条目的选中切换
     */
    AdapterView.OnItemClickListener itemClickListener =new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter item is the same object held in listBeans, so flipping its flag here is
            // what complete later reads.
            UserActorBean bean= (UserActorBean) parent.getAdapter().getItem(position);
            if (bean.getMclick()==false){
                bean.setMclick(true);
            }else {
                bean.setMclick(false);
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * 单选
     */
    AdapterView.OnItemClickListener singleItemClick =new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UserActorBean bean= (UserActorBean) parent.getAdapter().getItem(position);
            Intent intent = new Intent();
            intent.putExtra("actorbean", bean);
            // Single-select returns one bean under "actorbean" and does not include the flag.
            setResult(301, intent);
            AppManager.getAppManager().finishActivity(ChoosePriveActivity.this);
        }
    };

    public void getData() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet("/userPriv/getAllPriv", new RequestParams(), new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject jsonObject = JSON.parseObject(response.toString());
                listBeans = JSON.parseArray(jsonObject.getJSONArray("obj").toString(), UserActorBean.class);
                // Every row starts unticked so only matches with the passed-in list end up ticked.
                for (int j=0;j<listBeans.size();j++){
                    listBeans.get(j).setMclick(false);
                }
                // Each loaded row is compared by getUserPriv with every passed-in bean and stops
                // at the first match; for example, a passed-in bean with the same priv value as
                // row 2 ticks row 2.
                for (int j = 0; j < listBeans.size(); j++) {
                    for (int k = 0; k < userActorBeen.size(); k++) {
                        if (listBeans.get(j).getUserPriv().equals(userActorBeen.get(k).getUserPriv())) {
                            listBeans.get(j).setMclick(true);
                            break;
                        }
                    }
                }
                // Views and listeners are set up here because the list view must exist before the
                // adapter is attached.
                initView();
                adapter = new ChoosePriveAdapter(ChoosePriveActivity.this, listBeans);
                listView.setAdapter(adapter);
                DialogUtil.getInstance().dismissProgressDialog();

            }

            @Override
            public void onFailure(Object message) {
                // On failure initView never runs, so the screen keeps no title text, no listeners
                // and an empty list.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }
}
