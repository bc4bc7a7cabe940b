/*
 * Walks the app from its launcher screen to the main tabs, against a server that it starts itself
 * and always stops in finally. First the registration and "web1" addresses are saved, then each
 * screen that starts is followed, up to ten times, and each one is printed and saved through show.
 * When a user is given, the first login screen picks a company if none is stored yet, then fills
 * in the credentials once and submits them. The walk ends when no screen starts within 15 s or
 * when MainTabActivity is reached, after its five tabs have been visited.
 */
package com.pridavo.oa;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.jalnelor.chatdemo.service.MsfService;
import com.pridavo.oa.activity.LoginActivity;
import com.pridavo.oa.activity.LogoActivity;
import com.pridavo.oa.activity.MainTabActivity;
import com.pridavo.oa.server.OaServer;
import com.pridavo.oa.utils.Cfg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (README, scripts/start.sh): runs the app in its host, Robolectric, against the OA
 * server stand-in on loopback. It launches the manifest's launcher, follows the screens it opens,
 * prints each screen's visible texts and saves a PNG of it under target/start/. Given
 * -Dstart.user and -Dstart.password, it logs in on the login screen and shows the five tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Counts the screens shown so far, and it numbers both the printed headings and the PNG names;
     * the third screen, for example, becomes "3-…png".
     */
    private int shown;

    @Test
    public void run() throws Exception {
        OaServer server = OaServer.start();
        try {
            Cfg.saveStr("regUrl", server.url());
            Cfg.saveStr("web1", server.url());
            String user = System.getProperty("start.user", "");
            String password = System.getProperty("start.password", "");

            Application app = RuntimeEnvironment.getApplication();
            Activity screen = AppDriver.launch(LogoActivity.class, new Intent(app, LogoActivity.class));
            show(screen);
            // Ten hops at most, so screens that keep starting other screens cannot run forever.
            for (int step = 0; step < 10; step++) {
                if (screen instanceof LoginActivity && !user.isEmpty()) {
                    // A company is chosen only when none is stored yet.
                    if (Cfg.loadStr("companyId", "").isEmpty()) {
                        Activity address = AppDriver.chooseServer(screen, server.url());
                        show(address);
                        System.out.println("    (chose " + Cfg.loadStr("companyName", "") + ")");
                    }
                    ((TextView) screen.findViewById(R.id.edt_name)).setText(user);
                    ((TextView) screen.findViewById(R.id.edt_pass)).setText(password);
                    screen.findViewById(R.id.btn_login).performClick();
                    // Cleared after one attempt, so a login screen reached again is only waited on
                    // and not filled in again.
                    user = "";
                }
                Intent next = AppDriver.nextStarted(screen, 15000);
                // If no screen starts within 15 s the walk ends, for example on a login screen
                // left without credentials.
                if (next == null) {
                    break;
                }
                screen = AppDriver.open(next);
                show(screen);
                if (screen instanceof MainTabActivity) {
                    showTabs((MainTabActivity) screen);
                    break;
                }
            }
        } finally {
            server.stop();
        }
    }

    private void showTabs(MainTabActivity main) throws Exception {
        int[] tabs = {R.id.relayout_home, R.id.relayout_app, R.id.relayout_chat, R.id.relayout_timeline,
                R.id.relayout_mine};
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            // The condition never holds, so this simply runs the looper for the full 3 s while the
            // tab loads.
            AppDriver.waitFor(() -> false, 3000);
            // A tab may start MsfService, and Robolectric only records the start, so the service
            // is built here, sent one start command and given 5 s.
            Intent service = Shadows.shadowOf(main.getApplication()).getNextStartedService();
            if (service != null && MsfService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(MsfService.class, service).create().startCommand(0, 1);
                AppDriver.waitFor(() -> false, 5000);
            }
            show(main);
        }
    }

    private void show(Activity screen) throws Exception {
        // Runs the looper for 2 s before each screen is read and drawn.
        AppDriver.waitFor(() -> false, 2000);
        shown++;
        System.out.println("=== " + shown + ". " + screen.getClass().getSimpleName());
        for (String text : AppDriver.texts(screen)) {
            System.out.println("    " + text);
        }
        // The path is relative to the working directory, and savePng creates the folder.
        File png = new File("target/start/" + shown + "-" + screen.getClass().getSimpleName() + ".png");
        AppDriver.savePng(screen, png);
        System.out.println("    (" + png + ")");
    }
}
