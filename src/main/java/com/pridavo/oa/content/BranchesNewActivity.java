/*
 * Builds a new classified organisation by pairing chosen departments with chosen managers and
 * posting both to the server. Tapping the department field opens BranchesSelectActivity (request
 * 2). Tapping the manager field opens ChoosePeoActivity (request 1). onActivityResult turns each
 * returned list into comma-terminated name and id strings and shows the names. The title-bar
 * finish button checks that both fields show text, then newBranch posts the id strings and closes
 * the screen on a "true" flag.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.DeptBean;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：（新建部门）
 */
public class BranchesNewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * mangerPeo and deptName are both display fields and tap targets; their text is what the
     * finish button validates.
     */
    private TextView title, titleRight, mangerPeo, deptName;
    private List<DeptBean> dept2Beans = new ArrayList<>();
    /**
     * Comma-terminated strings rebuilt on each department pick; deptIdStr is sent as "deptIds".
     */
    private String deptNameStr = "";
    private String deptIdStr = "";
    private List<UserBean> userBeanPeo = new ArrayList<>();
    /**
     * Set only in onActivityResult, so it stays null until a manager pick returns.
     */
    private String userNameStr;
    /**
     * Comma-terminated uid list sent as "classifyOrgAdmin"; it stays empty until a manager pick
     * returns.
     */
    private String userIdStr = "";

    @Override
    public int getContentLayout() {
        return R.layout.activity_branch_new;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
    }

    void initView() {
        title = (TextView) findViewById(R.id.textTitleName);
        titleRight = (TextView) findViewById(R.id.textTitleRight);
        mangerPeo = (TextView) findViewById(R.id.mangerPeo);
        deptName = (TextView) findViewById(R.id.deptName);

        title.setText(R.string.branch_new);
        titleRight.setText(R.string.finish);

        // The finish button gets its own listener, while the two picker fields share this
        // activity's onClick.
        titleRight.setOnClickListener(onClickListener);
        mangerPeo.setOnClickListener(this);
        deptName.setOnClickListener(this);
    }

    /**
     * Validation runs in order: department first, then manager. It checks the visible text rather
     * than the id strings, so a field is accepted once it shows any text.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (deptName.getText().toString().trim().isEmpty()) {
                T.showShort(getString(R.string.branch_tip));
            } else if (mangerPeo.getText().toString().trim().isEmpty()) {
                T.showShort(getString(R.string.branch_tip2));
            } else {
                newBranch();
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mangerPeo:

                Intent intent = new Intent(this, ChoosePeoActivity.class);
                // Request code 1 must match the manager branch in onActivityResult.
                intent.putExtra("request",1);
                startActivityForResult(intent, 1);

                break;
            case R.id.deptName:
                Intent intent1= new Intent(this, BranchesSelectActivity.class);
                // branchStr "1" puts BranchesSelectActivity into its selection mode. In that mode
                // top-level departments expand and their children toggle a selected flag.
                intent1.putExtra("branchStr","1");
                intent1.putExtra("parentId","20");
                intent1.putExtra("request",2);
                // Request code 2 must match the department branch in onActivityResult.
                startActivityForResult(intent1,2);
                break;
        }
    }

    public void newBranch() {
        RequestParams params = new RequestParams();
        // All three values are strings. The id lists keep their trailing comma, e.g. departments 5
        // and 7 are sent as "5,7,".
        params.put("deptIds", deptIdStr);
        params.put("classifyOrgAdmin", userIdStr);
        params.put("classifyOrg", "1");
        // Both callbacks dismiss this dialog, so it cannot stay up after the request ends.
        DialogUtil.getInstance().showProgressDialog(this);
        RequestPost_Host("/hierarchical/setClassifyOrgByDeptId", params, new RequestListener() {

            @Override
            public void onSuccess(Object t) {
                DialogUtil.getInstance().dismissProgressDialog();

                JSONObject jsonObject = JSON.parseObject(t.toString());
                // The response's "flag" is read as a string. Only the exact text "true" counts as
                // success; anything else shows the failure tip and keeps the form open.
                if (jsonObject.getString("flag").equals("true")) {
                    AppManager.getAppManager().finishActivity();
                } else {
                    T.showShort(getString(R.string.branch_tip3));

                }

            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();

            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns early and leaves the previous selection and its strings
        // untouched.
        if(resultCode != RESULT_OK){
            return;
        }
        if (requestCode == 2) {
            // The picker returns its selected DeptBean list under "deptbean".
            dept2Beans = (List<DeptBean>) data.getSerializableExtra("deptbean");

            if(dept2Beans!=null) {
                // Both strings are reset before looping, so a new pick replaces the old one
                // instead of appending. If the list is null, the previous text is shown again.
                deptNameStr = "";
                deptIdStr = "";
                for (int i = 0; i < dept2Beans.size(); i++) {
                    deptNameStr += dept2Beans.get(i).getDeptName() + ",";
                    deptIdStr += dept2Beans.get(i).getDeptId() + ",";
                }
            }
            deptName.setText(deptNameStr);

        } else if (requestCode == 1) {

            // The "user" extra is converted to text and parsed as a JSON array of UserBean. Users
            // with uids 3 and 8 give userIdStr "3,8,".
            userBeanPeo = JSONArray.parseArray(data.getSerializableExtra("user").toString(), UserBean.class);

            if(userBeanPeo!=null) {
                userNameStr = "";
                userIdStr = "";
                for (int i = 0; i < userBeanPeo.size(); i++) {
                    userNameStr += userBeanPeo.get(i).getUserName() + ",";
                    userIdStr += userBeanPeo.get(i).getUid() + ",";
                }
            }
            mangerPeo.setText(userNameStr);
        }
    }

}
