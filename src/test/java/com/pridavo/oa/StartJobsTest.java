package com.pridavo.oa;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.pridavo.oa.activity.LoginActivity;
import com.pridavo.oa.activity.LogoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void firstStartBindsOwnerAndOpensLogin() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("GNNF", AppOwnerTool.getInstance().getCompany());
        Intent next = Shadows.shadowOf(logo).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
