/*
 * Application entry that runs once per process: it publishes itself and the application context
 * through static getters, then prepares storage folders, the database helper, crash handling, the
 * HTTP library, settings stores and the X5 web core before installing an activity lifecycle
 * listener. That listener counts started activities to tell when the app goes to the background
 * and when it comes back. It records the time under ApplastExitTime, and on return calls
 * initFingerPrintShow, which shows the fingerprint dialog depending on the time since that record
 * and the CfgUseFingerPrint setting. Static helpers bind, delete and unregister the push account.
 */
package com.pridavo.oa;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.alvino.rongPic.AlbumBitmapCacheHelper;
import com.jalnelor.chatdemo.db.base.BaseManager;
import com.jalnelor.chatdemo.utils.Cfg;
import com.zaltevan.fingerprintAuthHelper.fingerdialog.FingerView;
import com.zaltevan.fingerprintAuthHelper.fingerdialog.OnItemClickListener;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.pridavo.oa.activity.LoginActivity;
import com.pridavo.oa.activity.LogoActivity;
import com.pridavo.oa.activity.SetCompanyCodeActivity;
import com.pridavo.oa.activity.SetMyAddressActivity;
import com.pridavo.oa.content.SettingActivity;
import com.pridavo.oa.inferface.Watched;
import com.pridavo.oa.inferface.WatchedImplement;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.ContentUtil;
import com.pridavo.oa.utils.CrashHandler;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.LogUtils;
import com.pridavo.oa.utils.UtilsTool;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;

import org.xutils.x;

public class MyApplication extends MultiDexApplication {

    /**
     * Set to the application context in onCreate and null before that.
     */
    public static Context mContext;
    private static MyApplication mInstance;

    /**
     * Settings key of the millisecond timestamp, from currentTimeMillis, that initFingerPrintShow
     * measures the time away from.
     */
    public static String ApplastExitTime = "ApplastExitTime";

    // 进入后台超过30秒后回到程序 重新验证解锁
    public static final int FringerPrintForceTime = 30 * 1000;
    /**
     * Settings key of the fingerprint-lock switch; a missing value counts as off.
     */
    public static final String CfgUseFingerPrint = "useFingerPrint";

    public Watched watched;
    public boolean isDebug = false;
    /**
     * Activities started minus stopped; zero means none is visible.
     */
    private int countActivity = 0;
    /**
     * Set when the last visible activity stops, cleared by the next first start.
     */
    private boolean isBackground = false;
    /**
     * True only from the first start after a return from the background until the next start.
     */
    private boolean showFingerLock = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before FileManagerTool.instance(), which reads getInstance().
        mInstance = this;
        mContext = getApplicationContext();
        isDebug = UtilsTool.isApkInDebug(this);
        watched = new WatchedImplement();

        FileManagerTool.instance().initOaFileSys().mkdirFolders();
        BaseManager.initOpenHelper(this);
        CrashHandler.getInstance().init(this);
        x.Ext.init(this);

        AlbumBitmapCacheHelper.init(MyApplication.this);
        // This is the chat module's Cfg, distinct from com.pridavo.oa.utils.Cfg. It must be
        // initialised before getRandomNum below.
        Cfg.initSP(MyApplication.this);

        // Generated once and then kept: nextInt(89999999) + 10000000 gives an eight-digit value
        // from 10000000 to 99999999.
        if (TextUtils.isEmpty(Cfg.getRandomNum())) {
            int first = new Random().nextInt(89999999) + 10000000;
            Cfg.saveRandomNum("" + first);
        }

