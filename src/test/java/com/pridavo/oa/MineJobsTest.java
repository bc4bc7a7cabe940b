/*
 * Robolectric tests drive the app's Mine tab and the screens reached from it against an OaServer,
 * then check both what the screens show and what the server recorded, read back through
 * AppDriver.ask. Before each test AppDriver.newInstall runs, and most tests then sign in through
 * openMine, which stores a login, lets the start screen open the main screen and selects the Mine
 * tab. Navigation goes by visible labels: follow taps a row and opens whatever screen it starts,
 * and tapInDialog waits for a dialog and taps inside it. Results between screens are handed over
 * with receiveResult. The fingerprint tests install DeviceKeyStore, whose key generator and key
 * store share one static key map.
 */
package com.pridavo.oa;

import static com.pridavo.oa.AppDriver.lastToast;
import static com.pridavo.oa.AppDriver.shows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;

import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.activity.LoginActivity;
import com.pridavo.oa.activity.LogoActivity;
import com.pridavo.oa.activity.MainTabActivity;
import com.pridavo.oa.content.AISettingActivity;
import com.pridavo.oa.content.AiWidgetActivity;
import com.pridavo.oa.server.OaServer;
import com.pridavo.oa.utils.ACache;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.widget.activity.ImageActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;

/** The Mine tab and what opens from it: profile, settings, password, language, about, help, files. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * Shared by every test in the class: startServer starts it before the first test and
     * stopServer stops it after the last, and its url() is the base for all requests here.
     */
    private static OaServer server;
    /**
     * Set by openMine and kept so a test can later drive the main screen's lifecycle, as the
     * profile test does after saving.
     */
    private ActivityController<MainTabActivity> mainScreen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = OaServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void newInstall() {
        // Runs before every test, ahead of any setting the test stores or any screen it opens.
        AppDriver.newInstall();
    }

    /** The main screen that the start opens for the user, on its Mine tab. */
    private MainTabActivity openMine(String byname, String userName) throws Exception {
        // storeLogin gets the server's base URL, and the byname saved next picks the account;
        // openMine's last check expects that account's display name, e.g. byname zhaomin gives 赵敏.
        StartJobsTest.storeLogin(server.url());
        Cfg.saveStr("byname", byname);
        // The start screen runs on its own; the intent it starts within 15 seconds is used to
        // build the main screen, and setup takes it through create, start and resume so its views
        // exist before the tab is clicked.
        LogoActivity logo = AppDriver.launch(LogoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LogoActivity.class));
        mainScreen = Robolectric.buildActivity(MainTabActivity.class, AppDriver.nextStarted(logo, 15000)).setup();
        MainTabActivity main = mainScreen.get();
        // Selects the Mine tab; the assertion below then requires the signed-in user's name on it.
        main.findViewById(R.id.relayout_mine).performClick();
        assertTrue(shows(main, userName));
        return main;
    }

    /** Taps the row on the screen and opens the screen it starts. */
    private static Activity follow(Activity from, String label) throws Exception {
        // The tap searches the whole window's view tree for the label, and the intent the tapped
        // row starts within five seconds is opened as the returned activity.
        AppDriver.tap(from.getWindow().getDecorView(), label);
        return AppDriver.open(AppDriver.nextStarted(from, 5000));
    }

    /** Taps the labelled item of the dialog on screen. */
    private static void tapInDialog(String label) {
        // A dialog appears after the tap that requests it, so this waits up to five seconds for
        // the latest one to be showing before searching its window for the label.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
    }

    @Test
    public void profileSavesFieldsSignAndAvatarAndTheMineTabShowsThem() throws Exception {
        // The server's record for this user is read back at the end under uid 3.
        MainTabActivity main = openMine("zhaomin", "赵敏");
        main.findViewById(R.id.iv_edit_info).performClick();
        Activity profile = AppDriver.open(AppDriver.nextStarted(main, 5000));
        // The profile's fields must be loaded from the server before they are overwritten, so the
        // e-mail and department are awaited first.
        assertTrue(shows(profile, "zhaomin@example.com"));
        assertTrue(AppDriver.texts(profile).contains("技术部"));
        ((TextView) profile.findViewById(R.id.myName)).setText("赵敏敏");
        ((TextView) profile.findViewById(R.id.phone)).setText("13900000009");

        // The status editor is its own activity; receiveResult below calls the profile's
        // onActivityResult with the editor's result intent, which is how the chosen status reaches
        // the profile here.
        profile.findViewById(R.id.rel_mystuts).performClick();
        Intent signIntent = AppDriver.nextStarted(profile, 5000);
        Activity sign = AppDriver.open(signIntent);
        AppDriver.tap(sign.getWindow().getDecorView(), "出差办事中");
        AppDriver.tap(sign.getWindow().getDecorView(), "确定");
        Shadows.shadowOf(profile).receiveResult(signIntent, Activity.RESULT_OK, Shadows.shadowOf(sign).getResultIntent());
        assertTrue(shows(profile, "出差办事中"));

        // The picked image is a small file in the app's external files directory; its exact bytes
        // are compared later with what the server serves back.
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "me.png");
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        Files.write(photo.toPath(), png);
        profile.findViewById(R.id.icon_layout).performClick();
        tapInDialog("从相册选择");
        Intent gallery = AppDriver.nextStarted(profile, 5000);
        // The album item must start a GET_CONTENT picker; the result handed back carries a file
        // Uri to the image written above.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Shadows.shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        AppDriver.tap(profile.getWindow().getDecorView(), "保存");
        // Saving ends with the profile finishing; waiting for that, up to ten seconds, lets the
        // save reach the server before it is queried.
        assertTrue(AppDriver.waitFor(profile::isFinishing, 10000));
        // Takes the main screen through pause, stop, restart, start and resume, as when the
        // finished profile uncovers it, so the Mine tab can show the new name.
        mainScreen.pause().stop().restart().start().resume();
        assertTrue(shows(main, "赵敏敏"));

        JSONObject me = AppDriver.ask("/user/findUserByuid", "uid", "3").getJSONObject("object");
        assertEquals("赵敏敏", me.getString("userName"));
        assertEquals("13900000009", me.getString("mobilNo"));
        // The chosen status is stored with an icon path after it: 出差办事中 becomes 出差办事中/3.png.
        assertEquals("出差办事中/3.png", me.getString("myStatus"));
        // The avatar path the server holds must equal the one kept locally in Cfg under avatar.
        assertEquals(me.getString("avatar"), Cfg.loadStr("avatar", ""));
        // Downloads the avatar from the server URL, Info.icon and the stored path, so the uploaded
        // bytes are checked and not only the path.
        try (InputStream in = new URL(server.url() + Info.icon + me.getString("avatar")).openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }
    }

    /** On the profile: the status typed in the status editor, then the profile saved. */
    private static void saveStatus(MainTabActivity main, String text) throws Exception {
        // Waits for lixia's e-mail on the profile, so the form is filled before the status is
        // changed.
        main.findViewById(R.id.iv_edit_info).performClick();
        Activity profile = AppDriver.open(AppDriver.nextStarted(main, 5000));
        assertTrue(shows(profile, "lixia@example.com"));
        profile.findViewById(R.id.rel_mystuts).performClick();
        Intent signIntent = AppDriver.nextStarted(profile, 5000);
        Activity sign = AppDriver.open(signIntent);
        ((TextView) sign.findViewById(R.id.edit_sign)).setText(text);
        AppDriver.tap(sign.getWindow().getDecorView(), "确定");
        Shadows.shadowOf(profile).receiveResult(signIntent, Activity.RESULT_OK, Shadows.shadowOf(sign).getResultIntent());
        AppDriver.tap(profile.getWindow().getDecorView(), "保存");
        assertTrue(AppDriver.waitFor(profile::isFinishing, 10000));
    }

    @Test
    public void aStatusTypedWithADateIsChangedAgainAndKeepsAnIcon() throws Exception {
        MainTabActivity main = openMine("lixia", "李霞");
        // A typed status still gets an icon path: 9/1返岗 is stored as 9/1返岗/1.png, under uid 2 for
        // this user.
        saveStatus(main, "9/1返岗");
        assertEquals("9/1返岗/1.png", AppDriver.ask("/user/findUserByuid", "uid", "2").getJSONObject("object").getString("myStatus"));
        // Saving again replaces the whole value, giving 开会中/1.png rather than adding to the
        // previous status.
        saveStatus(main, "开会中");
        assertEquals("开会中/1.png", AppDriver.ask("/user/findUserByuid", "uid", "2").getJSONObject("object").getString("myStatus"));
    }

    @Test
    public void mineTabOpensThePrivacyPolicyFromItsAsset() throws Exception {
        MainTabActivity main = openMine("admin", "王建国");
        Activity policy = follow(main, "隐私政策");
        WebView page = policy.findViewById(R.id.webView);
        // The policy page is a bundled asset loaded by its file URL, not a page fetched from the
        // server.
        assertEquals("file:///android_asset/yszc3.html", Shadows.shadowOf(page).getLastLoadedUrl());
        // Reads the same asset from the app's assets to confirm it exists and holds the privacy
        // text.
        try (InputStream in = policy.getAssets().open("yszc3.html")) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("隐私"));
        }
    }

    /** The device's fingerprint reader, with one finger enrolled and its key store. */
    private static ShadowFingerprintManager deviceWithAFingerprint() {
        // Robolectric's shadow of FingerprintManager lets the test set hardware presence, enrolled
        // fingers and each scan's outcome.
        ShadowFingerprintManager finger = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        // Installs the in-memory AndroidKeyStore provider; Security.addProvider returns -1 and
        // keeps the first instance if a provider of that name is already installed, which happens
        // when a second fingerprint test runs in the same JVM.
        Security.addProvider(new DeviceKeyStore());
        finger.setIsHardwareDetected(true);
        // One enrolled fingerprint, together with detected hardware, lets the app offer
        // fingerprint verification.
        finger.setDefaultFingerprints(1);
        return finger;
    }

    @Test
    public void fingerprintLoginTurnedOnInSettingsHoldsTheNextStart() throws Exception {
        ShadowFingerprintManager finger = deviceWithAFingerprint();
        Activity setting = follow(openMine("admin", "王建国"), "设置");
        CheckBox box = setting.findViewById(R.id.cb_finger_print);
        // Turning the box on opens a verification prompt, and the box becomes checked only after
        // the simulated scan succeeds.
        box.performClick();
        assertTrue(shows(setting, "请验证指纹"));
        finger.authenticationSucceeds();
        assertTrue(AppDriver.waitFor(box::isChecked, 5000));
        assertTrue(Cfg.loadBool(MyApplication.CfgUseFingerPrint, false));

        // Records the last exit as 60 * 1000 ms, one minute, before now, so the start below sees
        // an app left a minute ago.
        Cfg.saveLong(MyApplication.ApplastExitTime, System.currentTimeMillis() - 60 * 1000);
        LogoActivity logo = AppDriver.launch(LogoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LogoActivity.class));
        // With the setting on, the start screen asks for a fingerprint and starts no next screen
        // within two seconds while the scan is pending.
        assertTrue(shows(logo, "请验证指纹"));
        assertNull(AppDriver.nextStarted(logo, 2000));

        // Clicking the checked box turns it off at once with no prompt; the flag is read with
        // default true, so only a stored false passes.
        box.performClick();
        assertFalse(box.isChecked());
        assertFalse(Cfg.loadBool(MyApplication.CfgUseFingerPrint, true));
    }

    @Test
    public void fingerprintLockoutAfterThreeFailedScansHoldsInTheNextDialog() throws Exception {
        ShadowFingerprintManager finger = deviceWithAFingerprint();
        Activity setting = follow(openMine("admin", "王建国"), "设置");
        CheckBox box = setting.findViewById(R.id.cb_finger_print);
        box.performClick();
        assertTrue(shows(setting, "请验证指纹"));
        // Three failed scans in a row bring a lockout message whose text starts with 尝试次数过多.
        for (int i = 0; i < 3; i++) finger.authenticationFails();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(setting).stream().anyMatch(t -> t.startsWith("尝试次数过多")), 5000));
        // Cancels through the app's own cancel string, then waits until the prompt text has left
        // the screen.
        AppDriver.tap(setting.getWindow().getDecorView(), setting.getString(R.string.text_cancel));
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(setting).contains("请验证指纹"), 5000));

        // asked again at once, the dialog is still locked
        box.performClick();
        // The lockout message returns with no new failed scan, and the box must stay unchecked
        // while it holds.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(setting).stream().anyMatch(t -> t.startsWith("尝试次数过多")), 5000));
        assertFalse(box.isChecked());
    }

    @Test
    public void settingsCheckTheVersionAndClearTheCache() throws Exception {
        // Writes 300 * 1024 = 307,200 zero bytes into the cache path, so the size label must read
        // at least 300 KB.
        File cached = new File(FileManagerTool.instance().getCachePath(), "page.cache");
        Files.write(cached.toPath(), new byte[300 * 1024]);
        Activity setting = follow(openMine("admin", "王建国"), "设置");
        TextView size = setting.findViewById(R.id.mCleanCache_tv);
        // The label is split on its space and the first part parsed: a label such as 300.5 KB
        // gives 300.5, which passes the check against 300.
        assertTrue(AppDriver.waitFor(() -> size.getText().toString().endsWith("KB")
                && Double.parseDouble(size.getText().toString().split(" ")[0]) >= 300, 5000));

        // Kept so the last check can see the label change after clearing.
        String before = size.getText().toString();

        AppDriver.tap(setting.getWindow().getDecorView(), "检查更新");
        // With no override the offered version is not newer, so the check ends in the up-to-date
        // toast.
        assertTrue(AppDriver.waitFor(() -> "已是最新版本".equals(lastToast()), 5000));
        // The property raises the version offered to the check; system properties are JVM-wide, so
        // finally clears it for the tests that follow even if an assertion throws.
        System.setProperty("oa.appVersion", "2024.11.30.1");
        try {
            AppDriver.tap(setting.getWindow().getDecorView(), "检查更新");
            assertTrue(AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
            // The update dialog's title quotes the offered version.
            assertEquals("发现新版本2024.11.30.1，是否更新？",
                    Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            tapInDialog("取消");
        } finally {
            System.clearProperty("oa.appVersion");
        }

        AppDriver.tap(setting.getWindow().getDecorView(), "清除缓存");
        tapInDialog("确定");
        // Clearing must both delete the file and change the size label; both are awaited together,
        // up to ten seconds.
        assertTrue(AppDriver.waitFor(() -> !cached.exists() && !size.getText().toString().equals(before), 10000));
    }

    @Test
    public void serverAddressChangedInSettingsResetsAndGoesBackToLogin() throws Exception {
        Activity setting = follow(openMine("admin", "王建国"), "设置");
        Activity address = follow(setting, "服务器设置");
        ((TextView) address.findViewById(R.id.tv_address1)).setText(server.url().replace("http://", ""));
        ((RadioButton) address.findViewById(R.id.web1)).setChecked(true);
        address.findViewById(R.id.change).performClick();
        // The change answers with a popup list of companies at that address; the wait covers the
        // request to the server.
        assertTrue(AppDriver.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 10000));
        ListView companies = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        assertTrue(AppDriver.waitFor(() -> companies.getAdapter() != null && companies.getAdapter().getCount() > 0, 5000));
        // Picks the first company in the list.
        companies.performItemClick(companies.getChildAt(0), 0, 0);

        // Picking a company returns the user to login: the settings screen finishes, the login
        // flag is cleared, and the full URL, scheme included, and the company name are stored.
        Intent next = AppDriver.nextStarted(address, 5000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(setting.isFinishing());
        assertFalse(Cfg.loadBool("login", true));
        assertEquals(server.url(), Cfg.loadStr("regUrl", ""));
        assertEquals("示范科技有限公司", Cfg.loadStr("companyName", ""));
    }

    @Test
    public void helpListsTheAssetPagesShowsOneAndLeadsToTheNotificationSettings() throws Exception {
        Activity setting = follow(openMine("admin", "王建国"), "设置");
        Activity help = follow(setting, "常见问题");
        // The help list shows the asset page names as they stand.
        assertTrue(shows(help, "password"));
        assertTrue(AppDriver.texts(help).containsAll(Arrays.asList("login", "notification")));
        Activity page = follow(help, "password");
        WebView web = page.findViewById(R.id.webView);
        // The page URL has the form file:android_asset/normalQuestions/ with no slashes after
        // file:, exactly as asserted.
        assertEquals("file:android_asset/normalQuestions/password.html", Shadows.shadowOf(web).getLastLoadedUrl());

        // The settings screen stays open under the help screens, so its row can still be tapped.
        AppDriver.tap(setting.getWindow().getDecorView(), "通知与自启动设置");
        tapInDialog("设置允许通知");
        // The dialog's allow option starts the system notification settings and stores
        // isShowTipsNotify as 1.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, AppDriver.nextStarted(setting, 5000).getAction());
        assertEquals(1, Cfg.loadInt("isShowTipsNotify", 0));
    }

    @Test
    public void aboutShowsTheVersionAndOnFourTapsTheServerAddress() throws Exception {
        Activity setting = follow(openMine("admin", "王建国"), "设置");
        Activity about = follow(setting, "关于我们");
        // The version line is the label followed by BuildConfig.VERSION_NAME.
        String version = "版本号：" + BuildConfig.VERSION_NAME;
        assertTrue(AppDriver.texts(about).contains(version));
        // Taps the version line five times; afterwards the about screen also shows the server URL.
        for (int i = 0; i < 5; i++) {
            AppDriver.tap(about.getWindow().getDecorView(), version);
        }
        assertTrue(AppDriver.texts(about).contains(server.url()));
    }

    @Test
    public void logOutEndsTheSessionUnregistersPushAndTheNextStartAsksForLogin() throws Exception {
        Activity setting = follow(openMine("admin", "王建国"), "设置");
        // Waits until the push device token reaches the server, so the later check that logout
        // empties it has something to compare against.
        assertTrue(AppDriver.waitFor(() -> AppDriver.ask("/user/findUserByuid", "uid", "1").getJSONObject("object")
                .getString("deviceToken") != null, 10000));
        // The session id is kept before logout, to be replayed once the user has logged out.
        String session = Cfg.loadStr("JSESSIONID", "");
        AppDriver.tap(setting.getWindow().getDecorView(), "注销");
        tapInDialog("确定");
        Intent next = AppDriver.nextStarted(setting, 10000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Cfg.loadBool("login", true));
        // Replays the old session on a menu request; the server must answer 403, so logout ends
        // the session on the server and not only in the app.
        HttpURLConnection old = (HttpURLConnection) new URL(server.url() + "/showMenu").openConnection();
        old.setRequestProperty("Cookie", "JSESSIONID1=" + session);
        assertEquals(403, old.getResponseCode());
        // The device token on the server becomes empty after logout, up to ten seconds later.
        assertTrue(AppDriver.waitFor(() -> AppDriver.ask("/user/findUserByuid", "uid", "1").getJSONObject("object")
                .getString("deviceToken").isEmpty(), 10000));

        // A new start after logout opens the login screen directly.
        LogoActivity logo = AppDriver.launch(LogoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LogoActivity.class));
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(logo, 5000).getComponent().getClassName());
    }

    @Test
    public void passwordChangeRefusesShortAndWrongOldPasswordsThenOnlyTheNewOneLogsIn() throws Exception {
        Activity setting = follow(openMine("chenhao", "陈浩"), "设置");
        Activity change = follow(setting, "修改密码");
        ((TextView) change.findViewById(R.id.et_find_oldpsw)).setText("123456");
        ((TextView) change.findViewById(R.id.et_find_newpass)).setText("abc123");
        ((TextView) change.findViewById(R.id.et_find_confirm)).setText("abc123");
        // abc123 has six characters, under the minimum of eight, so the toast is checked at once
        // with no wait.
        AppDriver.tap(change.getWindow().getDecorView(), "确定");
        assertEquals("新密码不能少于8位", lastToast());

        ((TextView) change.findViewById(R.id.et_find_oldpsw)).setText("654321");
        ((TextView) change.findViewById(R.id.et_find_newpass)).setText("abc12345");
        ((TextView) change.findViewById(R.id.et_find_confirm)).setText("abc12345");
        // Eight characters pass the length check, but 654321 is not the old password, so the
        // server's refusal is awaited.
        AppDriver.tap(change.getWindow().getDecorView(), "确定");
        assertTrue(AppDriver.waitFor(() -> "原密码错误".equals(lastToast()), 10000));

        ((TextView) change.findViewById(R.id.et_find_oldpsw)).setText("123456");
        AppDriver.tap(change.getWindow().getDecorView(), "确定");
        // A successful change sends the user to the login screen with a toast.
        Intent next = AppDriver.nextStarted(change, 10000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("修改成功", lastToast());

        // The login flag is cleared before the login screen is opened from the intent above.
        Cfg.saveBool("login", false);
        Activity login = AppDriver.open(next);
        ((TextView) login.findViewById(R.id.edt_name)).setText("chenhao");
        ((TextView) login.findViewById(R.id.edt_pass)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // The old password 123456 is refused with the server's error code text.
        assertTrue(AppDriver.waitFor(() -> "错误代码1用户名或密码错误".equals(lastToast()), 10000));
        AppDriver.betweenTaps();
        ((TextView) login.findViewById(R.id.edt_pass)).setText("abc12345");
        login.findViewById(R.id.btn_login).performClick();
        // The new password abc12345 opens the main screen.
        assertEquals(MainTabActivity.class.getName(), AppDriver.nextStarted(login, 10000).getComponent().getClassName());
    }

    @Test
    public void languageChosenInSettingsRestartsTheMainScreenInIt() throws Exception {
        Activity setting = follow(openMine("admin", "王建国"), "设置");
        Activity language = follow(setting, "多语言");
        AppDriver.tap(language.getWindow().getDecorView(), "English");
        // Drops the cached appBean first, so finding it again afterwards shows the save fetched it
        // anew.
        ACache.get(RuntimeEnvironment.getApplication()).remove("appBean");
        AppDriver.tap(language.getWindow().getDecorView(), "保存");
        // Saving restarts the main screen with CLEAR_TOP instead of returning to the settings
        // screen.
        Intent next = AppDriver.nextStarted(language, 10000);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The choice is stored locally as en, applied to the new main screen's locale and sent to
        // the server as en_US.
        assertEquals("en", Cfg.loadStr("lang", ""));
        assertTrue(ACache.get(RuntimeEnvironment.getApplication()).getAsString("appBean").contains("日常办公"));
        Activity main = AppDriver.open(next);
        assertEquals("en", main.getResources().getConfiguration().locale.getLanguage());
        assertEquals("en_US", AppDriver.ask("/user/findUserByuid", "uid", "1").getJSONObject("object").getString("locales"));
    }

    @Test
    public void languageChosenAtLoginReturnsToLogin() throws Exception {
        StartJobsTest.storeLogin(server.url());
        // The login flag is false before the login screen is launched directly.
        Cfg.saveBool("login", false);
        LoginActivity login = AppDriver.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.btn_lang).performClick();
        Activity language = AppDriver.open(AppDriver.nextStarted(login, 5000));
        AppDriver.tap(language.getWindow().getDecorView(), "繁體中文");
        AppDriver.tap(language.getWindow().getDecorView(), "保存");
        // From login, saving returns to login and stores tw for 繁體中文.
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(language, 5000).getComponent().getClassName());
        assertEquals("tw", Cfg.loadStr("lang", ""));
    }

    @Test
    public void phoneDirectoryListsTheDownloadsAndOpensOne() throws Exception {
        // A small image goes into the app's download path, creating its directory first; the
        // directory screen must list it by name.
        File download = new File(FileManagerTool.instance().getDownloadPath(), "会议室照片.png");
        download.getParentFile().mkdirs();
        Files.write(download.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // the device's shared storage, and the user's "all files access" for the app
        ShadowEnvironment.addExternalDir("storage");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The grant is made through the AppOpsManager shadow for this app's uid and package name.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, RuntimeEnvironment.getApplication().getApplicationInfo().uid, "com.pridavo.oa", AppOpsManager.MODE_ALLOWED);
        Activity files = follow(openMine("admin", "王建国"), "手机目录");
        assertTrue(shows(files, "会议室照片.png"));
        // Tapping a file offers 查看; choosing it opens ImageActivity with the file's full path in
        // the picurl extra.
        AppDriver.tap(files.getWindow().getDecorView(), "会议室照片.png");
        assertTrue(shows(files, "查看"));
        AppDriver.tap(files.getWindow().getDecorView(), "查看");
        Intent viewer = AppDriver.nextStarted(files, 5000);
        assertEquals(ImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(download.getPath(), viewer.getStringExtra("picurl"));
    }

    @Test
    public void aiLeaveWidgetSendsTheLeaveRequest() throws Exception {
        // openMine signs in first; the widget is then launched directly, and its type extra picks
        // the leave flow.
        openMine("admin", "王建国");
        Activity ai = AppDriver.launch(AiWidgetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AiWidgetActivity.class).putExtra("type", "leave"));
        // Each choice reveals the next set: the leave type, then the time, then the reason.
        AppDriver.tap(ai.getWindow().getDecorView(), "病假");
        assertTrue(shows(ai, "明天全天"));
        AppDriver.tap(ai.getWindow().getDecorView(), "明天全天");
        assertTrue(shows(ai, "感冒了"));
        AppDriver.tap(ai.getWindow().getDecorView(), "感冒了");
        AppDriver.tap(ai.getWindow().getDecorView(), "确定");
        assertTrue(AppDriver.waitFor(ai::isFinishing, 10000));
        // The success toast is read straight from Robolectric's shadow.
        assertEquals("请假申请已提交", ShadowToast.getTextOfLatestToast());
    }

    /** AMap gives no fix with an address here, so the widget cannot speak its answer and stays open; the sign-in reaches the server. */
    @Test
    public void aiPunchWidgetSignsInOnTheSlotOfTheRule() throws Exception {
        openMine("lixia", "李霞");
        // Places the device through AttendanceJobsTest.placeDevice before the widget starts, so
        // the widget can show the place name checked below.
        AttendanceJobsTest.placeDevice(116.3977, 39.9094, "示范科技大厦");
        Activity ai = AppDriver.launch(AiWidgetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AiWidgetActivity.class).putExtra("type", "punch"));
        assertTrue(shows(ai, "共为你匹配到2个考勤类型"));
        assertTrue(shows(ai, "示范科技大厦"));
        // Picks the first on-duty slot, whose label starts with 上班:(.
        String onDuty = AppDriver.texts(ai).stream().filter(t -> t.startsWith("上班:(")).findFirst().get();
        AppDriver.tap(ai.getWindow().getDecorView(), onDuty);
        // Today's date from the device clock in yyyy-MM-dd form, the key the attendance query
        // takes.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Waits until the first attendance record of uid 2 for that day is marked 已签到.
        assertTrue(AppDriver.waitFor(() -> "已签到".equals(AppDriver.ask("/attend/seledAttend", "uid", "2", "attendDate", today)
                .getJSONObject("data").getJSONArray("attendList").getJSONObject(0).getString("atimeState")), 10000));
        assertTrue(AppDriver.waitFor(ai::isFinishing, 10000));
    }

    @Test
    public void aiSettingsAreSavedOnTheServer() throws Exception {
        openMine("admin", "王建国");
        Activity ai = AppDriver.launch(AISettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), AISettingActivity.class));
        // Clicks the first two option buttons, then confirms.
        ai.findViewById(R.id.selectbt1).performClick();
        ai.findViewById(R.id.selectbt2).performClick();
        AppDriver.tap(ai.getWindow().getDecorView(), "确定");
        assertTrue(AppDriver.waitFor(ai::isFinishing, 10000));
        assertEquals("保存成功", lastToast());
        // The server keeps the settings under aiSetting; after these clicks greet and approval
        // read 0 and rouse reads 1.
        JSONObject setting = AppDriver.ask("/user/findUserByuid", "uid", "1").getJSONObject("object").getJSONObject("aiSetting");
        assertEquals("0", setting.getString("greet"));
        assertEquals("1", setting.getString("rouse"));
        assertEquals("0", setting.getString("approval"));
    }

    /** The device's key store ("AndroidKeyStore"), which Robolectric lacks: AES keys kept in memory. */
    public static class DeviceKeyStore extends Provider {
        /**
         * Static, so every Generator and Store instance the JCA creates sees the same keys;
         * entries leave only through engineDeleteEntry and otherwise last for the JVM.
         */
        static final Map<String, Key> KEYS = new HashMap<>();

        DeviceKeyStore() {
            // Providers are looked up by type and algorithm: these entries map KeyStore
            // AndroidKeyStore and KeyGenerator AES to the nested classes, which the JCA creates by
            // reflection, hence public static classes with no-argument constructors.
            super("AndroidKeyStore", 1.0, "keys kept in memory");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static class Generator extends KeyGeneratorSpi {
            private String alias;

            @Override
            protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
                // Only this init form records an alias; any spec other than a KeyGenParameterSpec
                // makes the cast throw ClassCastException.
                alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
            }

            /**
             * The other init forms leave the alias as it was, so a key generated after only these
             * is stored under null, which HashMap accepts.
             */
            @Override
            protected void engineInit(SecureRandom random) {
            }

            @Override
            protected void engineInit(int keysize, SecureRandom random) {
            }

            @Override
            protected SecretKey engineGenerateKey() {
                // 16 random bytes make a 128-bit AES key, stored under the alias before it is
                // returned, so the Store can hand it out by that alias later.
                SecretKey key = new SecretKeySpec(new SecureRandom().generateSeed(16), "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        public static class Store extends KeyStoreSpi {
            /**
             * The password is ignored, and an unknown alias gives null.
             */
            public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            public Certificate[] engineGetCertificateChain(String alias) { return null; }
            public Certificate engineGetCertificate(String alias) { return null; }
            public Date engineGetCreationDate(String alias) { return null; }
            /**
             * Only this Key form stores an entry; the byte-array form and certificate entries
             * below keep nothing.
             */
            public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
            public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
            public void engineSetCertificateEntry(String alias, Certificate cert) { }
            public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            /**
             * Enumerates the live key set of the shared map.
             */
            public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
            public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            public int engineSize() { return KEYS.size(); }
            /**
             * Every stored alias counts as a key entry and none as a certificate entry.
             */
            public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            public boolean engineIsCertificateEntry(String alias) { return false; }
            public String engineGetCertificateAlias(Certificate cert) { return null; }
            /**
             * Store and load do nothing, so loading with a null stream passes and entries live
             * only in the map.
             */
            public void engineStore(OutputStream stream, char[] password) { }
            public void engineLoad(InputStream stream, char[] password) { }
        }
    }
}
