/*
 * Checks the main screen after logging in as admin against a local OaServer shared by the class,
 * with the app reinstalled before each test. One test clicks each tab, checks that the pager
 * follows and that server data appears, and the other checks which activity the app-menu entries
 * start, a native screen or a web page.
 */
package com.pridavo.oa;

import static com.pridavo.oa.AppDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.pridavo.oa.activity.MainTabActivity;
import com.pridavo.oa.content.NoticeActivity;
import com.pridavo.oa.content.WebActivity;
import com.pridavo.oa.server.OaServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen after login: its five tabs, the home widgets, the app menu, the chat tab, mine. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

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

    private MainTabActivity openMain() throws Exception {
        return AppDriver.startLoggedIn(server.url(), "admin");
    }

    @Test
    public void tabsSwitchAndShowWhatTheServerHas() throws Exception {
        MainTabActivity main = openMain();
        ViewPager pager = main.findViewById(R.id.tab_viewpager);
        assertTrue(shows(main, "通知:关于节假日值班安排的通知"));
        // The tabs are clicked in pager order starting from the second and ending on home.
        int[] tabs = {R.id.relayout_app, R.id.relayout_chat, R.id.relayout_timeline, R.id.relayout_mine,
                R.id.relayout_home};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            AppDriver.betweenTaps();
            // Click i moves the pager to index (i + 1) % 5, so the last click, i = 4, comes back
            // to 0.
            assertEquals((i + 1) % 5, pager.getCurrentItem());
        }
        assertTrue(shows(main, "日常办公"));
        assertTrue(shows(main, "总经理办公室"));
        assertTrue(shows(main, "今天的团建活动很愉快，感谢大家的参与！"));
        assertTrue(shows(main, "王建国"));
    }

    @Test
    public void appMenuOpensNativeScreensAndH5Pages() throws Exception {
        MainTabActivity main = openMain();
        main.findViewById(R.id.relayout_app).performClick();
        assertTrue(shows(main, "通知公告"));
        View menu = main.findViewById(R.id.app_layout);

        AppDriver.tap(menu, "通知公告");
        Intent notices = AppDriver.nextStarted(main, 5000);
        assertEquals(NoticeActivity.class.getName(), notices.getComponent().getClassName());

        AppDriver.betweenTaps();
        // This entry starts the web activity, unlike the native entry above.
        AppDriver.tap(menu, "员工手册");
        Intent page = AppDriver.nextStarted(main, 5000);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // Opening the started intent must yield a WebActivity.
        assertTrue(AppDriver.open(page) instanceof WebActivity);
    }
}
