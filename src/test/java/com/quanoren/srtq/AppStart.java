/*
 * Runs the app once under Robolectric and prints what ends up on screen. It starts StubServer,
 * finds the launcher activity that the manifest declares, builds it through resume, and lets the
 * main looper run for about two seconds. It then prints every visible non-empty TextView of that
 * activity, and of the latest dialog if one is still showing.
 */
package com.quanoren.srtq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The start command (see README): the backend stand-in server, then the manifest's launcher activity
 * as the Android host starts it (Application.onCreate has already run), then what is on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The port comes from the stub.port system property, or 18089 when it is unset.
        StubServer.start(Integer.getInteger("stub.port", 18089));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(BuildConfig.APPLICATION_ID);
        // Resolving through the package manager picks whichever activity the manifest marks as
        // launcher, without naming a class here.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        launch.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // Twenty rounds of idling and 100 ms sleeps let worker threads post their answers, which
        // the next idle then runs on the main looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        System.out.println("== Showing: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
        // Only the most recent dialog is printed, and only while it still shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog over it:");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Walks depth-first and skips the whole subtree below any view that is not VISIBLE.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
