/*
 * Shared base for the Robolectric tests. Setup starts StubServer once and resets EventBus and the
 * ad lists before each test. Static helpers idle the main looper, log in, grant permissions, and
 * read or click texts in view trees. The waiting helpers exist because server answers arrive on
 * worker threads and only reach the UI when the paused main looper is idled.
 */
package com.quanoren.srtq;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.srtq.adutils.BaiDuAdUtils;
import com.quanoren.srtq.adutils.KsAdUtils;
import com.quanoren.srtq.http.CommonInterface;
import com.quanoren.srtq.http.MyModelRequestCallback;
import com.quanoren.srtq.modle.WxLoginModle;
import com.quanoren.srtq.util.MyCacheUtils;
import com.quanoren.srtq.util.MyConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Base of the app's tests: the stand-in server on stub.port (srtq.host), a fresh EventBus and ad config. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so the server start is tried once per loaded copy of this class; each Robolectric
     * sandbox loads its own copy.
     */
    private static boolean serverUp;

    @Before
    public void setUpApp() {
        if (!serverUp) {
            try {
                StubServer.start(Integer.getInteger("stub.port", 18089));
            } catch (UncheckedIOException alreadyRunning) {
                // another sandbox of this JVM started it
            }
            serverUp = true;
        }
        // Nulling the default instance makes the next EventBus.getDefault() build a new bus, so
        // subscribers left from earlier tests receive nothing.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Empty ad config lists mean no ads are shown unless a test sets them, e.g. through
        // KsAdUtils.setAdConfig.
        KsAdUtils.ksConfigList = new ArrayList<>();
        BaiDuAdUtils.baiDuConfigList = new ArrayList<>();
    }

    /** Runs the main looper until cond holds (server answers arrive from a worker thread). */
    public static void waitFor(Callable<Boolean> cond) throws Exception {
        // Up to 500 rounds of 20 ms, roughly ten seconds, before failing. cond is checked right
        // after each idle, so work the looper has just run already counts.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * A fixed wait of ten idle rounds, for cases with no condition to wait for.
     */
    public static void idle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Logs in on the server with a WeChat code and stores the token where the app keeps it. */
    public static String login(String wxCode, String invitationCode) throws Exception {
        // A one-element array, because the anonymous callback cannot assign a local variable.
        final String[] token = new String[1];
        CommonInterface.getWeiXinLogin2(wxCode, invitationCode, new MyModelRequestCallback<WxLoginModle>() {
            @Override
            public void onMySuccess(WxLoginModle model) {
                token[0] = model.getData().getToken();
            }
        });
        // If the server never answers, waitFor throws its timeout AssertionError here.
        waitFor(() -> token[0] != null);
        // The token is stored both in the login cache and as token_id in MyConfig;
        // MainActivityTest checks that both are emptied when the user is logged out.
        MyCacheUtils.saveLoginToken(token[0]);
        MyConfig.getInstance().setString("token_id", token[0]);
        return token[0];
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The visible texts of a view tree, joined by "|". */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Texts of the latest dialog while it shows, else "". */
    public static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }

    /** Clicks the visible view of the latest dialog that shows this text. */
    public static void clickDialog(String text) {
        // Throws NullPointerException when no dialog has been shown yet.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search for the first visible TextView whose text equals text. It returns
     * performClick's result, so a match without a click listener returns false and the search
     * moves on to later siblings.
     */
    public static boolean click(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void collect(View view, StringBuilder sb) {
        // An invisible view hides its whole subtree. Each text is followed by '|', e.g. "A|B|".
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
