/*
 * Form for creating, editing or viewing one department. The "editor" extra opens a view of a
 * loaded department with no save button; isNew opens a blank form with a random three-digit
 * number; any other case loads the department and allows saving. Loading also seeds deptBeans with
 * the current parent so the parent picker can preselect it. Saving checks the fields, posts to
 * editDept or addDept, and on flag "true" sets result 100 and finishes. When editBranch is true,
 * an extra row lets the user pick administrators, whose uids are sent with the save.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.model.UserDeptBean;
import com.pridavo.oa.utils.ACache;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 部门编辑
 */
public class DeptInfosActivity extends BaseActivity implements View.OnClickListener {

    private EditText num, name, phone, fax, address;
    /**
     * Id of the chosen parent department; an empty value is sent as "0" on save.
     */
    private String did, d_parent = "";
    private Boolean isNew;
    private TextView updept;
    /**
     * Current parent, passed to ChooseDepActivity as "copyDept".
     */
    private List<UserDeptBean> deptBeans = new ArrayList<>();

    private LinearLayout branchLayout;
    private View lineView;
    private TextView tv_branch_manager;
    /**
     * The administrator views are looked up only when this is true, so they stay null otherwise.
     */
    private Boolean editBranch = false;
    /**
     * Comma-joined uids with a trailing comma, e.g. "7,9,"; sent only when editBranch is true.
     */
    private String classifyOrgAdmin = "";
    private String classifyOrgAdminName = "";
    private List<UserBean> userBeanPeo=new ArrayList<>();

    @Override
    public int getContentLayout() {
        return R.layout.activity_dept_infos;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(v-> back(mRootView));
        // The "editor" check comes before isNew, so the read-only mode wins if both extras are
        // present.
        isNew = getIntent().getBooleanExtra("isNew", false);
        if (getIntent().hasExtra("editBranch")) {
            editBranch = getIntent().getBooleanExtra("editBranch", false);
        }
        initView();
        if (getIntent().hasExtra("editor")) {
            setTitlebarTitle(R.string.detail);//titlebar的标题
            did = getIntent().getStringExtra("did");
            getJson();
        } else if (isNew) {
            setTitlebarTitle(R.string.dept_new);//titlebar的标题
            setTvRight1(R.string.save,rightView);
        } else {
            did = getIntent().getStringExtra("did");
            setTitlebarTitle(R.string.dept_edit);//titlebar的标题
            getJson();
            setTvRight1(R.string.save,rightView);
        }
    }

    private void initView() {
        num = (EditText) findViewById(R.id.tv_dept_num);
        name = (EditText) findViewById(R.id.tv_dept_name);
        phone = (EditText) findViewById(R.id.tv_dept_phone);
        fax = (EditText) findViewById(R.id.tv_dept_fax);
        address = (EditText) findViewById(R.id.tv_dept_address);
        updept = (TextView) findViewById(R.id.tv_dept_updept);
        // The default number for a new department comes from getNum.
        if (isNew) num.setText(getNum());

        // Only this branch sets up the administrator row, and the person chooser that returns
        // request code 1 is reachable only from that row.
        if (editBranch) {//设置单位机构管理员
            tv_branch_manager = (TextView) findViewById(R.id.tv_branch_manager);
            lineView = findViewById(R.id.lineView);
            branchLayout = (LinearLayout) findViewById(R.id.branchLayout);
            branchLayout.setVisibility(View.VISIBLE);
            tv_branch_manager.setOnClickListener(this);
            lineView.setVisibility(View.VISIBLE);
        }

        updept.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dept_updept:
                // The department picker returns result code 201, which onActivityResult checks
                // regardless of request code.
                Intent intent = new Intent(this, ChooseDepActivity.class);
                intent.putExtra("flag", 2);
                intent.putExtra("singlecheck", true);
                intent.putExtra("copyDept", (Serializable) deptBeans);
                startActivityForResult(intent, 200);
                break;
            case R.id.tv_branch_manager:
                Intent managerIntent = new Intent(this, ChoosePeoActivity.class);
                managerIntent.putExtra("request",1);
                startActivityForResult(managerIntent, 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 201) {
            UserDeptBean depart = (UserDeptBean) data.getSerializableExtra("deptbean");
            d_parent = depart.getDeptId();
            updept.setText(depart.getDeptName());
        }
        if (requestCode == 1) {//选择人员
            if (resultCode == RESULT_OK) {
                // Replaces any earlier choice. Names and uids are joined in the same order, so
                // users A (uid 7) and B (uid 9) give "A,B," and "7,9,".
                userBeanPeo = JSONArray.parseArray(data.getSerializableExtra("user").toString(), UserBean.class);
                if (userBeanPeo != null) {
                    classifyOrgAdminName = "";
                    classifyOrgAdmin = "";
                    for (int i = 0; i < userBeanPeo.size(); i++) {
                        classifyOrgAdminName = classifyOrgAdminName + userBeanPeo.get(i).getUserName() + ",";
                        classifyOrgAdmin = classifyOrgAdmin + userBeanPeo.get(i).getUid() + ",";
                    }
                }
                tv_branch_manager.setText(classifyOrgAdminName);
            }
        }
    }

