/*
 * Shows who currently holds the meeting manager setting, lets the user pick new people or clear
 * them, and saves the result to the server. bindView wires the title bar buttons and then calls
 * getMeetingApprovalUsers. That call fills userBeanPeo, adminNames and adminIds from the server.
 * The picker result, the clear button and the save button all read or rewrite those same three
 * pieces of state. Save sends whatever adminIds holds at that moment.
 */
package com.pridavo.oa.activity.meeting.adminSetting;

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
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeetingAdminSettingActivity extends BaseActivity {

    /**
     * Read from the "title" extra in getIntentValue and shown in the title bar by bindView.
     */
    private String title;
    @BindView(R.id.tv_admins)
    TextView tvAdmins;
    /**
     * Passed to the picker as its current selection. It is appended to on load, replaced wholesale
     * by the picker result and emptied by clear.
     */
    private List<UserBean> userBeanPeo = new ArrayList<>();//申请人
    private String adminNames = "";//申请人名字字符串
    /**
     * Comma-joined user IDs. This is the only value the save request sends.
     */
    private String adminIds = "";//申请人ID字符串
    @BindView(R.id.tv_clear)
    TextView tvClear;

    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        title = bundle.getString("title");
    }

    @Override
    public void bindView(Bundle bundle) {
        setBack(v -> back(v));
        setTitlebarTitle(title);
        // Request code 1 routes the picker's answer to case 1 of onActivityResult. The cast is
        // needed because putExtra has no List overload.
        setTvRight1("添加", v -> {
            Intent intent = new Intent(MeetingAdminSettingActivity.this, ChooseSinglePeoActivity.class);
            intent.putExtra("request", 1);
            intent.putExtra("userBeanPeo", (Serializable) userBeanPeo);
            startActivityForResult(intent, 1);
        });
        setTvRight2("保存", v -> {
            RequestParams requestParams = new RequestParams();
            // Sends adminIds as it stands. After a clear this is an empty string.
            requestParams.put("usersIds", adminIds);
            RequestGet(Info.EDIT_SYS_PARA, requestParams, new RequestListener() {
                @Override
                public void onSuccess(Object object) {
                    JSONObject jsonObject = JSON.parseObject(object.toString());
                    // On a true flag the screen shows a toast and closes. A false flag leaves the
                    // screen open with no message.
                    if (jsonObject.getBoolean("flag")) {
                        T.showShort("操作成功");
                        AppManager.getAppManager().finishActivity();
                    }
                }

                @Override
                public void onFailure(Object object) {
                    // On failure the progress dialog is dismissed and nothing else changes, so the
                    // user can retry saving.
                    DialogUtil.getInstance().dismissProgressDialog();
                }
            });
        });
        getMeetingApprovalUsers();


    }

    /**
     * Fetches the MEETING_MANAGER_TYPE system parameter. Its "object" carries userName for the
     * label, userId for adminIds, and usersList as full user records.
     */
    private void getMeetingApprovalUsers() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("paraName", "MEETING_MANAGER_TYPE");

        RequestGet(Info.GET_SYS_PARA, requestParams, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = JSON.parseObject(object.toString());
                if (jsonObject.getBoolean("flag")) {
                    adminNames = jsonObject.getJSONObject("object").getString("userName");
                    tvAdmins.setText(adminNames);
                    adminIds = jsonObject.getJSONObject("object").getString("userId");
                    JSONArray jsonArray = jsonObject.getJSONObject("object").getJSONArray("usersList");
                    // Appends rather than replaces, so the picker opened by "添加" starts with these
                    // users already chosen.
                    userBeanPeo.addAll(JSONArray.parseArray(jsonArray.toString(), UserBean.class));


                }

            }

            @Override
            public void onFailure(Object object) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Tapping tv_admins does nothing. tv_clear empties the label, both strings and the list, so a
     * later save sends an empty usersIds.
     */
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
    public int getContentLayout() {
        return R.layout.activity_meeting_admin_setting;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick keeps the previous selection untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // The picker returns its users in a form whose toString is JSON array text, which
                // is parsed back into UserBean objects.
                Object user = data.getSerializableExtra("user");
                userBeanPeo = JSONArray.parseArray(user.toString(), UserBean.class);
                // The strings are rebuilt only when parsing yields a list. The label is refreshed
                // in either case.
                if (userBeanPeo != null) {
                    adminIds = "";
                    adminNames = "";
                    // A comma follows every entry except the last. For example, users A (id 3) and
                    // B (id 7) give names "A,B" and ids "3,7".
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
