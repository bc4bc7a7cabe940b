/*
 * Posts notifications that open MainTabActivity, checks whether the app may show notifications,
 * and opens system settings so the user can allow them. sendNotification chooses by SDK level: on
 * 8.0 and later it creates the channel and then builds through getChannelNotification, and below
 * that it builds through getNotification_25. Both paths post through one lazily fetched
 * NotificationManager. The enabled checks reach hidden platform methods by reflection and report
 * false whenever that lookup fails. gotoNotificationSetting starts settings for a result tagged
 * REQUEST_SETTING_NOTIFICATION, so the calling Activity can check again when the user returns.
 */
package com.pridavo.oa.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.pridavo.oa.MyApplication;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.MainTabActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationUtils extends ContextWrapper {
    private Context ctx;
    private NotificationManager manager;
    /**
     * Used both to build 8.0+ notifications and as the channel extra sent to the settings screen,
     * so both refer to the same channel.
     */
    public static final String CHANNEL_ID = "channel_1";
    public static final String CHANNEL_NAME = "channel_name_1";
    public static int pId = 1;

    public NotificationUtils(Context base) {
        super(base);
        ctx = base;
    }

    /**
     * 创建通知通道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel() {
        // IMPORTANCE_HIGH allows heads-up display; creating a channel that already exists does not
        // reset its importance, so repeating this on every send is harmless.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        getManager().createNotificationChannel(channel);
    }

    /**
     * 获取通知管理器
     */
    private NotificationManager getManager() {
        // Fetched on the first call and cached for later ones.
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * 通过通知渠道创建通知 android 8.0以上的通知
     *
     * @param title   标题
     * @param content 内容
     */
    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotification(String title, String content, String ticker) {
        //设置声音 通知声音
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Bound to CHANNEL_ID, so the channel must exist before the built notification is posted;
        // sendNotification creates it first.
        Notification.Builder notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.logo)
                .setAutoCancel(true)
                .setTicker(ticker)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSound(sound)
                .setOnlyAlertOnce(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo));
        return notification;
    }

    /**
     * android 8.0以下的通知
     *
     * @param title   标题
     * @param content 内容
     */
    public NotificationCompat.Builder getNotification_25(PendingIntent pendingIntent, String title, String content, String ticker) {
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Built without a channel; the maximum priority, the message category and the full-screen
        // intent decide how prominently pre-8.0 systems show it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.logo)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setAutoCancel(true)
                .setTicker(ticker)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setSound(sound)
                .setOnlyAlertOnce(true)
                .setFullScreenIntent(pendingIntent, true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo));
        return builder;
    }

    public void sendNotification(String title, String content) {
        String ticker;
        Intent intent = new Intent(MyApplication.getInstance(), MainTabActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainTabActivity to the front instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // For the title "Li", the ticker reads 收到Li的消息.
        ticker = "收到" + title + "的消息";
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification = getChannelNotification(title, content, ticker)
                    .setContentIntent(pendingIntent)
                    .build();
            // A fixed id, so each new notification replaces the previous one instead of adding
            // another.
            getManager().notify(2333, notification);
        } else {
            PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification = getNotification_25(pi, title, content, ticker)
                    .setContentIntent(pi)
                    .build();
            // Pre-8.0 systems use their own fixed id, with the same replace behaviour.
            getManager().notify(3444, notification);
        }
    }

    public static final int REQUEST_SETTING_NOTIFICATION = 300;
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return isEnableV26(context);
        } else {
            return isEnableV19(context);
        }
    }

    /**
     * 4.4以上版本是否可以显示通知
     */
    public static boolean isEnableV19(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW,
                    Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass
                    .getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the argument to get is ignored; value is the op code for
            // posting notifications.
            int value = (int) opPostNotificationValue.get(Integer.class);
            // True only when the op mode is MODE_ALLOWED; any reflective failure falls through to
            // the false below.
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException
                | IllegalAccessException e) {
        }
        return false;
    }

    /**
     * 8.0以上版本是否可以显示通知
     */
    public static boolean isEnableV26(Context context) {
        try {
            NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // getService is hidden on NotificationManager, which is why it is looked up
            // reflectively and made accessible.
            Method getServiceMethod = mManager.getClass().getDeclaredMethod("getService");
            getServiceMethod.setAccessible(true);
            Object sService = getServiceMethod.invoke(mManager);

            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Method method = sService.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, Integer.TYPE);
            method.setAccessible(true);
            // Asks the service directly about this package and uid; any exception, including a
            // missing method, gives false.
            return (boolean) method.invoke(sService, pkg, uid);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 去设置界面
     */
    public static void gotoNotificationSetting(Activity activity) {
        ApplicationInfo appInfo = activity.getApplicationInfo();
        String pkg = activity.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            // From 5.0 on, the app's own notification page is opened; the package is passed under
            // the standard extra name and also as app_package with app_uid, for settings screens
            // that read either set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("android.provider.extra.APP_PACKAGE", pkg);
                intent.putExtra("android.provider.extra.CHANNEL_ID", CHANNEL_ID);

                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
                activity.startActivityForResult(intent, REQUEST_SETTING_NOTIFICATION);
            } else {
                // 4.4 opens the app details page instead, and anything older opens the general
                // settings.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + MyApplication.getInstance().getPackageName()));
                    activity.startActivityForResult(intent, REQUEST_SETTING_NOTIFICATION);
                } else {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    activity.startActivityForResult(intent, REQUEST_SETTING_NOTIFICATION);
                }
            }
        } catch (Exception e) {
            // If the chosen screen cannot be started, general settings open with the same request
            // code.
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            activity.startActivityForResult(intent, REQUEST_SETTING_NOTIFICATION);
        }
    }


}
