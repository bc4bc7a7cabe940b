/*
 * Checks push notifications against one OaServer shared by the class, each test starting from a
 * fresh install with a stored login for that server. The first test logs in and waits until the
 * token the app stores under hhh matches the deviceToken the server holds for uid 1. It then
 * broadcasts a push message to the app's own package and follows the posted notification's intent
 * to the main screen. The second test opens the notification option in the settings screen, then
 * checks the system intent it starts and the flag it saves.
 */
package com.pridavo.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.pridavo.oa.activity.MainTabActivity;
import com.pridavo.oa.content.SettingActivity;
import com.pridavo.oa.server.OaServer;
import com.pridavo.oa.utils.Cfg;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Notifications: push registration after log-in, a pushed message shown as a notification that opens the app, the notification settings. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    private static OaServer server;

    @BeforeClass
    public static void startServer() {
        server = OaServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void newInstall() {
        AppDriver.newInstall();
        // Called after newInstall, so the stored login is set on top of the fresh install.
        StartJobsTest.storeLogin(server.url());
    }

    @Test
    public void afterLogInThePushTokenIsRegisteredAndAPushedMessageShowsANotificationOpeningTheMainScreen() throws Exception {
        AppDriver.startLoggedIn(server.url(), "admin");
        // Registration counts as done only when the locally stored hhh value is non-empty and
        // equals the deviceToken inside the object that /user/findUserByuid returns for uid 1.
        assertTrue(AppDriver.waitFor(() -> !Cfg.loadStr("hhh", "").isEmpty() && Cfg.loadStr("hhh", "").equals(AppDriver
                .ask("/user/findUserByuid", "uid", "1").getJSONObject("object").getString("deviceToken")), 10000));

        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's own receiver; title carries the sender's
        // name and content the message text.
        app.sendBroadcast(new Intent("com.tencent.android.xg.vip.action.PUSH_MESSAGE").setPackage(app.getPackageName())
                .putExtra("title", "李霞").putExtra("content", "请查收我的邮件！主题：本周例会材料"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted for the one message.
        assertTrue(AppDriver.waitFor(() -> Shadows.shadowOf(manager).size() == 1, 5000));
        Notification shown = Shadows.shadowOf(manager).getAllNotifications().get(0);
        // The ticker puts the pushed title between 收到 and 的消息, while the notification text is the
        // pushed content unchanged.
        assertEquals("收到李霞的消息", shown.tickerText.toString());
        assertEquals("请查收我的邮件！主题：本周例会材料", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The content intent is not sent; the intent saved in it is opened directly, and it must
        // land on MainTabActivity, whose home card then loads the notices.
        Intent tapped = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        Activity main = AppDriver.open(tapped);
        assertTrue(main instanceof MainTabActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main).contains("通知:关于节假日值班安排的通知"), 10000));
    }

    /**
     * Tapping 通知与自启动设置 shows a dialog; its 设置允许通知 item must start ACTION_APP_NOTIFICATION_SETTINGS
     * for this package and store isShowTipsNotify as 1.
     */
    @Test
    public void notificationSettingsOpenTheSystemsScreenForTheApp() throws Exception {
        Activity settings = AppDriver.launch(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        AppDriver.tap(settings.getWindow().getDecorView(), "通知与自启动设置");
        AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设置允许通知");
        Intent system = AppDriver.nextStarted(settings, 5000);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.getAction());
        // android.provider.extra.APP_PACKAGE is the key that Settings.EXTRA_APP_PACKAGE names.
        assertEquals(settings.getPackageName(), system.getStringExtra("android.provider.extra.APP_PACKAGE"));
        // The default 0 makes the check pass only if the app actually wrote 1.
        assertEquals(1, Cfg.loadInt("isShowTipsNotify", 0));
    }
}
