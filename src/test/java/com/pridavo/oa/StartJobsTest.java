/*
 * Runs the app's start-up and login flows under Robolectric against an OaServer that is started
 * once for the class and stopped after its last test. AppDriver.newInstall runs before each test.
 * Tests either launch a screen straight away, or first seed the stored settings with storeLogin
 * and then launch it. They then type into views, tap buttons and check two things: the intent of
 * the next screen started, and the values left in Cfg. Network answers arrive asynchronously, so
 * each check that follows a request waits with a timeout.
 */
package com.pridavo.oa;

import static com.pridavo.oa.AppDriver.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pridavo.oa.activity.LoginActivity;
import com.pridavo.oa.activity.LogoActivity;
import com.pridavo.oa.activity.MainTabActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.http.XutilsTool;
import com.pridavo.oa.server.OaServer;
import com.pridavo.oa.utils.Cfg;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start-up jobs, from the launcher as a person uses the app, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private static OaServer server;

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

    /** The settings that the address screen and an earlier login leave. */
    static void storeLogin(String url) {
        // The same URL goes into both regUrl and web1. With the login flag set true, a start from
        // LogoActivity logs in by itself, as secondStartLogsInByItself shows.
        Cfg.saveStr("regUrl", url);
        Cfg.saveStr("web1", url);
        Cfg.saveStr("companyId", "1001");
        Cfg.saveStr("byname", "admin");
        Cfg.saveStr("password", "123456");
        Cfg.saveBool("login", true);
    }

    private static Intent intent(Class<?> type) {
        // Bound to the Robolectric application context, so the intent can be built before any
        // activity exists.
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void firstStartBindsOwnerAndOpensLogin() {
        LogoActivity logo = AppDriver.launch(LogoActivity.class, intent(LogoActivity.class));
        // The owner is checked right after launch, before waiting for the next screen, so it is
        // bound during the logo screen's start.
        assertEquals("GNNF", AppOwnerTool.getInstance().getCompany());
        // Waits up to 5000 ms for the logo screen to start its successor; on a first start that
        // successor is the login screen.
        Intent next = AppDriver.nextStarted(logo, 5000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void addressScreenSavesTheServerAndTheChosenCompany() throws Exception {
        LoginActivity login = AppDriver.launch(LoginActivity.class, intent(LoginActivity.class));
        // typed as people do: no scheme, a trailing slash
        AppDriver.chooseServer(login, server.url().replace("http://", "") + "/");
        // Typed input is stored normalized: the host and port with a trailing slash come back as
        // server.url() itself, with the scheme added and the slash dropped.
        assertEquals(server.url(), Cfg.loadStr("regUrl", ""));
        assertEquals("1001", Cfg.loadStr("companyId", ""));
        assertEquals("示范科技有限公司", Cfg.loadStr("companyName", ""));
    }

    @Test
    public void loginOpensTheMainScreenAndStoresTheUser() {
        storeLogin(server.url());
        // storeLogin set the flag true. Clearing it makes the test start logged out, so the later
        // assertTrue proves the tap set it again.
        Cfg.saveBool("login", false);
        LoginActivity login = AppDriver.launch(LoginActivity.class, intent(LoginActivity.class));
        ((TextView) login.findViewById(R.id.edt_name)).setText("lixia");
        ((TextView) login.findViewById(R.id.edt_pass)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // A longer wait than the logo test, because the screen change follows a server round trip.
        Intent next = AppDriver.nextStarted(login, 15000);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Cfg.loadBool("login", false));
        // The display name and uid come from the server's answer for the login name typed, not
        // from anything this test stored.
        assertEquals("李霞", Cfg.loadStr("userName", ""));
        assertEquals("2", Cfg.loadStr("uid", ""));
    }

    @Test
    public void loginRefusesAnEmptyNameAndAWrongPassword() {
        storeLogin(server.url());
        Cfg.saveBool("login", false);
        LoginActivity login = AppDriver.launch(LoginActivity.class, intent(LoginActivity.class));
        ((TextView) login.findViewById(R.id.edt_name)).setText("");
        login.findViewById(R.id.btn_login).performClick();
        // The empty name is refused before any request, so the toast is already there without
        // waiting.
        assertEquals(login.getString(R.string.loginJudge), lastToast());
        // Lets the looper run between the two taps; without it the next click can be dropped.
        AppDriver.betweenTaps();

        ((TextView) login.findViewById(R.id.edt_name)).setText("admin");
        ((TextView) login.findViewById(R.id.edt_pass)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong-password refusal comes from the server, so the toast is awaited for up to
        // 15000 ms before it is asserted.
        AppDriver.waitFor(() -> "错误代码1用户名或密码错误".equals(lastToast()), 15000);
        assertEquals("错误代码1用户名或密码错误", lastToast());
        // A null from nextStarted within 1000 ms means the refused login started no screen.
        assertNull(AppDriver.nextStarted(login, 1000));
        assertFalse(Cfg.loadBool("login", false));
    }

    @Test
    public void secondStartLogsInByItself() {
        storeLogin(server.url());
        LogoActivity logo = AppDriver.launch(LogoActivity.class, intent(LogoActivity.class));
        // With the login flag stored as true, the logo screen logs in without input and goes
        // straight to the main tabs.
        Intent next = AppDriver.nextStarted(logo, 15000);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("王建国", Cfg.loadStr("userName", ""));
    }

    @Test
    public void fingerprintLockHoldsTheSecondStart() {
        storeLogin(server.url());
        // The fingerprint setting on, plus a last exit one minute ago, is the state in which the
        // logo screen shows the fingerprint prompt.
        Cfg.saveBool(MyApplication.CfgUseFingerPrint, true);
        Cfg.saveLong(MyApplication.ApplastExitTime, System.currentTimeMillis() - 60 * 1000);
        LogoActivity logo = AppDriver.launch(LogoActivity.class, intent(LogoActivity.class));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(logo).contains("请验证指纹"), 5000));
        // For 3000 ms the prompt holds the start: no next screen is opened.
        assertNull(AppDriver.nextStarted(logo, 3000));
        AppDriver.tap(logo.getWindow().getDecorView(), logo.getString(R.string.text_cancel));
        Intent next = AppDriver.nextStarted(logo, 5000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The default true means the assertion passes only if the cancel stored false.
        assertFalse(Cfg.loadBool("login", true));
    }

    @Test
    public void expiredSessionLogsInAgainAndReplaysTheRequest() {
        storeLogin(server.url());
        // A one-element array lets the anonymous listener hand its answer back to the test thread.
        String[] answer = new String[1];
        // storeLogin writes no JSESSIONID, so this request goes out with no session. The check at
        // the end proves that one was stored along the way.
        XutilsTool.Get("/showMenu", new RequestParams(), new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                answer[0] = result.toString();
            }

            @Override
            public void onFailure(Object error) {
                answer[0] = "failed";
            }
        });
        // The answer is set on success or failure. A failure leaves the text "failed", which then
        // fails the JSON check below.
        assertTrue(AppDriver.waitFor(() -> answer[0] != null, 15000));
        assertEquals("true", JSON.parseObject(answer[0]).getString("flag"));
        assertNotNull(JSON.parseObject(answer[0]).getJSONArray("obj"));
        assertFalse(Cfg.loadStr("JSESSIONID", "").isEmpty());
    }
}
