package com.quanoren.srtq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quanoren.srtq.activity.LoginPwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTest {

    @Test
    public void firstStartShowsPrivacyDialogAndAcceptOpensLogin() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(dialogTexts().contains("用户协议与隐私政策"));
        grantPermissions();
        clickDialog("同意");
        idle();
        assertEquals(1, ShadowCrashReport.initCalls);
        assertEquals(LoginPwdActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
