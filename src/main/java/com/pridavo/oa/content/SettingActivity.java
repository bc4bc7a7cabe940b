/*
 * Drives the settings screen: it shows the installed version and marks it when the server reports
 * a newer one, shows and clears the cache size, and toggles a fingerprint preference stored in
 * Cfg. Every tap on a row or button goes through onClick, which dispatches on the view id to
 * another screen, a confirm dialog or an update check. Logging out is confirmed first and posts to
 * /logOut; only on success are caches and login state wiped, push unregistered and LoginActivity
 * started. Cache work runs through RxTask, whose onBefore and onResult show and hide pbLoadCache
 * around onTask.
 */
package com.pridavo.oa.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.db.ChatDbManager;
import com.jalnelor.chatdemo.service.MsfService;
import com.jalnelor.chatdemo.utils.LogWriteUtils;
import com.zaltevan.fingerprintAuthHelper.fingerdialog.FingerView;
import com.pridavo.oa.AppUpdateTool;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.LoginActivity;
import com.pridavo.oa.activity.SetCompanyCodeActivity;
import com.pridavo.oa.activity.SetMyAddressActivity;
import com.pridavo.oa.activity.settings.AssetsFileListActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.http.XutilsTool;
import com.pridavo.oa.push.NotificationUtils;
import com.pridavo.oa.rxjava.RxTask;
import com.pridavo.oa.utils.ACache;
import com.pridavo.oa.utils.AlertUtil;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.FCache;
import com.pridavo.oa.utils.FileUtil;
import com.pridavo.oa.utils.MobileInfoUtils;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.UtilsTool;
import com.xiaomi.mipush.sdk.MiPushClient;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag shared by every message of the push unregistration in unRegisterPushService().
     */
    private static final String PUSH_LOG = "PUSH_LOG";
    /**
     * Cfg key of the boolean fingerprint preference; it is read with default false and written
     * only by initFingerPrint and fingerDialog.
     */
    private static String CfgUseFingerPrint = "useFingerPrint";


    @BindView(R.id.ll_normal_program)
    LinearLayout llNormalProgram;
    @BindView(R.id.ll_notice_manage_self_start)
    LinearLayout llNoticeManageSelfStart;
    @BindView(R.id.btn_exit)
    Button btnExit;
    @BindView(R.id.pb_load)
    ProgressBar pbLoad;
    @BindView(R.id.pb_load_cache)
    ProgressBar pbLoadCache;
    @BindView(R.id.ll_finger_print)
    LinearLayout ll_finger_print;
    @BindView(R.id.cb_finger_print)
    CheckBox cb_finger_print;

    /**
     * Views looked up by hand in initView instead of by annotation; they stay null until initView
     * has run.
     */
    private LinearLayout web_setting,about, language_setting, edit_password, check_update;
    private ImageView check_update_point;
    private TextView mCleanCache_tv;
    private RelativeLayout clearLayout;
    private TextView check_update_version;

    @Override
    public void bindView(Bundle savedInstanceState) {


        // initView must run before checkVersion and checkCache, because their callbacks write to
        // check_update_version, check_update_point and mCleanCache_tv.
        initTitleBar();
        Cfg.loadStr("lang", "");
        initView();
        checkVersion();
        checkCache();
        initFingerPrint();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_lan_setting;
    }

    private void initTitleBar() {
        setBack(this::back);
        setTitlebarTitle(R.string.set);
    }

    private void initView() {
        web_setting = (LinearLayout) findViewById(R.id.web_setting);
        language_setting = (LinearLayout) findViewById(R.id.language_setting);
        about = (LinearLayout) findViewById(R.id.about);
        check_update = (LinearLayout) findViewById(R.id.check_update);
        // The update row is forced visible whatever the layout sets.
        check_update.setVisibility(View.VISIBLE);
        clearLayout = (RelativeLayout) findViewById(R.id.clearLayout);
        mCleanCache_tv = (TextView) findViewById(R.id.mCleanCache_tv);
        check_update_point = (ImageView) findViewById(R.id.check_update_point);
        check_update_version = findViewById(R.id.check_update_version);

        // All rows share this activity as listener and onClick tells them apart by view id, so a
        // new row needs both a listener here and a case there.
        web_setting.setOnClickListener(this);
        language_setting.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        about.setOnClickListener(this);
        check_update.setOnClickListener(this);
        edit_password = (LinearLayout) findViewById(R.id.editpsw);
        edit_password.setOnClickListener(this);



        llNormalProgram.setOnClickListener(this);
        llNoticeManageSelfStart.setOnClickListener(this);
    }

    private void initFingerPrint() {
        // The box starts from the stored preference; the whole row is hidden below API 23, where
        // isSdkVersionOk returns false.
        cb_finger_print.setChecked(Cfg.loadBool(CfgUseFingerPrint, false));
        ll_finger_print.setVisibility(isSdkVersionOk() ? View.VISIBLE : View.GONE);
        // The click has already flipped the box. Turning on is undone at once and only a passed
        // fingerprint dialog sets it back, so the box is not left checked without a check; turning
        // off is saved straight away.
        cb_finger_print.setOnClickListener(view -> {
            if (cb_finger_print.isChecked()) {
                cb_finger_print.setChecked(false);
                fingerDialog();
            } else {
                cb_finger_print.setChecked(false);
                Cfg.saveBool(CfgUseFingerPrint, false);
            }

        });

    }

    private void fingerDialog() {
        String title = "请验证指纹";
        // The callback acts only when which is 0; any other value leaves the box unchecked and the
        // preference unchanged. On 0 the box is set from the stored value, which was just saved as
        // true.
        FingerView fingerAlertDialog = new FingerView(title, getString(R.string.text_cancel), (Activity) mContext, (dialog, which) -> {
            if (which == 0) {
                Cfg.saveBool(CfgUseFingerPrint, true);
                cb_finger_print.setChecked(Cfg.loadBool(CfgUseFingerPrint, false));
            }
        });
        fingerAlertDialog.setCancelable(false);
        fingerAlertDialog.show();
    }

    private boolean isSdkVersionOk() {
        // True on API 23 (Android 6.0) and above, the minimum at which the fingerprint row is
        // shown.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.about:
                startActivity(new Intent(getApplicationContext(), MoreAboutWeActivity.class));
                break;

            case R.id.btn_exit:
                // On ok the button turns into a spinner before the request goes out; logOut
                // restores it if the request fails, and cancel changes nothing.
                AlertUtil.tips(SettingActivity.this, getString(R.string.happy), new AlertUtil.AlertCallBack() {
                    @Override
                    public void ok() {
                        uiIsLoginOuting(true);
                        logOut();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.check_update:
                check_update();
                break;
            case R.id.clearLayout:
                AlertUtil.tips(SettingActivity.this, getString(R.string.isClear), new AlertUtil.AlertCallBack() {
                    @Override
                    public void ok() {
                        clearCache();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;

            case R.id.editpsw:

                // Password change reuses FindNewpassActivity, passing the edit-password string as
                // its title extra.
                Intent intentt = new Intent(getApplicationContext(), FindNewpassActivity.class);
                intentt.putExtra("title", getResources().getString(R.string.edit_psw));
                startActivity(intentt);

                break;

            case R.id.language_setting:
                intent = new Intent(getApplicationContext(), LanguageSettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("flag", "setLang");
                startActivity(intent);
                break;
            case R.id.ll_normal_program:
                startActivity(new Intent(this, AssetsFileListActivity.class).putExtra("assetsFolderName", "normalQuestions"));
                break;
            case R.id.ll_notice_manage_self_start:
                // Both action buttons save isShowTipsNotify as 1, one before and one after opening
                // the system screen; the third button only closes the dialog.
                MyDialogTool.showDialog(mContext, "如需开启悬浮通知，允许发声，锁屏通知\n1、请在通知中心设置允许通知。\n2、允许应用自启动。\n3、需将应用在任务管理器中锁定。\n如有疑问可在我的->设置->常见问题中查询", "设置允许通知", "设置允许自启动", "取消", new MyDialogTool.DialogCallBackX() {
                    @Override
                    public void back1() {
                        Cfg.saveInt("isShowTipsNotify", 1);
                        NotificationUtils.gotoNotificationSetting((Activity) mContext);
                    }

                    @Override
                    public void back2() {
                        MobileInfoUtils.jumpStartInterface(mContext);
                        Cfg.saveInt("isShowTipsNotify", 1);
                    }

                    @Override
                    public void back3() {

                    }
                });
                break;
            case R.id.web_setting:
                // Owners for whom isSassOwner() is true go to the company code screen; the break
                // inside the if skips the address screen below.
                if (getOwner().isSassOwner()) {
                    startActivity(new Intent(mContext, SetCompanyCodeActivity.class));
                    break;
                }

                intent = new Intent(mContext, SetMyAddressActivity.class);
                // The changeUrl extra uses the same string as key and value.
                intent.putExtra("changeUrl", "changeUrl");
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Fills the version label at once, then asks /sys/getAPPMessage for the latest version;
     * check_update_point is shown only when the versions differ and compareVerson(new, local)
     * returns true. For example, local 2.1.0 and server 2.1.0 hide the dot at the first branch. A
     * failed request or a flag other than "true" leaves the dot as the layout had it.
     */
    private void checkVersion() {

        final String local_version = UtilsTool.getVersionName(this);
        check_update_version.setText(local_version);
        check_update_version.setVisibility(View.VISIBLE);
        RequestGet("/sys/getAPPMessage", null, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject json = JSON.parseObject(result.toString());
                String flag = json.getString("flag");
                if (flag.equals("true")) {
                    String new_version = json.getJSONObject("object").getString("softVersionAndroidNO");
                    if (local_version.equals(new_version)) {
                        check_update_point.setVisibility(View.GONE);
                    } else if (compareVerson(new_version, local_version)) {
                        check_update_point.setVisibility(View.VISIBLE);
                    } else {
                        check_update_point.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Object error) {

            }
        });

    }


    /**
     * Runs on a tap of the update row against the same endpoint as checkVersion, but answers in
     * the UI: equal versions show a short toast, a version that compareVerson ranks newer opens
     * the AppUpdateTool prompt with the formatted tip, the server's release message and filePath,
     * and any other result does nothing.
     */
    private void check_update() {
        final String local_version = UtilsTool.getVersionName(this);
        RequestGet("/sys/getAPPMessage", null, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject json = JSON.parseObject(result.toString());
                String flag = json.getString("flag");
                if (flag.equals("true")) {
                    String new_version = json.getJSONObject("object").getString("softVersionAndroidNO");
                    String filepath = json.getJSONObject("object").getString("filePath");
                    if (local_version.equals(new_version)) {
                        T.showShort(R.string.newest);
                    } else if (compareVerson(new_version, local_version)) {
                        String content = getResources().getString(R.string.update_tip, new_version);
                        String new_version_msg = json.getJSONObject("object").getString("softVersionAndroidMsg");

                        // The cancel listener is empty, so dismissing the prompt leaves this
                        // screen as it was.
                        new AppUpdateTool.Builder().setCancelUpdateLisenter(() -> {

                        }).setContext(SettingActivity.this.mContext).build().tipsUpdate(content, new_version_msg, filepath
                        );
                    }
                }
            }

            @Override
            public void onFailure(Object error) {

            }
        });
    }


    /**
     * Posts /logOut with userAgent android. Session data is torn down only in onSuccess; on
     * failure the error is written to the log file and the button is restored, so the user stays
     * logged in.
     */
    public void logOut() {
        RequestParams param = new RequestParams();
        param.put("userAgent", "android");

        RequestPost_Host("/logOut", param, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                pbLoad.setVisibility(View.GONE);
                btnExit.setText("注销成功");
                // Local state is cleared in this order: file cache, XMPP host, login flag, ACache,
                // chat service, login time. uid and companyId, which updatePushToken reads during
                // the push unregistration below, are not cleared here.
                FCache.get(SettingActivity.this).clear();
                LogWriteUtils.saveContent2File("exit-login--" + result.toString());
                ChatConst.XMPP_HOSTOUT = "";
                Cfg.saveBool("login", false);
                ACache acache = ACache.get(getApplicationContext());
                acache.clear();
                MsfService.getInstance().onDestroy();
                Cfg.saveStr(com.jalnelor.chatdemo.utils.Cfg.LOGIN_TIME, "");

                //解绑定手机推送
                unRegisterPushService();
                // All activities tracked by AppManager are finished before LoginActivity is
                // started from this one.
                AppManager.getAppManager().finishAllActivity();
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(Object error) {
                LogWriteUtils.saveContent2File(error.toString());
                uiIsLoginOuting(false);
            }
        });
    }

    /**
     * 解绑定手机推送
     */
    private void unRegisterPushService() {
        // A null or empty manufacturer returns before any unregistration, so no empty token is
        // reported either.
        String manufacturer = Build.MANUFACTURER;
        if (null == manufacturer || manufacturer.length() == 0)
            return;
        // Lowercased so that values such as "Xiaomi" or "HUAWEI" match the cases below.
        String deviceCode = manufacturer.toLowerCase();
        new RxTask<String, String>() {
            @Override
            protected String onTask(String... params) throws Exception {
                String deviceCode = params[0];
                // Only "huawei" takes the HMS path, deleting the token for the app id read from
                // the AGConnect config and reporting clientVer "1"; "xiaomi" and every other maker
                // unregister MiPushClient and report "2".
                switch (deviceCode) {
                    case "xiaomi":
                        Log.i(PUSH_LOG, "MI PUSH UNREGISTER START =====>");
                        MiPushClient.unregisterPush(mContext);
                        Log.i(PUSH_LOG, "MI PUSH UNREGISTER SUCCESS");
                        unRegisterPushService("2");
                        break;
                    case "huawei":
                        Log.i(PUSH_LOG, "HUA_WEI PUSH UNREGISTER START =====>");
                        String appId = AGConnectServicesConfig.fromContext(mContext).getString("client/app_id");
                        HmsInstanceId hmsInstanceId = HmsInstanceId.getInstance(mContext);
                        hmsInstanceId.deleteToken(appId, "HCM");
                        Log.i(PUSH_LOG, "HUA_WEI PUSH UNREGISTER SUCCESS");
                        unRegisterPushService("1");
                        break;
                    default:
                        Log.d(PUSH_LOG, "MI PUSH UNREGISTER START =====>");
                        MiPushClient.unregisterPush(mContext);
                        Log.i(PUSH_LOG, "MI PUSH UNREGISTER SUCCESS");
                        unRegisterPushService("2");
                        break;
                }
                // The result is null and onResult ignores it.
                return null;
            }

            @Override
            protected void onResult(String result) {

            }
        }.execute(deviceCode);

    }

    /**
     * Reports an empty device token for this user, so the server stops pushing to this device.
     */
    private void unRegisterPushService(String clientVer) {
        updatePushToken("", clientVer);
    }

    /**
     * Reports this device's push token for this user (empty: push to it no more). The request
     * result is ignored.
     */
    public static void updatePushToken(String deviceToken, String clientVer) {
        // Static so it can be called without an activity instance; uid and companyId come from Cfg
        // and fall back to empty strings, which makes dateSource just "xoa" when no company is
        // stored.
        RequestParams params = new RequestParams();
        params.put("uid", Cfg.loadStr("uid", ""));
        params.put("dateSource", "xoa" + Cfg.loadStr("companyId", ""));
        params.put("deviceToken", deviceToken);
        params.put("clientVer", clientVer);
        // Whole seconds, truncated: 12345678 ms becomes "12345".
        params.put("lastActive", String.valueOf(System.currentTimeMillis() / 1000));
        XutilsTool.Post("/phonesToken/updateToken", params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(Object error) {

            }
        });
    }

    /**
     * When loggingOut is true, the spinner shows and the button text is empty. When it is false,
     * the spinner is hidden and the label is restored.
     */
    private void uiIsLoginOuting(boolean loggingOut) {
        pbLoad.setVisibility(loggingOut ? View.VISIBLE : View.GONE);
        btnExit.setText(loggingOut ? "" : "注销");
    }

    /**
     * Measures the cache size in onTask and shows the returned text in mCleanCache_tv.
     */
    private void checkCache() {
        new RxTask<String, String>() {
            @Override
            protected void onBefore() {
                pbLoadCache.setVisibility(View.VISIBLE);
            }

            @Override
            protected String onTask(String... params) {
                return FileUtil.getCacheSize();
            }

            @Override
            protected void onResult(String result) {
                mCleanCache_tv.setText(result);
                pbLoadCache.setVisibility(View.GONE);
            }
        }.execute();
    }

    /**
     * Runs only after the user confirms in onClick. Clears FCache, deletes files through FileUtil,
     * calls UtilsTool.GuideClearDiskCache and deletes all chat database rows, then measures the
     * cache again so the label shows the recomputed size.
     */
    private void clearCache() {
        new RxTask<String, String>() {
            @Override
            protected void onBefore() {
                pbLoadCache.setVisibility(View.VISIBLE);
            }

            @Override
            protected String onTask(String... params) {
                FCache.get(SettingActivity.this).clear();
                FileUtil.deleteFile();
                UtilsTool.GuideClearDiskCache(mContext);
                new ChatDbManager().deleteAll();
                return FileUtil.getCacheSize();
            }

            @Override
            protected void onResult(String result) {
                mCleanCache_tv.setText(result);
                pbLoadCache.setVisibility(View.GONE);
            }
        }.execute();

    }

}
