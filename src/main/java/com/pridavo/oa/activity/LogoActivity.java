/*
 * Splash screen that shows a logo, checks the network and, when possible, logs the user back in
 * without the login form. bindView calls checkNetworkVersionAndLogin. That path leads to
 * check_version (only with a saved server address and login flag), then loadMainUI,
 * initFingerPrintShow and finally submit, which posts the stored credentials. A successful login
 * is handled by setSaveMsg, which copies the user's data into Cfg, ACache and the static ChatConst
 * fields, and then issues getLogo, getApp and getWaterMark. Only getApp's success opens
 * MainTabActivity and finishes this screen. Most failure paths send the user to LoginActivity, and
 * some also clear the Cfg "login" flag so the next launch skips quick login.
 */
package com.pridavo.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnelor.chatdemo.app.ChatConst;
import com.zaltevan.fingerprintAuthHelper.fingerdialog.FingerView;
import com.zaltevan.fingerprintAuthHelper.fingerdialog.OnItemClickListener;
import com.pridavo.oa.AppUpdateTool;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.MyApplication;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.http.XutilsTool;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.utils.ACache;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.CheckNetwork;
import com.pridavo.oa.utils.ContextUtils;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.UtilsTool;

import java.net.HttpCookie;
import java.util.List;

import org.xutils.http.cookie.DbCookieStore;

public class LogoActivity extends BaseActivity {
    @BindView(R.id.logo_img)
    ImageView logoImg;
    @BindView(R.id.pb_load)
    ProgressBar pbLoad;

    /**
     * Read from Cfg in bindView and turned into the "locales" login parameter by getCurrentLang in
     * submit.
     */
    private String lang;
    /**
     * Download path from the server's app message, handed to the update prompt; it stays empty
     * until check_version gets a response.
     */
    private String filePath = "";

    @Override
    public int getContentLayout() {
        return R.layout.activity_logo;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        MyApplication.isANR = false;
        getOwner().saveCompany(this);
        //避免从桌面启动程序后，会重新实例化入口类的activity
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // The empty branch means "loginFirst" is written only when it is unset and no server
        // address is saved. On a fresh install it becomes true, and on later launches the first
        // test passes and nothing is written.
        if (Cfg.loadBool("loginFirst") || !TextUtils.isEmpty(Cfg.loadStr("regUrl", ""))) {

        } else {
            Cfg.saveBool("loginFirst", true);
        }

        lang = Cfg.loadStr("lang", "");

        String logoUrl = Cfg.loadStr("logo_img", "");
        // A logo URL saved by getLogo after an earlier login takes priority over the bundled
        // image.
        if (!logoUrl.isEmpty())
            UtilsTool.imageloadnormal(this, logoImg, logoUrl, 0);
        else {
            //SAASDZLT 不显示默认logo
            if (!getOwner().isTargetOwner("SAASDZLT"))
                UtilsTool.imageload(this, logoImg, R.mipmap.logo_img);
        }

        checkNetworkVersionAndLogin();

        // This uses the chat module's own Cfg. The stamp is written only when empty, so later
        // launches keep the first recorded time.
        String loginTime = com.jalnelor.chatdemo.utils.Cfg.loadStr(LogoActivity.this, com.jalnelor.chatdemo.utils.Cfg.LOGIN_TIME, "");
        if (TextUtils.isEmpty(loginTime))
            com.jalnelor.chatdemo.utils.Cfg.saveStr(LogoActivity.this, com.jalnelor.chatdemo.utils.Cfg.LOGIN_TIME, System.currentTimeMillis() + "");
    }

    /**
     * 检查网络和软件更新后自动登录
     */
    private void checkNetworkVersionAndLogin() {
        // With no network, only a single-button dialog is shown, and confirming it exits the app.
        // The version check needs both a saved regUrl and the "login" flag. Otherwise loadMainUI
        // decides between quick login and the login screen.
        if (CheckNetwork.isNetworkConnected(this)) {
            if (!TextUtils.isEmpty(Cfg.loadStr("regUrl", "")) && Cfg.loadBool("login", false))
                check_version();//判断升级
            else
                loadMainUI();//登录
        } else
            MyDialogTool.showSigleDialog(this, getString(R.string.err_msg_upload), false, new MyDialogTool.DialogCallBack() {
                @Override
                public void setOnConfrimListener() {
                    AppManager.getAppManager().AppExit(LogoActivity.this);
                }

                @Override
                public void setOnCancelListener() {

                }
            });
    }

