package com.pridavo.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.pridavo.oa.activity.LogoActivity;
import com.pridavo.oa.activity.MainTabActivity;
import com.pridavo.oa.server.OaServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Contacts: the address book, the organisation down to people, colleagues' profiles, my contact groups. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

    static OaServer server;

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
    }

    /** Logs in as admin and opens the app-grid entry of that name; returns the screen it starts. */
    static Activity openFromMenu(OaServer server, String entry) throws Exception {
        StartJobsTest.storeLogin(server.url());
        LogoActivity logo = AppDriver.launch(LogoActivity.class, new Intent(RuntimeEnvironment.getApplication(), LogoActivity.class));
        MainTabActivity main = (MainTabActivity) AppDriver.open(AppDriver.nextStarted(logo, 15000));
        main.findViewById(R.id.relayout_app).performClick();
        assertTrue(shows(main, entry));
        AppDriver.tap(main.findViewById(R.id.app_layout), entry);
        return AppDriver.open(AppDriver.nextStarted(main, 5000));
    }

    static boolean shows(Activity screen, String text) {
        return AppDriver.waitFor(() -> AppDriver.texts(screen).contains(text), 10000);
    }

    /** Taps the button of the dialog shown last. */
    static void tapDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppDriver.tap(dialog.getWindow().getDecorView(), label);
    }

    @Test
    public void myContactGroupsOpenAMemberAndCallHim() throws Exception {
        Activity book = openFromMenu(server, "通讯簿");
        assertTrue(shows(book, "总经理办公室"));
        AppDriver.tap(book.getWindow().getDecorView(), "我的分组");
        Activity groups = AppDriver.open(AppDriver.nextStarted(book, 5000));
        assertTrue(shows(groups, "吴老师"));
        assertTrue(AppDriver.texts(groups).contains("供应商"));
        AppDriver.tap(groups.getWindow().getDecorView(), "客户");
        Activity group = AppDriver.open(AppDriver.nextStarted(groups, 5000));
        assertTrue(shows(group, "孙丽"));
        AppDriver.tap(group.getWindow().getDecorView(), "刘海涛");
        Activity member = AppDriver.open(AppDriver.nextStarted(group, 5000));
        assertTrue(AppDriver.texts(member).contains("远航贸易公司"));
        AppDriver.tap(member.getWindow().getDecorView(), "13900000011");
        tapDialog("拨打");
        Intent dial = AppDriver.nextStarted(member, 5000);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000011", dial.getDataString());
    }
}
