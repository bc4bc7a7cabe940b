/*
 * Signs a user in and hands over to the main screen. On creation it refills the account name,
 * password and logo from Cfg and picks a background and layout for the app owner. A tap on the
 * login button checks that a company code or server address is set, then posts the credentials to
 * the regUrl base plus the login path. On a true flag it copies the session cookie, stores the
 * user fields in Cfg and ACache, fills the static ChatConst chat settings, and starts three
 * follow-up GETs for the logo, the app list and the watermark. Only a true app-list reply opens
 * MainTabActivity, and each failure path calls uiIsLogining(false) to unlock the form.
 */
package com.pridavo.oa.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.db.ChatDbManager;
import com.jalnelor.chatdemo.utils.LogWriteUtils;
import com.pridavo.oa.AppOwnerTool;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.MyApplication;
import com.pridavo.oa.R;
import com.pridavo.oa.content.LanguageSettingActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.http.XutilsTool;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.utils.ACache;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.ContextUtils;
import com.pridavo.oa.utils.FileUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.StatusBarUtils;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.NoticeView;
import com.pridavo.oa.widget.view.ClearEditText;

import java.net.HttpCookie;
import java.util.Arrays;

import org.xutils.http.cookie.DbCookieStore;

/**
 * 登录.
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.ib_net_address)
    ImageButton ibNetAddress;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.edt_name)
    ClearEditText edtName;
    @BindView(R.id.edt_pass)
    ClearEditText edtPass;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.pb_load)
    ProgressBar pbLoad;
    @BindView(R.id.btn_lang)
    TextView btnLang;
    @BindView(R.id.tv_pls_donot_upload_private_files)
    TextView tvTips;

    /**
     * Language code read from Cfg in bindView; submit passes it through getCurrentLang to build
     * the locales parameter.
     */
    private String lang = "";
    @BindView(R.id.rl_login_bg)
    RelativeLayout rlLoginBg;
    @BindView(R.id.ll_account_container)
    LinearLayout llAccountContainer;
    private RelativeLayout rl_notice;
    private NoticeView vNotice;
    private ImageView iv_close;
    /**
     * Texts cycled by the notice banner; its click handler shows the entry at the banner's current
     * index.
     */
    public String[] notices = {"伪装者:胡歌演绎'痞子特工'",};
    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * is always treated as more than 2000 ms after the last one.
     */
    private long exitTime = 0;

    @Override
    public int getContentLayout() {
        return R.layout.activity_login;
    }

    /**
     * initAppOwnerUrl is called before initView, whose logo and background choices query the owner
     * tool.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        //设置状态栏为透明颜色
        StatusBarUtils.setWindowStatusBarTranslucent(this);
        lang = Cfg.loadStr("lang", "");
        getOwner().initAppOwnerUrl();
        initView();
    }

    /**
     * Acts only when isSassOwner is true: it starts the banner, shows its container after a 2000
     * ms delay, and lets the close icon hide the container again.
     */
    private void initNotice() {
        if (getOwner().isSassOwner()) {
            rl_notice = mRootView.findViewById(R.id.rl_notice);
            iv_close = mRootView.findViewById(R.id.iv_close);
            vNotice = mRootView.findViewById(R.id.notice);
            vNotice.start(Arrays.asList(notices));
            new Handler().postDelayed(() -> rl_notice.setVisibility(View.VISIBLE),
                    2000);

            vNotice.setOnClickListener(view -> Toast
                    .makeText(this, notices[vNotice.getIndex()],
                            Toast.LENGTH_SHORT)
                    .show());

            iv_close.setOnClickListener(view -> rl_notice.setVisibility(View.GONE));
        }
    }

    /**
     * Fills the form from values setSaveMsg stored on the last successful login, so a returning
     * user finds the account and password already entered.
     */
    private void initView() {
        edtName.setText(Cfg.loadStr("byname", ""));

        edtPass.setText(Cfg.loadStr("password", ""));
        String login_icon = Cfg.loadStr("login_icon", "");
        // A login_icon URL saved by getLogo takes priority; otherwise the bundled logo is loaded,
        // except for owner SAASDZLT, where the image view keeps what the layout gives it.
        if (!login_icon.isEmpty()) {
            UtilsTool.imageloadnormal(LoginActivity.this,
                    ivLogo, login_icon, 0);
        } else {
            if (!getOwner().isTargetOwner("SAASDZLT")) {
                UtilsTool.imageload(LoginActivity.this,
                        ivLogo, R.mipmap.logo_icon);
            }
        }
        tvTips.setVisibility(View.VISIBLE);

        // This owner gets its own background, a 200x150 dp logo with a 200 dp bottom margin, and
        // an account container pushed down by 120 dp; each dp value is turned into pixels for the
        // device density.
        if (getOwner().isTargetOwner("NLGJBHQGLJ")) {
            rlLoginBg.setBackground(getResources().getDrawable(R.mipmap.background_gdnlgjbhq));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ContextUtils.dip2px(this, 200),
                    ContextUtils.dip2px(this, 150));
            params.setMargins(0 , 0, 0 , ContextUtils.dip2px(this, 200));
            ivLogo.setLayoutParams(params);
            LinearLayout.LayoutParams containerParams  = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            containerParams.setMargins(0  , ContextUtils.dip2px(this, 120), 0 , ContextUtils.dip2px(this, 10));
            llAccountContainer.setLayoutParams(containerParams);
        }else{
            rlLoginBg.setBackground(getResources().getDrawable(R.mipmap.background));
        }
    }

    /**
     * Locks the form and then posts the credentials; the target URL is regUrl with Info.LoginUrl
     * appended, and the stored companyId is sent as loginId.
     */
    private void submit() {
        // Push token stored under the key hhh; an empty string is sent when none has been saved.
        final String pushToken = Cfg.loadStr("hhh", "");
        uiIsLogining(true);
        RequestParams params = new RequestParams();
        params.put("username", edtName.getText().toString().trim());
        params.put("password", edtPass.getText().toString().trim());
        params.put("loginId", Cfg.loadStr("companyId", ""));
        params.put("userAgent", "android");
        params.put("clientVersion", UtilsTool.getVersionName(this));
        params.put("clientType", "android");
        params.put("locales", getCurrentLang(lang));
        params.put("pushToken", pushToken);
        params.put("Device", ContextUtils.getDeviceUUID());

        final String baseIp = Cfg.loadStr("regUrl", "");
        LogWriteUtils.saveContent2File("start-login：log-url=" + baseIp + Info.LoginUrl);
        XutilsTool.login_Post(baseIp + Info.LoginUrl, params,
                new RequestListener() {

                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onSuccess(Object result) {
                        JSONObject json = JSON.parseObject(result.toString());
                        // The token field is written as JSESSIONID1 before the flag is checked, so
                        // this write happens for both true and false replies.
                        Cfg.saveStr("JSESSIONID1", json.getString("token"));
                        if (json.getString("flag").equals("true")) {//账号密码正确
                            // Copies the value of the cookie named JSESSIONID1 from the xUtils
                            // cookie store into Cfg as JSESSIONID; if several match the last one
                            // wins, and if none match the old value stays.
                            for (HttpCookie cookie : DbCookieStore.INSTANCE.getCookies()) {
                                if ("JSESSIONID1".equals(cookie.getName())) {
                                    Cfg.saveStr("JSESSIONID", cookie.getValue());
                                }

                            }
                            JSONObject userObject = json.getJSONObject("object");
                            // A missing or empty isFriends is stored as 0.
                            if (TextUtils.isEmpty(userObject.getString("isFriends"))) {
                                Cfg.saveStr("isFriends", "0");
                            } else {
                                Cfg.saveStr("isFriends", userObject.getString("isFriends"));
                            }

                            // clear_uid holds the uid of the last signed-in user; the first login
                            // only records it, and a login with a different uid replaces it and
                            // wipes the local chat messages of the previous user.
                            String clear_uid = Cfg.loadStr("clear_uid", "");
                            if (TextUtils.isEmpty(clear_uid)) {
                                Cfg.saveStr("clear_uid", userObject.getString("uid"));
                            } else {
                                if (!TextUtils.equals(clear_uid, userObject.getString("uid"))) {
                                    Cfg.saveStr("clear_uid", userObject.getString("uid"));
                                    //如果不相等 则清除本地IM消息
                                    deleteAllIMMessage();
                                }
                            }

                            // setSaveMsg runs before the follow-up requests so the user data and
                            // chat settings are already stored; of those requests only getApp
                            // leaves this screen.
                            synCookies(baseIp);
                            setSaveMsg(json);
                            getLogo();
                            getApp();
                            getWaterMark();
                        } else {
                            uiIsLogining(false);
                            // Shows the server code followed by its message after unlocking the
                            // form.
                            com.pridavo.oa.utils.T.showShort("错误代码" + json.getString("code") + json.getString("msg"));
                        }

                        // Runs for true and false replies alike; the chat module's LOGIN_TIME is
                        // set to the current millis only while it is empty.
                        if (TextUtils.isEmpty(com.jalnelor.chatdemo.utils.Cfg.loadStr(LoginActivity.this,
                                com.jalnelor.chatdemo.utils.Cfg.LOGIN_TIME, ""))) {
                            com.jalnelor.chatdemo.utils.Cfg.saveStr(LoginActivity.this,
                                    com.jalnelor.chatdemo.utils.Cfg.LOGIN_TIME, "" + System.currentTimeMillis());
                        }

                        // ChatConst.host is set by setSaveMsg on success or kept from an earlier
                        // login; FileUtil.deleteFile runs whenever it contains this text.
                        if (!TextUtils.isEmpty(ChatConst.host)) {
                            if (ChatConst.host.contains("jinhuijiu")) {
                                FileUtil.deleteFile();
                            }
                        }

                        // Records this login time under the application's last-exit-time key.
                        Cfg.saveLong(MyApplication.ApplastExitTime,
                                System.currentTimeMillis());

                    }

                    @Override
                    public void onFailure(Object error) {
                        // Network or request failure: the form is unlocked and no message is
                        // shown.
                        uiIsLogining(false);
                    }
                });

    }

    /**
     * Clears the chat message table on a background thread to keep database work off the UI
     * thread; deleteAll runs a second time if rows remain after the first pass.
     */
    private void deleteAllIMMessage() {
        new Thread(() -> {
            ChatDbManager dbManager = new ChatDbManager();
            dbManager.getAbstractDao().deleteAll();
            if (dbManager.loadAll().size() > 0) {
                dbManager.getAbstractDao().deleteAll();
            }
        }).start();

    }

    /**
     * Maps the reply's object to UserBean, caches the whole bean in ACache under userBean, and
     * copies single fields into Cfg for code that reads them by key.
     */
    public void setSaveMsg(JSONObject json) {
        UserBean userBean = JSON.parseObject(json.getJSONObject("object").toString(),
                UserBean.class);
        ACache.get(getApplicationContext()).put(
                "userBean", userBean);

        //保存部分字段
        Cfg.saveStr("byname", userBean.getByname());
        Cfg.saveStr("deptName", userBean.getDeptName());
        Cfg.saveStr("uid", userBean.getUid());
        Cfg.saveStr("userId", userBean.getUserId());
        Cfg.saveStr("userName", userBean.getUserName());
        // name is the user name with a trailing 、 separator, e.g. abc becomes abc、.
        Cfg.saveStr("name", userBean.getUserName() + "、");
        Cfg.saveStr("brithday", userBean.getBirthday());
        Cfg.saveStr("avatar", userBean.getAvatar());
        Cfg.saveStr("userPrivName", userBean.getUserPrivName());
        Cfg.saveStr("sex", userBean.getSex());
        Cfg.saveStr("deptId", userBean.getDeptId());
        Cfg.saveStr("userPriv", userBean.getUserPriv());
        Cfg.saveStr("companyName", json.getJSONObject("object").getString("companyName"));
        Cfg.saveStr("interfaceTitle", json.getJSONObject("object").getString("interfaceTitle"));
        // is_admin is given the same userPriv value as the userPriv key.
        Cfg.saveStr("is_admin", userBean.getUserPriv());
        // Null or empty becomes an empty string; otherwise getOtherPrive reduces a comma list that
        // contains 1 to just 1.
        if (userBean.getUserPrivOther() == null || "".equals(userBean.getUserPrivOther())) {
            Cfg.saveStr("userPrivOther", "");
        } else {
            Cfg.saveStr("userPrivOther",
                    getOtherPrive(userBean.getUserPrivOther()));
        }
        String companyId = Cfg.loadStr("companyId", "");

        // Chat identity: the company id with pq appended, and uid as that prefix plus the user
        // uid, e.g. companyId 12 and uid 7 give 12pq and 12pq7.
        ChatConst.companyId = companyId + "pq";
        ChatConst.uid = ChatConst.companyId + userBean.getUid();
        ChatConst.username = userBean.getUserName();
        ChatConst.host = Cfg.loadStr("regUrl", "");
        ChatConst.databaseName = "xoa";

        // Saved here so initView can refill the password on the next start.
        Cfg.saveStr("password", edtPass.getText().toString().trim());

        // The chat host comes from gimHost, or from the host part of regUrl through splitIp when
        // gimHost is empty.
        final String gimHost = json.getJSONObject("object").getString("gimHost");
        if (!TextUtils.isEmpty(gimHost)) {
            ChatConst.XMPP_HOSTOUT = gimHost;
        } else {
            ChatConst.XMPP_HOSTOUT = splitIp();
        }

        // Port 5222 is used when gimPort is empty; a non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        final String gimPort = json.getJSONObject("object").getString("gimPort");
        if (TextUtils.isEmpty(gimPort)) {
            ChatConst.XMPP_PORT = 5222;
        } else {
            ChatConst.XMPP_PORT = Integer.valueOf(gimPort);
        }

        // An empty avatar, 0 or 1 leaves the chat avatar URL empty; any other value is appended to
        // regUrl plus Info.icon.
        if (!TextUtils.isEmpty(userBean.getAvatar())) {
            if (!userBean.getAvatar().equals("0") && !userBean.getAvatar().equals("1")) {
                ChatConst.avatar = Cfg.loadStr("regUrl", "") + Info.icon + userBean.getAvatar();
            } else {
                ChatConst.avatar = "";
            }
        } else {
            ChatConst.avatar = "";
        }

        LogWriteUtils.saveContent2File("ip-" + ChatConst.XMPP_HOSTOUT + ",port-" + ChatConst.XMPP_PORT + ",uid-" + userBean.getUid() + ",companyId-" + companyId);
    }

    /**
     * Last step of a login: a true flag replaces appBean in ACache with the obj array, starts
     * MainTabActivity, sets login to true in Cfg and calls finishActivity on AppManager; any other
     * reply or a failure unlocks the form.
     */
    public void getApp() {
        RequestParams params = new RequestParams();
        RequestGet(Info.GETAPP, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject json = JSON.parseObject(result.toString());
                if (json.getString("flag").equals("true")) {
                    pbLoad.setVisibility(View.GONE);
                    btnLogin.setText("登录成功");
                    ACache.get(getApplicationContext()).remove(
                            "appBean");
                    ACache.get(getApplicationContext()).put("appBean",
                            json.getJSONArray("obj").toString());
                    Intent startMain = new Intent(LoginActivity.this,
                            MainTabActivity.class);

                    startActivity(startMain);

                    Cfg.saveBool("login", true);
                    AppManager.getAppManager().finishActivity();
                } else {
                    uiIsLogining(false);
                }
            }

            @Override
            public void onFailure(Object error) {
                uiIsLogining(false);
            }
        });
    }

    /**
     * 获取水印文字
     */
    public void getWaterMark() {
        // A true flag stores msg as the watermark text; any other reply or failure stores an empty
        // string, so text from an earlier login is not kept.
        RequestParams params = new RequestParams();
        RequestGet("/commonInfo/selectWatermarkTxt", params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject json = JSON.parseObject(result.toString());
                if (json.getString("flag").equals("true")) {
                    Cfg.saveStr("waterMarkStr", json.getString("msg"));
                } else {
                    Cfg.saveStr("waterMarkStr", "");
                }
            }

            @Override
            public void onFailure(Object error) {
                Cfg.saveStr("waterMarkStr", "");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Double press to exit: a back press more than 2000 ms after the last hint shows the hint and
     * records the time, and one within 2000 ms exits through AppManager. Example: presses at 10000
     * and 11500 exit, while presses at 10000 and 12500 each show the hint.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.text_exit), Toast.LENGTH_SHORT)
                        .show();
                exitTime = System.currentTimeMillis();
                return false;
            } else {
                AppManager.getAppManager().AppExit(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 进行截取ip
     */
    public String splitIp() {
        String url = Cfg.loadStr("regUrl", "");
        if (url.contains("http://") || url.contains("https://")) {
            url = url.replace("http://", "").replace("https://", "");
        }
        if (url.contains(":")) {
            int position = url.indexOf(":");
            return url.substring(0, position);
        } else {
            return url;
        }
    }

    /**
     * Takes the first attUrl of attachment3 and of attachment4, joins each to regUrl plus /xs?,
     * and saves them as logo_img and login_icon; an empty array clears the matching key.
     */
    public void getLogo() {
        RequestGet("/sys/getInterfaceInfo", null, new RequestListener() {
            @Override
            public void onSuccess(Object result) {

                JSONObject json = JSON.parseObject(result.toString());
                JSONArray attachment3 = json.getJSONObject("object").getJSONArray("attachment3");
                JSONArray attachment4 = json.getJSONObject("object").getJSONArray("attachment4");

                String baseUrl = Cfg.loadStr("regUrl", "") + "/xs?";

                if (attachment3.size() != 0) {
                    String logo_img = baseUrl + attachment3.getJSONObject(0).getString("attUrl");
                    Cfg.saveStr("logo_img", logo_img);

                } else {
                    Cfg.saveStr("logo_img", "");
                }
                // The login logo is also shown at once, with the bundled logo as placeholder.
                if (attachment4.size() != 0) {//login的logo图
                    final String login_icon = baseUrl + attachment4.getJSONObject(0).getString("attUrl");
                    Cfg.saveStr("login_icon", login_icon);

                    UtilsTool.imageloadnormal(LoginActivity.this,
                            ivLogo, login_icon, R.mipmap.logo_icon);
                } else {
                    // Same owner exception as in initView: for SAASDZLT both the saved key and the
                    // image are left untouched.
                    if (!getOwner().isTargetOwner("SAASDZLT")) {
                        Cfg.saveStr("login_icon", "");
                        UtilsTool.imageload(LoginActivity.this,
                                ivLogo, R.mipmap.logo_icon);
                    }
                }
            }

            // A failed request leaves the saved logo keys and the shown image as they were.
            @Override
            public void onFailure(Object error) {

            }
        });
    }

    /**
     * 逗号分隔的权限中含有"1"时返回"1"，否则原样返回
     */
    public String getOtherPrive(String otherPriv) {

        // Examples: 3,1,5 gives 1 and 3,5 stays 3,5; a value with no comma, even a lone 1, is
        // returned unchanged.
        if (otherPriv.contains(",")) {
            String[] s = otherPriv.split(",");

            for (String s1 : s) {
                if (s1.equals("1")) {
                    otherPriv = s1;
                }
            }
        }
        return otherPriv;
    }

    @OnClick({R.id.ib_net_address, R.id.btn_login, R.id.btn_lang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_net_address:
                if (getOwner().isSassOwner()) {
                    startActivity(new Intent(LoginActivity.this, SetCompanyCodeActivity.class));
                } else if (getOwner().isTargetOwner("OATEST")) {
                    startActivity(new Intent(LoginActivity.this, SetCompanyCodeActivity.class));
                    startActivity(new Intent(LoginActivity.this, SetMyAddressActivity.class));
                } else {
                    startActivity(new Intent(LoginActivity.this, SetMyAddressActivity.class));
                }
                break;
            case R.id.btn_login:
                // Login preconditions: owner PRIDAVO needs a regUrl, every other owner needs a
                // companyId. An empty account name only shows a hint; the password is not checked.
                if (AppOwnerTool.getInstance().isTargetOwner("PRIDAVO")) {
                    if(TextUtils.isEmpty(Cfg.loadStr("regUrl",""))){
                        com.pridavo.oa.utils.T.showShort("请设置企业编码");
                        return;
                    }
                }else {
                    if (TextUtils.isEmpty(Cfg.loadStr("companyId", ""))) {
                        com.pridavo.oa.utils.T.showShort(getString(R.string.choosecompany));
                        return;
                    }
                }
                if (edtName.getText().toString().trim().isEmpty()) {
                    com.pridavo.oa.utils.T.showShort(getString(R.string.loginJudge));
                } else {
                    submit();
                }
                break;
            case R.id.btn_lang://语言切换
                Intent langIntent = new Intent(LoginActivity.this, LanguageSettingActivity.class);
                langIntent.putExtra("flag", "login");
                // CLEAR_TOP removes activities above an existing LanguageSettingActivity in the
                // task instead of stacking a new one on them; the extra flag is set to login.
                langIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(langIntent);
                break;
        }
    }

    /**
     * Single switch for the busy state: true shows the progress bar, blanks the button text and
     * disables both fields, while false restores the 登录 label and re-enables them.
     */
    private void uiIsLogining(boolean isLogining) {
        pbLoad.setVisibility(isLogining ? View.VISIBLE : View.GONE);
        btnLogin.setText(isLogining ? "" : "登录");
        edtName.setEnabled(!isLogining);
        edtPass.setEnabled(!isLogining);
    }

}