    //版本更新
    private void check_version() {
        // The bar stays visible while the request runs; each branch below either hides it or moves
        // on to login.
        pbLoad.setVisibility(View.VISIBLE);
        final String local_version = UtilsTool.getVersionName(this);
        RequestGet("/sys/getAPPMessage", null, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject json = JSON.parseObject(response.toString());
                // filePath is read before the flag is checked, so it is taken from "object" even
                // when the flag is not "true".
                filePath = json.getJSONObject("object").getString("filePath");
                if (json.getString("flag").equals("true")) {
                    String server_version = json.getJSONObject("object").getString("softVersionAndroidNO");
                    String updateTitle = String.format(getString(R.string.update_tip), server_version);
                    // Identical strings skip compareVerson. When they differ, the prompt is shown
                    // only if compareVerson(server, local) returns true; otherwise login goes
                    // ahead as if the app were current.
                    if (local_version.equals(server_version)) {
                        loadMainUI();
                    } else {
                        if (compareVerson(server_version, local_version)) {
                            pbLoad.setVisibility(View.GONE);
                            String massage = json.getJSONObject("object").getString("softVersionAndroidMsg");
                            AppUpdateTool.Builder builder = new AppUpdateTool.Builder();
                            // Declining the update shows the bar again and continues with login.
                            // Otherwise tipsUpdate takes over and this callback starts nothing
                            // more.
                            builder.setCancelUpdateLisenter(() -> {
                                pbLoad.setVisibility(View.VISIBLE);
                                loadMainUI();
                            }).setContext(mContext).build().tipsUpdate(updateTitle, massage, filePath);
                        } else {
                            loadMainUI();
                        }
                    }
                } else {
                    // A non-"true" flag only hides the bar; no login or navigation is started from
                    // here.
                    pbLoad.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Object ex) {
                pbLoad.setVisibility(View.GONE);
                // Clearing the flag makes the next launch go straight to the login screen instead
                // of checking the version.
                Cfg.saveBool("login", false);
                Intent intent = new Intent(LogoActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

    }

    private void loadMainUI() {
        // The "login" flag chooses the path: true goes through the fingerprint gate to submit,
        // false opens the login form.
        if (Cfg.loadBool("login", false)) {
            Quick_login();
        } else {
            intentLogin();
        }
    }


    //        快速登录
    public void Quick_login() {
        // Quick login only delegates to the fingerprint gate, which calls submit.
        initFingerPrintShow();
    }


    /**
     * Re-logs in with credentials saved in Cfg: username from "byname", the company id as loginId,
     * the push token stored under "hhh" and the device UUID. The request goes to regUrl plus
     * Info.LoginUrl.
     */
    private void submit() {
        String get_push_token = Cfg.loadStr("hhh", "");

        RequestParams params = new RequestParams();
        params.put("username", Cfg.loadStr("byname", ""));
        params.put("password", Cfg.loadStr("password", ""));
        params.put("locales", getCurrentLang(lang));
        params.put("loginId", Cfg.loadStr("companyId", ""));
        params.put("userAgent", "android");

        params.put("pushToken", get_push_token);
        params.put("Device", ContextUtils.getDeviceUUID());
        String regUrl = Cfg.loadStr("regUrl", "");

        XutilsTool.login_Post(regUrl + Info.LoginUrl, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject json = JSON.parseObject(response.toString());
                if (json.getString("flag").equals("true")) {
                    // As LoginActivity does: web pages are sent this login's token.
                    Cfg.saveStr("JSESSIONID1", json.getString("token"));

                    ///////////设置cookis工具类
                    List<HttpCookie> httpCookies = DbCookieStore.INSTANCE.getCookies();
                    // Copies the value of any cookie named JSESSIONID1 into Cfg "JSESSIONID". If
                    // several match, the last one wins; if none match, the stored value is left as
                    // it was.
                    for (HttpCookie cookie : httpCookies) {
                        if ("JSESSIONID1".equals(cookie.getName())) {
                            String value = cookie.getValue();
                            Cfg.saveStr("JSESSIONID", value);
                        }
                    }

                    synCookies(regUrl);

                    // setSaveMsg runs synchronously, so the user fields and ChatConst are set
                    // before the three requests below are issued.
                    setSaveMsg(json);
                    getLogo();
                    getApp();
                    getWaterMark();
                } else {
                    pbLoad.setVisibility(View.GONE);
                    // A rejected login shows the server's code and message and opens the login
                    // form, but, unlike onFailure, keeps the "login" flag set.
                    T.showShort("错误代码" + json.getString("code") + json.getString("msg"));
                    Intent intent = new Intent(LogoActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Object ex) {
                pbLoad.setVisibility(View.GONE);
                Intent intent = new Intent(LogoActivity.this, LoginActivity.class);
                startActivity(intent);
                AppManager.getAppManager().finishActivity();
                // On a network failure the flag is cleared, so the next launch also goes to the
                // login form.
                Cfg.saveBool("login", false);
            }
        });

    }

    /**
     * Parses "object" into a UserBean, caches it in ACache under "userBean" and mirrors its fields
     * into Cfg keys. "name" gets "、" appended to the user name, and "is_admin" stores the same
     * value as "userPriv".
     */
    public void setSaveMsg(JSONObject json) {

        UserBean userBean = JSON.parseObject(json.getJSONObject("object").toString(), UserBean.class);

        ACache.get(getApplicationContext()).put("userBean", userBean);

        Cfg.saveStr("byname", userBean.getByname());
        Cfg.saveStr("deptName", userBean.getDeptName());
        Cfg.saveStr("uid", userBean.getUid());
        Cfg.saveStr("userId", userBean.getUserId());
        Cfg.saveStr("userName", userBean.getUserName());
        Cfg.saveStr("name", userBean.getUserName() + "、");
        Cfg.saveStr("avatar", userBean.getAvatar());
        Cfg.saveStr("userPrivName", userBean.getUserPrivName());
        Cfg.saveStr("sex", userBean.getSex());
        Cfg.saveStr("deptId", userBean.getDeptId());
        Cfg.saveStr("brithday", userBean.getBirthday());
        Cfg.saveStr("userPriv", userBean.getUserPriv());
        //保存公司名称，后续获取
        Cfg.saveStr("companyName", json.getJSONObject("object").getString("companyName"));
        //保存标题文字
        Cfg.saveStr("interfaceTitle", json.getJSONObject("object").getString("interfaceTitle"));
        Cfg.saveStr("is_admin", userBean.getUserPriv());
        // Collapses a comma-separated privilege list to "1" when it contains that entry; see
        // getOtherPrive.
        String otherPrive = getOtherPrive(userBean.getUserPrivOther());
        Cfg.saveStr("userPrivOther", otherPrive);
        //im模块

        ChatConst.companyId = Cfg.loadStr("companyId", "") + "pq";
        // Chat ids are the stored company id plus "pq", then the user's uid. For example, company
        // "12" and uid "7" give companyId "12pq" and uid "12pq7".
        ChatConst.uid = ChatConst.companyId + userBean.getUid();
        ChatConst.username = userBean.getUserName();
        ChatConst.databaseName = "xoa";
        ChatConst.host = Cfg.loadStr("regUrl", "");
        // A gimHost from the server wins; when it is blank, the host part of regUrl is used
        // instead.
        String gimHost = json.getJSONObject("object").getString("gimHost");
        if (!TextUtils.isEmpty(gimHost))
            ChatConst.XMPP_HOSTOUT = gimHost;
        else
            ChatConst.XMPP_HOSTOUT = splitIp();//获取域名或Ip设置聊天服务器地址
        String gimPort = json.getJSONObject("object").getString("gimPort");
        // A blank port falls back to 5222. Any other value goes through Integer.valueOf, which
        // throws NumberFormatException for non-numeric text.
        if (TextUtils.isEmpty(gimPort))
            ChatConst.XMPP_PORT = 5222;
        else
            ChatConst.XMPP_PORT = Integer.valueOf(gimPort);
        // A null avatar, or the values "0" or "1", leave the chat avatar empty. Any other value
        // becomes regUrl plus Info.icon plus the avatar string.
        if (userBean.getAvatar() != null) {
            if (userBean.getAvatar().equals("0") || userBean.getAvatar().equals("1")) {
                ChatConst.avatar = "";
            } else {
                ChatConst.avatar = Cfg.loadStr("regUrl", "") + Info.icon + userBean.getAvatar();
            }
        } else {
            ChatConst.avatar = "";
        }
    }

    /**
     * The cached app list is replaced only on a "true" flag, and only then does navigation to
     * MainTabActivity happen. A failure just hides the bar.
     */
    public void getApp() {
        RequestParams params = new RequestParams();
        RequestGet(Info.GETAPP, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject jsonApp = JSON.parseObject(response.toString());
                if (jsonApp.getString("flag").equals("true")) {
                    //更新应用列表缓存
                    ACache.get(getApplicationContext()).remove("appBean");
                    ACache.get(getApplicationContext()).put("appBean", jsonApp.getJSONArray("obj").toString());

                    Intent intent = new Intent(LogoActivity.this, MainTabActivity.class);
                    startActivity(intent);
                    AppManager.getAppManager().finishActivity(LogoActivity.this);
                }

            }

            @Override
            public void onFailure(Object ex) {
                pbLoad.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Finishing here keeps this splash screen out of the back stack behind the login form.
     */
    public void intentLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls return it rather than the launch
        // intent.
        setIntent(intent);
    }

    //域名//IP//分离

    public String splitIp() {
        String host;
        String ip = Cfg.loadStr("regUrl", "");
        if (ip.contains("http://") || ip.contains("https://")) {
            host = ip.replace("http://", "").replace("https://", "");
        } else {
            host = ip;
        }
        if (host.contains(":")) {
            return host.substring(0, host.indexOf(":"));
        } else {
            return host;
        }
    }

    /**
     * Stores the first "attUrl" of "attachment3" as "logo_img" and of "attachment4" as
     * "login_icon", each prefixed with regUrl and "/xs?". An empty array clears the key, and a
     * failed request leaves both keys unchanged.
     */
    public void getLogo() {
        RequestGet("/sys/getInterfaceInfo", null, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject json = JSON.parseObject(response.toString());
                JSONArray logoAttachments = json.getJSONObject("object").getJSONArray("attachment3");
                JSONArray loginIconAttachments = json.getJSONObject("object").getJSONArray("attachment4");
                String url = Cfg.loadStr("regUrl", "");
                String icon = "/xs?";
                if (logoAttachments.size() != 0) {
                    String attUrl = logoAttachments.getJSONObject(0).getString("attUrl");
                    Cfg.saveStr("logo_img", url + icon + attUrl);
                } else {
                    Cfg.saveStr("logo_img", "");
                }
                if (loginIconAttachments.size() != 0) {
                    String attUrl = loginIconAttachments.getJSONObject(0).getString("attUrl");
                    Cfg.saveStr("login_icon", url + icon + attUrl);
                } else {
                    Cfg.saveStr("login_icon", "");
                }

            }

            @Override
            public void onFailure(Object ex) {

            }
        });
    }

    /**
     * The watermark text comes from "msg" on a "true" flag. A false flag or a failed request
     * stores "" instead.
     */
    public void getWaterMark() {
        RequestGet("/commonInfo/selectWatermarkTxt", new RequestParams(), new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject obj = JSON.parseObject(response.toString());
                if (obj.getString("flag").equals("true")) {
                    Cfg.saveStr("waterMarkStr", obj.getString("msg"));
                } else {
                    Cfg.saveStr("waterMarkStr", "");
                }
            }

            @Override
            public void onFailure(Object ex) {
                Cfg.saveStr("waterMarkStr", "");
            }
        });
    }


