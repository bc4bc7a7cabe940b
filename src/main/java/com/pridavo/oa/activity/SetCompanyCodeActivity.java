/*
 * Lets the user enter a company code and switch the app to that company. On confirm it picks a
 * registration base URL by owner type and posts the code to that server. When the reply holds a
 * non-empty list, it stores the first company's id and name, the code and the base URL in Cfg,
 * wipes login, cache and chat state, closes every activity and opens LoginActivity. Any other
 * reply leaves the stored settings as they are and only shows the server's msg; a network failure
 * just closes the progress dialog.
 */
package com.pridavo.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.db.ChatDbManager;
import com.jalnelor.chatdemo.service.MsfService;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.http.XutilsTool;
import com.pridavo.oa.utils.ACache;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

import java.util.List;

public class SetCompanyCodeActivity extends BaseActivity {
    @BindView(R.id.edt_company_code)
    EditText edtCompanyCode;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(this::back);
        setTitlebarTitle("OA地址");
        // Falls back to a placeholder label when no company has been stored yet.
        tvCompany.setText("当前企业:" + Cfg.loadStr("companyName","暂无企业"));
        // Prefills the code saved by the last successful switch, so the field is empty until one
        // has happened.
        edtCompanyCode.setText(Cfg.loadStr("companyCode",""));
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_set_company_code;
    }

    @OnClick(R.id.tv_sure)
    public void onViewClicked() {
        DialogUtil.getInstance().showProgressDialog(this);
        // Trimmed so stray spaces around the code are not sent; an empty code is still posted.
        String companyCode = edtCompanyCode.getText().toString().trim();
        // The server depends on the owner type of this build. The last branch reuses the regUrl
        // value, which a successful switch here (or SetMyAddressActivity) writes.
        if (getOwner().isTargetOwner("PRIDAVO")) {
            getCompanyId(companyCode, "https://www.office.example");
        } else if (getOwner().isTargetOwner("SAASDZLT")) {
            getCompanyId(companyCode, "http://203.0.113.10:9000");
        } else if (getOwner().isTargetOwner("SAASZYTTY")) {
            getCompanyId(companyCode, "http://203.0.113.20:9001");
        } else if (getOwner().isTargetOwner("SAASJSTTY")) {
            getCompanyId(companyCode, "https://tt-api.office.example");
        } else if (getOwner().isTargetOwner("OATEST")) {
            getCompanyId(companyCode,Cfg.loadStr("regUrl",""));
        }
    }

    /**
     * baseUrl is stored only after the server accepts the code, so a failed lookup keeps the
     * previous address and company.
     */
    public void getCompanyId(String companyCode, String baseUrl) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("custno", companyCode);
        XutilsTool.Post(baseUrl + Info.getCustomInfo, requestParams, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject parseObject = JSON.parseObject(result.toString());
                boolean flag = parseObject.getBoolean("flag");
                if (flag) {
                    JSONArray jsonArray = parseObject.getJSONArray("obj");
                    // Only the first element of obj is used. A missing or empty array is treated
                    // as an unknown code, and the msg is shown both as a toast and in tvCompany.
                    if (jsonArray != null && jsonArray.size() > 0) {
                        DialogUtil.getInstance().dismissProgressDialog();
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        Cfg.saveStr("companyId", jsonObject.getString("oid"));
                        Cfg.saveStr("companyName", jsonObject.getString("name"));
                        Cfg.saveStr("companyCode", companyCode);
                        // Writing the same URL to regUrl and web1 makes SetMyAddressActivity show
                        // it in its first address field and check its first radio button, because
                        // that screen matches regUrl against web1.
                        Cfg.saveStr("regUrl",baseUrl);
                        Cfg.saveStr("web1",baseUrl);
                        tvCompany.setText("当前企业:" + jsonObject.getString("name"));
                        T.showShort("当前企业:" + jsonObject.getString("name"));
                        // The following steps force a fresh login against the new company: the
                        // login flag is turned off, the cache is cleared, the chat service is
                        // stopped, the chat host is reset and stored chat messages are deleted in
                        // the background.
                        Cfg.saveBool("login", false);
                        ACache.get(getApplicationContext()).clear();
                        MsfService.getInstance().onDestroy();
                        ChatConst.XMPP_HOSTOUT="";
                        deleteAllIMMessage();
                        // All activities are finished before LoginActivity starts, so the login
                        // screen is left alone on the back stack. A finishing activity can still
                        // start another.
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(SetCompanyCodeActivity.this, LoginActivity.class));
                    } else {
                        DialogUtil.getInstance().dismissProgressDialog();
                        T.showShort(parseObject.getString("msg"));
                        tvCompany.setText(parseObject.getString("msg"));
                    }
                } else {
                    // When flag is false only a toast is shown, and tvCompany keeps its old text.
                    DialogUtil.getInstance().dismissProgressDialog();
                    T.showShort(parseObject.getString("msg"));
                }
            }

            @Override
            public void onFailure(Object result) {
                // A failed request only closes the dialog; the user gets no message.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }


    /**
     * Runs on a new thread to keep database work off the main thread. It deletes every chat row,
     * reloads, and deletes again if rows remain.
     */
    private void deleteAllIMMessage() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                ChatDbManager chatDbManager = new ChatDbManager();
                chatDbManager.getAbstractDao().deleteAll();
                List list = chatDbManager.loadAll();
                if (list.size() > 0){
                    chatDbManager.getAbstractDao().deleteAll();
                }
            }
        }).start();

    }
}