        // Lets the X5 core download when not on Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);
        // When the core is already loadable it is only logged; otherwise setup runs on a new
        // thread so onCreate is not blocked.
        if (QbSdk.canLoadX5(getApplicationContext())) {
            Log.i("TBS_X5", "安装好了");
        } else {
            Log.i("TBS_X5", "新安装");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    QbSdk.initX5Environment(MyApplication.this.getApplicationContext(), new QbSdk.PreInitCallback() {
                        @Override
                        public void onViewInitFinished(boolean arg0) {
                            Log.d("TBS_X5", "initX5Environment onViewInitFinished is " + arg0);
                        }

                        @Override
                        public void onCoreInitFinished() {
                            Log.d("TBS_X5", "initX5Environment onCoreInitFinished");
                        }
                    });
                    QbSdk.preInit(MyApplication.this.getApplicationContext(), new QbSdk.PreInitCallback() {
                        @Override
                        public void onCoreInitFinished() {
                            Log.i("TBS_X5", "preInit onCoreInitFinished");
                        }

                        @Override
                        public void onViewInitFinished(boolean arg0) {
                            Log.i("TBS_X5", "preInit onViewInitFinished");
                        }
                    });
                }
            }).start();
        }


        // Runs only on API 28 and above.
        disableAPIDialog();
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }
            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // 页面启动之前 判断是否 展示指纹
                if (!(activity instanceof LogoActivity) && !(activity instanceof LoginActivity) && !(activity instanceof SetCompanyCodeActivity) && !(activity instanceof SetMyAddressActivity)) {
                    // 待启动的页面 ， 是第一次启动
                    if (countActivity == 0 && AppManager.getAppManager().getAllActivity().size() <= 2) {
                        // Reached for the first activity to start while none is visible, with at
                        // most two tracked; isBackground still holds the value set in
                        // onActivityStopped, since it is cleared only further down.
                        if ( isBackground ) {
                            // 如果是后台打开的初始页面 验证指纹
                            initFingerPrintShow(activity);
                        } else {
                            // Not a return from the background, so the timestamp is refreshed and
                            // later checks measure from now.
                            com.pridavo.oa.utils.Cfg.saveLong(ApplastExitTime, System.currentTimeMillis());
                        }
                    } else if ( AppManager.getAppManager().getAllActivity().size() > 2 ) {
                        // 第一次启动之后 自由操作 判断 展示
                        if ( showFingerLock ) {
                            // showFingerLock is read before it is updated below, so here it holds
                            // the value left by the previous onActivityStarted.
                            initFingerPrintShow(AppManager.getAppManager().currentActivity());
                        }
                    } else {
                        // 其余 时刻（ 如 登陆和选服公司 ） 不检查
                        com.pridavo.oa.utils.Cfg.saveLong(ApplastExitTime, System.currentTimeMillis());
                    }
                }
                // Incremented after the checks above, so their countActivity == 0 test means
                // nothing was visible before this activity.
                countActivity++;
                // Example: after going to the background, the next start raises the count from 0
                // to 1, clears isBackground and sets showFingerLock; any further start sets it
                // back to false.
                if ( countActivity == 1 ) {
                    if ( isBackground ) {
                        isBackground = false;
                        showFingerLock = true;
                    } else {
                        showFingerLock = false;
                    }
                } else {
                    showFingerLock = false;
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // The count drops to zero when the last visible activity stops, e.g. on Home.
                countActivity--;
                if ( countActivity <= 0 ) {
                    if ( !isBackground ) {
                        // Only marks the app as in the background when a task of this package is
                        // still listed by isRun.
                        if (isRun(activity)) {
                            isBackground = true;
                            showFingerLock = false;
                            // This timestamp is what initFingerPrintShow later compares against.
                            com.pridavo.oa.utils.Cfg.saveLong(ApplastExitTime, System.currentTimeMillis());
                        }
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });


        //日志相关
        LogUtils.delFile();
        LogUtils.d("wang", "app version is ==> " + UtilsTool.getVersionName(this));
        LogUtils.d("wang", "app request url is ==> " + com.pridavo.oa.utils.Cfg.loadStr("regUrl", ""));
        LogUtils.d("wang", "app company is ==> " + AppOwnerTool.getInstance().getCompany());

        CrashReport.initCrashReport(getApplicationContext());
    }


    private void initFingerPrintShow(final Activity activity) {

        // When no exit time is stored, the default is nowTime, so both time arguments are equal.
        long nowTime = System.currentTimeMillis();
        // 下列两个场景下 不需要展示指纹解锁
        // 1-上次暂停时间（ 程序进入后台 ）距离打开的间隔不超过 30秒
        // 2-手机未开启指纹解锁
        if (!DateUtils.TimeIsMoreDiffValue(com.pridavo.oa.utils.Cfg.loadLong(ApplastExitTime, nowTime), nowTime, FringerPrintForceTime)
                || !com.pridavo.oa.utils.Cfg.loadBool(CfgUseFingerPrint, false)) {
            // Each skip path refreshes the timestamp so the next check measures from this moment.
            com.pridavo.oa.utils.Cfg.saveLong(ApplastExitTime, System.currentTimeMillis());
            return;
        }
        // activity must be a BaseActivity because of the casts below; the dialog cannot be
        // dismissed without picking an item, and the activity is marked locked right after it is
        // shown.
        new FingerView("请验证指纹", getString(R.string.text_cancel), activity,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object item, int position) {
                        // Item 0 unlocks and restarts the timer; any other item logs out, closes
                        // every activity and opens the login screen.
                        if (position == 0) {
                            com.pridavo.oa.utils.Cfg.saveLong(ApplastExitTime, System.currentTimeMillis());
                            ((BaseActivity) activity).setPrintFingerLocked(false);
                        } else {
                            com.pridavo.oa.utils.Cfg.saveBool("login", false);
                            AppManager.getAppManager().finishAllActivity();
                            Intent intent = new Intent(activity, LoginActivity.class);
                            // NEW_TASK is needed because the login screen is started from the
                            // application context, not an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MyApplication.this.startActivity(intent);
                        }
                    }
                })
                .setCancelable(false)
                .show();
        ((BaseActivity) activity).setPrintFingerLocked(true);
    }

    //判断程序是否在运行
    public boolean isRun(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // Scans up to 100 running tasks and returns true on the first whose top or base activity
        // belongs to this package.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        boolean isAppRunning = false;
        String MY_PKG_NAME = getPackageName();
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.topActivity.getPackageName().equals(MY_PKG_NAME) || task.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
                isAppRunning = true;
                Log.i("ActivityService isRun()", task.topActivity.getPackageName() + " info.baseActivity.getPackageName()=" + task.baseActivity.getPackageName());
                break;
            }
        }
        Log.i("ActivityService isRun()", "com.ad 程序   ...isAppRunning......" + isAppRunning);
        return isAppRunning;
    }

    //绑定帐号
    public static void bindAccount(String account) {
        // Vendor push channels and their IDs from the manifest meta-data are set before binding,
        // so the binding can use them.
        XGPushConfig.enableOtherPush(getInstance(), true);
        XGPushConfig.setMiPushAppId(getInstance(), ContentUtil.getMetaDataFromApp(MyApplication.getInstance(), "MIPUSH_APPID"));
        XGPushConfig.setMiPushAppKey(getInstance(), ContentUtil.getMetaDataFromApp(MyApplication.getInstance(), "MIPUSH_APPKEY"));
        XGPushConfig.setMzPushAppId(getInstance(), ContentUtil.getMetaDataFromApp(MyApplication.getInstance(), "MZPUSH_APPID"));
        XGPushConfig.setMzPushAppKey(getInstance(), ContentUtil.getMetaDataFromApp(MyApplication.getInstance(), "MZPUSH_APPKEY"));
        XGPushManager.bindAccount(mInstance, account, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.w("TPush", "onSuccess token:" + data + "    flag" + flag);
                // 保存设备 token(登录时作为 pushToken 发送)，并上报服务器，同注销时的上报
                com.pridavo.oa.utils.Cfg.saveStr("hhh", data.toString());
                // The same token is also stored under the "hhh" key above.
                SettingActivity.updatePushToken(data.toString(), "2");
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.w("TPush", "onFail token:" + data + "  , errCode:" + errCode + ",msg:" + msg);
            }
        });
    }

    //删除推送帐号
    public static void delAccount() {
        // Unbinds the account held in Info.xGCount.
        XGPushManager.delAccount(mInstance, Info.xGCount);
    }

    //停止推送服务
    public static void UnregisterPush() {
        // Stops the push service for this app.
        XGPushManager.unregisterPush(mInstance);
    }


    public static MyApplication getInstance() {
        return mInstance;
    }

    public static Context getContext() {
        return mContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before any class in them is loaded.
        MultiDex.install(base);
    }

    private void disableAPIDialog() {
        // The ActivityThread field exists only from API 28, so older versions return early.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        try {
            @SuppressLint("PrivateApi") Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Sets the private flag on the current ActivityThread so the platform treats its
            // hidden-API warning as already shown.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            // Any reflection failure is printed and ignored, so startup carries on.
            e.printStackTrace();
        }
    }
    public static int SubscriptCount = 0;

    public static boolean isANR = true;


}