    /**
     * Fetches the department by did and fills the form from the reply's "object". It also adds the
     * parent to deptBeans for the picker.
     */
    private void getJson() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("deptId", did);
        RequestGet("/department/getDeptById", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject json = JSON.parseObject(response.toString());
                JSONObject dept = json.getJSONObject("object");
                String deptNo = dept.getString("deptNo");
                // Shows only the last three characters, so "001002" appears as "002", which keeps
                // the field within the three-character limit checked on save.
                num.setText(deptNo.length() > 3 ? deptNo.substring(deptNo.length() - 3) : deptNo);
                name.setText(dept.getString("deptName"));
                updept.setText(dept.getString("deptParentName"));
                d_parent = dept.getString("deptParent");

                if (editBranch) {//设置单位机构管理员
                    tv_branch_manager.setText(dept.getString("classifyOrgAdminName"));
                    classifyOrgAdminName = dept.getString("classifyOrgAdminName");
                    classifyOrgAdmin = dept.getString("classifyOrgAdmin");
                }

                UserDeptBean bean = new UserDeptBean();
                bean.setDeptId(dept.getString("deptParent"));
                bean.setDeptName(dept.getString("deptParentName"));
                deptBeans.add(bean);
                phone.setText(dept.getString("telNo"));
                fax.setText(dept.getString("faxNo"));
                address.setText(dept.getString("deptAddress"));
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Checks run in order: empty name, then a trimmed number longer than 3 characters, then an
     * empty number; only if all pass is the form sent, with an empty id for a new department.
     */
    View.OnClickListener rightView = v -> {
        if (name.getText().toString().equals("")) {
            Toast.makeText(this, R.string.dept_no, Toast.LENGTH_SHORT).show();
        } else if (num.getText().toString().trim().length() > 3) {
            T.showShort(getString(R.string.deptNumMax));
        } else if (num.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, R.string.deptNo, Toast.LENGTH_SHORT).show();
        } else {
            if (isNew) {
                setJson("", d_parent);
            } else {
                setJson(did, d_parent);
            }
        }
    };

    /**
     * An empty did selects addDept; otherwise the request goes to editDept with deptId. Text
     * fields are trimmed before sending.
     */
    private void setJson(String did, String d_parent) {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        String url = "";
        if (!did.isEmpty()) {//修改
            params.put("deptId", did);
            url = "/department/editDept";
        } else {//新增
            url = "/department/addDept";
        }
        params.put("deptNo", num.getText().toString().trim());
        params.put("deptName", name.getText().toString().trim());
        if (d_parent.isEmpty())
            params.put("deptParent", "0");
        else
            params.put("deptParent", d_parent);
        params.put("telNo", phone.getText().toString().trim());
        params.put("faxNo", fax.getText().toString().trim());
        params.put("deptAddress", address.getText().toString().trim());

        if (editBranch)
            params.put("classifyOrgAdmin", classifyOrgAdmin);

        RequestPost_Host(url, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject json = JSON.parseObject(response.toString());
                if (json.getString("flag").equals("true")) {
                    T.showShort("保存成功");
                    Intent intent = new Intent();
                    // Result code 100 tells DeptActivity to reload its tree.
                    setResult(100, intent);
                    AppManager.getAppManager().finishActivity();
                } else {
                    T.showShort(json.getString("msg"));
                }
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Loads every user, caches the "obj" array under "addressbook" in ACache, then sets result 100
     * and finishes.
     */
    public void getAllUser() {
        RequestGet(Info.AllUserMsg, null, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject json = JSON.parseObject(response.toString());
                ACache.get(DeptInfosActivity.this).put("addressbook", json.getJSONArray("obj").toString());
                Intent intent = new Intent();
                setResult(100, intent);
                AppManager.getAppManager().finishActivity();
            }

            @Override
            public void onFailure(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }


    public String getNum() {
        // Math.random() * 900 lies in [0, 900), the cast gives 0 to 899, and adding 100 gives 100
        // to 999, always three digits, so the length check on save passes.
        int i = (int) (Math.random() * 900) + 100;
        return String.valueOf(i);
    }

}
