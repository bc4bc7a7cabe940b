/*
 * Creates a new organisation unit or edits an existing one, depending on the "flag" extra.
 * bindView picks the create or update endpoint into url and, for an update, fills the name, id and
 * toggle from the intent extras. The toggle listener keeps orgStr at "1" or "0" to match the
 * switch. The save action in the title bar then posts name, isOrg, version and oid to url and
 * closes the screen once the server answers.
 */
package com.pridavo.oa.content;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

/**
 * <p>新建或修改单位</p>
 */
public class OrganizeMoreNewActivity extends BaseActivity {

    private EditText comapany_name;
    private TextView tv_id;
    /**
     * orgStr starts at "0", so a new unit is sent as "0" unless the toggle is switched. On create,
     * versionStr and oidStr stay empty and are still posted as empty strings.
     */
    private String orgStr = "0", flag = "1"; //flag=1 表示新建单位
    private String versionStr = "", oidStr = "";
    private String url;
    private ToggleButton togglebtn;
    private RelativeLayout layout;

    @Override
    public void bindView(Bundle savedInstanceState) {
        initTitleBar();
        togglebtn = (ToggleButton) findViewById(R.id.togglebtn);
        tv_id = (TextView) findViewById(R.id.tv_id);
        comapany_name = (EditText) findViewById(R.id.comapany_name);
        layout = (RelativeLayout) findViewById(R.id.layout);

        togglebtn.setOnCheckedChangeListener(onCheckedChangeListener);
        // Callers must supply the "flag" extra; any value other than "1" is handled as an update.
        flag = getIntent().getStringExtra("flag");
        if (flag.equals("1")) {//新建
            layout.setVisibility(View.GONE);
            url = Info.OrganizeMoreNew;
        } else {
            url = Info.OrganizeMoreUpdate;
            layout.setVisibility(View.GONE);
            versionStr = getIntent().getStringExtra("version");
            oidStr = getIntent().getStringExtra("oid");
            orgStr = getIntent().getStringExtra("isOrg");
            tv_id.setText(oidStr);
            comapany_name.setText(getIntent().getStringExtra("name"));
            // Any isOrg value other than "0" is normalised to "1", so an extra of, say, "2" shows
            // the switch as on.
            if (orgStr.equals("0")) {
                orgStr = "0";
                togglebtn.setBackgroundResource(R.mipmap.toggle_sliding1);
                togglebtn.setGravity(Gravity.CENTER);//里边显示字
            } else {
                orgStr = "1";
                // The listener was registered in bindView before this line, so setChecked(true)
                // also runs onCheckedChanged, which sets the same value and background again.
                togglebtn.setChecked(true);
                togglebtn.setBackgroundResource(R.mipmap.toggle_sliding2);
                togglebtn.setGravity(Gravity.CENTER);//里边显示字
            }
        }
    }


    /**
     * <p>初始化标题栏</p>
     */
    private void initTitleBar() {
        setTitlebarTitle(getIntent().getStringExtra("title"));
        // The save button is only added when "position" is not "0". A missing extra is null, which
        // is not equal to "0", so the button still appears.
        if (!TextUtils.equals("0", getIntent().getStringExtra("position"))) {
            setTvRight1(R.string.save, view -> {
                // url is read when the button is tapped, not when the lambda is built, so it
                // already holds the endpoint that bindView set after initTitleBar returned.
                sendData(url);
            });
        }
        setBack(view -> back(view));
        clearEdtFocus();
    }

    public void sendData(String url) {
        RequestParams params = new RequestParams();
        params.put("name", comapany_name.getText().toString().trim());
        params.put("isOrg", orgStr);
        params.put("version", versionStr);
        params.put("oid", oidStr);
        DialogUtil.getInstance().showProgressDialog(this);
        RequestPost_Host(url, params, new RequestListener() {


            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject json = JSON.parseObject(response.toString());
                // A reply counts as success only when its "flag" field is the string "true".
                if (json.getString("flag").equals("true")) {
                    setResult(1);
                } else {
                    T.showShort(json.getString("msg"));
                    setResult(RESULT_CANCELED);
                }
                // The screen closes whether or not the server accepted the change. On rejection
                // the server's msg is shown first and the result is RESULT_CANCELED.
                AppManager.getAppManager().finishActivity();
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
                // On a network failure only the result code is set, and the screen stays open so
                // the user can tap save again.
                setResult(RESULT_CANCELED);
            }
        });

    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_organize_more_new;
    }


    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                orgStr = "1";
                togglebtn.setBackgroundResource(R.mipmap.toggle_sliding2);
                togglebtn.setGravity(Gravity.CENTER);//里边显示字
            } else {
                orgStr = "0";
                togglebtn.setBackgroundResource(R.mipmap.toggle_sliding1);
                togglebtn.setGravity(Gravity.CENTER);//里边显示字
            }
        }
    };
}
