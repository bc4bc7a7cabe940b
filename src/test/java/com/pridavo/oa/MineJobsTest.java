package com.pridavo.oa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import android.net.Uri;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.activity.LogoActivity;
import com.pridavo.oa.activity.MainTabActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.http.XutilsTool;
import com.pridavo.oa.server.OaServer;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.Info;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The Mine tab and what opens from it: profile, settings, password, language, about, help, files. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    private static OaServer server;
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
        AppDriver.newInstall();
    }

    /** The main screen that the start opens, on its Mine tab. */
    private MainTabActivity openMine() throws Exception {
        StartJobsTest.storeLogin(server.url());
        LogoActivity logo = AppDriver.launch(LogoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LogoActivity.class));
        mainScreen = Robolectric.buildActivity(MainTabActivity.class, AppDriver.nextStarted(logo, 15000)).setup();
        MainTabActivity main = mainScreen.get();
        main.findViewById(R.id.relayout_mine).performClick();
        assertTrue(shows(main, "王建国"));
        return main;
    }

    private static boolean shows(Activity activity, String text) {
        return AppDriver.waitFor(() -> AppDriver.texts(activity).contains(text), 10000);
    }

    /** Taps the row on the screen and opens the screen it starts. */
    private static Activity follow(Activity from, String label) throws Exception {
        AppDriver.tap(from.getWindow().getDecorView(), label);
        return AppDriver.open(AppDriver.nextStarted(from, 5000));
    }

    /** Taps the labelled item of the dialog on screen. */
    private static void tapInDialog(String label) {
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
    }

    /** What the server answers the app's own request, in the logged-in user's session. */
    static JSONObject ask(String path, Object... params) {
        RequestParams request = new RequestParams();
        for (int i = 0; i < params.length; i += 2) {
            request.put((String) params[i], params[i + 1]);
        }
        String[] answer = new String[1];
        XutilsTool.Get(path, request, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                answer[0] = result.toString();
            }

            @Override
            public void onFailure(Object error) {
                answer[0] = "{}";
            }
        });
        AppDriver.waitFor(() -> answer[0] != null, 10000);
        return JSON.parseObject(answer[0]);
    }

    @Test
    public void profileSavesFieldsSignAndAvatarAndTheMineTabShowsThem() throws Exception {
        MainTabActivity main = openMine();
        main.findViewById(R.id.iv_edit_info).performClick();
        Activity profile = AppDriver.open(AppDriver.nextStarted(main, 5000));
        assertTrue(shows(profile, "admin@example.com"));
        assertTrue(AppDriver.texts(profile).contains("总经理办公室"));
        ((TextView) profile.findViewById(R.id.myName)).setText("王建军");
        ((TextView) profile.findViewById(R.id.phone)).setText("13900000009");

        profile.findViewById(R.id.rel_mystuts).performClick();
        Intent signIntent = AppDriver.nextStarted(profile, 5000);
        Activity sign = AppDriver.open(signIntent);
        AppDriver.tap(sign.getWindow().getDecorView(), "出差办事中");
        AppDriver.tap(sign.getWindow().getDecorView(), "确定");
        Shadows.shadowOf(profile).receiveResult(signIntent, Activity.RESULT_OK, Shadows.shadowOf(sign).getResultIntent());
        assertTrue(shows(profile, "出差办事中"));

        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "me.png");
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        Files.write(photo.toPath(), png);
        profile.findViewById(R.id.icon_layout).performClick();
        tapInDialog("从相册选择");
        Intent gallery = AppDriver.nextStarted(profile, 5000);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Shadows.shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        AppDriver.tap(profile.getWindow().getDecorView(), "保存");
        assertTrue(AppDriver.waitFor(profile::isFinishing, 10000));
        mainScreen.pause().stop().restart().start().resume();
        assertTrue(shows(main, "王建军"));

        JSONObject me = ask("/user/findUserByuid", "uid", "1").getJSONObject("object");
        assertEquals("王建军", me.getString("userName"));
        assertEquals("13900000009", me.getString("mobilNo"));
        assertEquals("出差办事中/3.png", me.getString("myStatus"));
        assertEquals(me.getString("avatar"), Cfg.loadStr("avatar", ""));
        try (InputStream in = new URL(server.url() + Info.icon + me.getString("avatar")).openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }
    }
}
