/*
 * Drives SplashActivity through Robolectric from a first launch to the screen it hands off to, and
 * after each step asserts the next started activity by its class name. Logged-in starts go through
 * startLoggedIn, which sets the user-check flag and grants permissions before it builds the
 * activity. Ad configuration comes either from the default server or from a local StubServer that
 * serveAds reaches by replacing the JVM-wide ProxySelector; stopAdServer puts the selector back
 * after every test. Time moves on the main looper's clock, so each hand-off delay is pinned
 * between two steps 100 ms apart.
 */
package com.quanoren.srtq;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.quanoren.srtq.activity.LoginPwdActivity;
import com.quanoren.srtq.util.*;
import com.sd.lib.http.RequestManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.ProxySelector;
import java.nio.file.*;
import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

public class SplashActivityTest extends AppTest {
    /**
     * Captured once at class load, so stopAdServer can restore the selector that serveAds
     * replaces.
     */
    private static final ProxySelector SYSTEM_PROXY = ProxySelector.getDefault();
    private static final String MAIN = MainActivity.class.getName(), LOGIN = LoginPwdActivity.class.getName();
    private HttpServer adServer;

    @After
    public void stopAdServer() {
        ProxySelector.setDefault(SYSTEM_PROXY);
        if (adServer != null) {
            adServer.stop(0);
        }
    }

    @Test
    public void firstStartShowsPrivacyDialogDeclineClosesAcceptOpensLoginOnce() throws Exception {
        // Calls getDataDirectorySuffix reflectively because it is not public API, and expects the
        // package name.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(),
                ReflectionHelpers.callStaticMethod(Class.forName("android.webkit.WebViewFactory"), "getDataDirectorySuffix"));
        SplashActivity declined = start();
        clickDialog("不同意");
        assertTrue(declined.isFinishing());

        // The counter is static and never reset, so the test reads a baseline and asserts only an
        // increase of one.
        int buglyInits = ShadowCrashReport.initCalls;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        SplashActivity splash = start();
        clickDialog("同意");
        idle();
        assertEquals(buglyInits + 1, ShadowCrashReport.initCalls);
        Intent ask = shadowOf(splash).getNextStartedActivity();
        // List.equals compares by position, so the order of the requested permissions matters as
        // well as the set.
        assertEquals(List.of(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE),
                List.of(ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        shadowOf(splash).receiveResult(ask, Activity.RESULT_OK, new Intent());
        idle();
        assertEquals(LOGIN, next(splash));
        // The second null shows that login was started exactly once.
        assertNull(next(splash));

        // A third start after acceptance must show no dialog text at all, so the choice outlives
        // the activity instance.
        start();
        assertEquals("", dialogTexts());
    }

    @Test
    public void loggedInStartShowsBaiduAdThenOpensMain() throws Exception {
        SplashActivity splash = startLoggedIn("t4-splash-baidu");
        ViewGroup baidu = splash.findViewById(R.id.splashBaiDuContainer);
        waitFor(() -> baidu.getChildCount() > 0);
        // Advancing 2900 ms and then 100 ms pins the hand-off to main at 3 s after the ad view
        // appears, and not earlier.
        advance(2900);
        assertNull(next(splash));
        advance(100);
        assertEquals(MAIN, next(splash));
    }

    @Test
    public void otherAdConfigsFallBackToKuaishouOrOpenMain() throws Exception {
        // The channel 3 entries with "0" and "-1" and the channel 2 entry with "0" come before the
        // channel 2 entry with "10001"; the Kuaishou container filling shows that the chain moves
        // past them.
        serveAds(ad(3, "0") + "," + ad(3, "-1") + "," + ad(2, "0") + "," + ad(2, "10001"));
        SplashActivity splash = startLoggedIn("t4-splash-ks");
        ViewGroup ks = splash.findViewById(R.id.splash_container);
        waitFor(() -> ks.getChildCount() > 0);
        ks.getChildAt(0).performClick();
        assertEquals(MAIN, next(splash));

        for (String ads : new String[]{ad(3, "0") + "," + ad(2, "-1"), ""}) {
            serveAds(ads);
            // The list length keeps each account name distinct; the empty list, for example, gives
            // "t4-splash-0".
            SplashActivity other = startLoggedIn("t4-splash-" + ads.length());
            waitFor(other::isFinishing);
            assertEquals(MAIN, next(other));
        }
    }

    @Test
    public void adConfig401OpensLoginNoAnswerOpensMainAfter5s() throws Exception {
        MyCacheUtils.saveLoginToken("t4-unknown");
        // A null code skips login, so the unknown token saved just before is the one sent.
        SplashActivity expired = startLoggedIn(null);
        waitFor(expired::isFinishing);
        assertEquals(LOGIN, next(expired));

        // From here on every request throws in the interceptor, so only the 5 s fallback can move
        // the splash on.
        noAnswer();
        SplashActivity splash = startLoggedIn(null);
        idle();
        advance(4900);
        assertNull(next(splash));
        advance(100);
        assertEquals(MAIN, next(splash));
    }

    @Test
    public void wakeUpLinkSetsCodeShareAtStartAndOnNewIntent() {
        Intent view = link("AB12");
        // Resolving the VIEW intent checks that the manifest routes the srtq scheme to
        // SplashActivity as single-top, which is why the later links reach the same instance
        // through newIntent.
        ActivityInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo;
        assertEquals(SplashActivity.class.getName(), found.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, found.launchMode);
        var c = Robolectric.buildActivity(SplashActivity.class, view.setClassName(found.packageName, found.name)).setup();
        assertEquals("AB12", Application.codeShare);
        c.newIntent(link("CD34"));
        assertEquals("CD34", Application.codeShare);
        // An empty code still overwrites the stored value with an empty string instead of keeping
        // "CD34".
        c.newIntent(link(""));
        assertEquals("", Application.codeShare);
    }

    private static Intent link(String code) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("srtq://open?code=" + code));
    }

    private static SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static SplashActivity startLoggedIn(String wxCode) throws Exception {
        MyConfig.getInstance().setBoolean("isUserCheck", true);
        grantPermissions();
        if (wxCode != null) {
            login(wxCode, "");
        }
        return start();
    }

    public static void noAnswer() {
        // Replaces the interceptor on the shared RequestManager, so every later request in the
        // same test fails before it is sent.
        RequestManager.getInstance().setRequestInterceptor(r -> {
            throw new IllegalStateException("no answer");
        });
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Each call consumes one queued start, so two calls in a row see two different starts, or
        // null when none is left.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static String ad(int channel, String positionId) {
        return "{'adId':1,'channel':" + channel + ",'adPosition':'OPEN','positionId':'" + positionId + "'}";
    }

    /** Routes all requests to a fresh stand-in server serving these ad entries. */
    private void serveAds(String entries) throws Exception {
        stopAdServer();
        Path dir = Files.createTempDirectory("t4ads");
        for (String f : List.of("config.json", "weather.json")) {
            Files.copy(Paths.get("stubs/server/data", f), dir.resolve(f));
        }
        Files.writeString(dir.resolve("ads.json"), "[" + entries + "]");
        // The property is set only around StubServer.start and is cleared at once, so this data
        // directory applies to this server alone.
        System.setProperty("stub.data", dir.toString());
        adServer = StubServer.start(0);
        System.clearProperty("stub.data");
        // ProxySelector.of sends every HTTP request through the local server, whatever host the
        // app names.
        ProxySelector.setDefault(ProxySelector.of(adServer.getAddress()));
    }
}
