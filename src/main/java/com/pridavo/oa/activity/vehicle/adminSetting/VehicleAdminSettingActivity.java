/*
 * Shows and edits the list of vehicle operators. bindView sets up the title bar and loads the
 * current operators from /syspara/getOperator into three pieces of shared state: the displayed
 * names, a comma-separated id string and the UserBean list. The first right action opens
 * ChooseSinglePeoActivity with request code 1, and its result rebuilds the names and ids. The
 * second right action posts the ids to /syspara/editOperator and finishes on success. Tapping
 * tv_clear empties all three pieces of state.
 */
package com.pridavo.oa.activity.vehicle.adminSetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.content.ChooseSinglePeoActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VehicleAdminSettingActivity extends BaseActivity {

    @BindView(R.id.tv_admins)
    TextView tvAdmins;
    @BindView(R.id.tv_clear)
    TextView tvClear;

    /**
     * Kept in step with adminNames and adminIds, and passed to the picker under "userBeanPeo".
     */
    private List<UserBean> userBeanPeo = new ArrayList<>();
    private String adminNames = "";
    /**
     * The comma-separated ids that are sent as "usersIds" when saving.
     */
    private String adminIds = "";
    private String title;

    @Override
    public int getContentLayout() {
        return R.layout.activity_vehicle_admin_setting;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(v -> back(v));
        // title is read from the intent extra "title" in getIntentValue.
        setTitlebarTitle(title);
        setTvRight1("添加", v -> {
            Intent intent = new Intent(mContext, ChooseSinglePeoActivity.class);
            intent.putExtra("request", 1);
            intent.putExtra("userBeanPeo", (Serializable) userBeanPeo);
            startActivityForResult(intent, 1);
        });
        setTvRight2("保存", v -> {
            RequestParams params = new RequestParams();
            // The current adminIds is sent as is, so after a clear the saved value is the empty
            // string.
            params.put("usersIds", adminIds);

            RequestGet("/syspara/editOperator", params, new RequestListener() {
                @Override
                public void onSuccess(Object result) {
                    JSONObject json = JSON.parseObject(result.toString());
                    if (json.getBoolean("flag")) {
                        T.showShort("操作成功");
                        // The screen closes only when flag is true; otherwise it stays open with
                        // no message.
                        AppManager.getAppManager().finishActivity();

                    }
                }

                @Override
                public void onFailure(Object result) {
                    DialogUtil.getInstance().dismissProgressDialog();
                }
            });
        });

        getVehicleOperateUsers();
    }

    private void getVehicleOperateUsers() {
        RequestParams params = new RequestParams();
        params.put("paraName", "OPERATOR_NAME");

        RequestGet("/syspara/getOperator", params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject json = JSON.parseObject(result.toString());
                if (json.getBoolean("flag")) {
                    // The names and ids come from separate keys of "object" ("userName" and
                    // "paraValue").
                    adminNames = json.getJSONObject("object").getString("userName");
                    tvAdmins.setText(adminNames);
                    adminIds = json.getJSONObject("object").getString("paraValue");

                    JSONArray jsonArray = json.getJSONObject("object").getJSONArray("eduUserList");
                    // addAll appends to the list rather than replacing it; this method is called
                    // once, from bindView.
                    userBeanPeo.addAll(JSONArray.parseArray(jsonArray.toString(), UserBean.class));
                }
            }

            @Override
            public void onFailure(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        title = bundle.getString("title");
    }

    @OnClick({R.id.tv_admins, R.id.tv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_admins:

                break;
            case R.id.tv_clear:
                adminNames = "";
                adminIds = "";
                tvAdmins.setText("");
                userBeanPeo.clear();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the names, ids and list untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {

            case 1:
                // The "user" extra is converted with toString() and parsed as a JSON array of
                // UserBean, and the result replaces the list.
                userBeanPeo = JSONArray.parseArray(data.getSerializableExtra("user").toString(), UserBean.class);
                if (userBeanPeo != null) {
                    adminIds = "";
                    adminNames = "";
                    // The names and ids are joined with a comma after every entry except the last.
                    // For example, A (id 3) and B (id 7) give "A,B" and "3,7", and an empty list
                    // gives "" for both.
                    for (int i = 0; i < userBeanPeo.size(); i++) {
                        adminNames += userBeanPeo.get(i).getUserName();
                        adminIds += userBeanPeo.get(i).getUserId();
                        if (i < userBeanPeo.size() - 1) {
                            adminNames += ",";
                            adminIds += ",";
                        }
                    }
                }
                tvAdmins.setText(adminNames);
                break;
        }
    }
}
