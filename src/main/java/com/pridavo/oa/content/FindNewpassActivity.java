/*
 * Lets a signed-in user change the login password: the three fields are read when the submit view
 * is clicked, checked locally, and only then sent to the server. Checks run in a fixed order (new
 * length, confirmation length, equality, then the pattern in confirm), and the first failure shows
 * its message and stops. A "flag" of "true" in the reply opens the login screen, calls onDestroy
 * on the message service instance and finishes the current activity. Any other reply shows the
 * server's "msg" and leaves the screen open.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnelor.chatdemo.service.MsfService;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.LoginActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.http.XutilsTool;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改登录密码
 */

public class FindNewpassActivity extends BaseActivity {
    private EditText newpass;
    private EditText confirm;
    private EditText oldpsw;
    private TextView submit;

    @Override
    public int getContentLayout() {
        return R.layout.activity_find_newpass;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initTitleBar();
        newpass = findViewById(R.id.et_find_newpass);
        confirm = findViewById(R.id.et_find_confirm);
        oldpsw = findViewById(R.id.et_find_oldpsw);
        // The submit control's id is textView8, and the click listener below filters on that same
        // id, so both must change together.
        submit = findViewById(R.id.textView8);
        submit.setOnClickListener(listener);
    }

    //设置头部
    private void initTitleBar() {
        setBack(v -> back(v));
        setTitlebarTitle(getIntent().getStringExtra("title"));
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.textView8) {
                // Inputs are trimmed first, so leading or trailing spaces never count toward the
                // length limits and never reach the server.
                String oldPsw = oldpsw.getText().toString().trim();
                String newPsw = newpass.getText().toString().trim();
                String confirmPsw = confirm.getText().toString().trim();
                // Both length checks use 8 as the floor; the upper bound of 20 is enforced only by
                // the pattern in confirm.
                if (newPsw.length() < 8) { //异常
                    T.showShort(getResources().getString(R.string.psw5));
                    return;
                }
                if (confirmPsw.length() < 8) {
                    T.showShort(getResources().getString(R.string.psw6));
                    return;
                }
                if (newPsw.equals(confirmPsw)) { //正常
                    // Example: "abcdefgh" passes both length checks and equality but fails the
                    // pattern because every character is in the A-z range, so the psw3 message
                    // shows; "abc12345" passes and is sent.
                    if (confirm(newPsw)) {
                        getJson(oldPsw, newPsw, confirmPsw);
                    } else {
                        T.showShort(getResources().getString(R.string.psw3));
                    }

                } else { //异常
                    T.showShort(getResources().getString(R.string.psw2));
                }
            }
        }
    };

    private void getJson(String oldPsw, String newPsw, String confirmPsw) {
        // The progress dialog is dismissed in both callbacks, so every way out of the request
        // closes it.
        DialogUtil.getInstance().showProgressDialog(this, getResources().getString(R.string.loading));
        RequestParams params = new RequestParams();
        // The user id comes from stored settings with an empty default, and only the old and new
        // passwords go into the request body.
        params.put("userId", Cfg.loadStr("userId", ""));
        params.put("password", oldPsw);
        params.put("newPwd", newPsw);

        // The endpoint is the stored "regUrl" base joined with the Info.EditPsw path; an unset
        // base leaves only the path.
        XutilsTool.login_Post(Cfg.loadStr("regUrl", "") + Info.EditPsw, params, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(object.toString());
                if (jsonObject.getString("flag").equals("true")) { //成功
                    startActivity(new Intent(FindNewpassActivity.this, LoginActivity.class));
                    MsfService.getInstance().onDestroy();
                    AppManager.getAppManager().finishActivity();
                    T.showShort("修改成功");
                } else {
                    T.showShort(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onFailure(Object object) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * 判断密码：8到20位，不能全是数字、全是字母或全是符号
     */
    public static Boolean confirm(String psw) {
        // Matches the whole input against three negative lookaheads plus a length of 8 to 20: it
        // rejects text made only of digits, only of characters in the A-z range, or only of
        // characters outside A-z and 0-9. A new Pattern is compiled on every call.
        Pattern p = Pattern.compile("^(?!^[0-9]+$)(?!^[A-z]+$)(?!^[^A-z0-9]+$)^.{8,20}$");
        Matcher m = p.matcher(psw);
        return m.matches();
    }
}