    /**
     * Returns "1" when a comma-separated list has an element equal to "1", and otherwise returns
     * the input unchanged. For example, "3,1,5" gives "1", "3,5" stays "3,5", and "1" stays "1".
     */
    public String getOtherPrive(String other) {
        String otherStr = other;
        if (otherStr.contains(",")) {
            String[] split = otherStr.split(",");
            for (String s : split) {
                if (s.equals("1"))
                    otherStr = s;
            }
        }
        return otherStr;
    }

    /**
     * 初始化弹出指纹登录
     */
    private void initFingerPrintShow() {
        long nowTime = System.currentTimeMillis();
        // The last exit time defaults to now, so when nothing is stored both times are equal when
        // passed to the 30-second (30 * 1000 ms) check.
        long lastExitTime = Cfg.loadLong(MyApplication.ApplastExitTime, nowTime);
        boolean timeIsMoreDiffValue = DateUtils.TimeIsMoreDiffValue(lastExitTime, nowTime, 30 * 1000);
        // The fingerprint prompt needs both the time check to pass and "useFingerPrint" to be
        // enabled; otherwise submit runs at once.
        if (timeIsMoreDiffValue && Cfg.loadBool("useFingerPrint", false)) {
            new FingerView("请验证指纹", getString(R.string.text_cancel), mContext, new OnItemClickListener() {
                @Override
                public void onItemClick(Object obj, int position) {
                    // Position 0 continues the login, stamps the exit time and clears the
                    // fingerprint lock. Any other position clears the "login" flag and opens the
                    // login form.
                    if (position != 0) {
                        Cfg.saveBool("login", false);
                        intentLogin();
                    } else {
                        submit();
                        Cfg.saveLong(MyApplication.ApplastExitTime, System.currentTimeMillis());
                        ((BaseActivity) mContext).setPrintFingerLocked(false);
                    }
                }
            }).setCancelable(false).show();
            ((BaseActivity) mContext).setPrintFingerLocked(true);
        } else {
            // Stamping the exit time here and after a passed prompt resets the 30-second window
            // used on the next launch.
            submit();
            Cfg.saveLong(MyApplication.ApplastExitTime, System.currentTimeMillis());
        }
    }

    @Override
    protected void onDestroy() {
        pbLoad.setVisibility(View.GONE);
        super.onDestroy();
    }
}
