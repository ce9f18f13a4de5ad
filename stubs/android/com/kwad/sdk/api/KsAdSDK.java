// Stand-in for the Kuaishou ad SDK's entry point (plain: no network, a solid view says "广告").
// No-fill rule: a position id that is not a positive number (0, -1, ...) gets no ad (onError);
// any positive number fills. Loads answer asynchronously on the main looper.
package com.kwad.sdk.api;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public class KsAdSDK {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static Context sContext;
    private static SdkConfig sConfig;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static void init(Context context, SdkConfig config) {
        sContext = context.getApplicationContext();
        sConfig = config;
        report(config.initCallback);
    }

    public static void start() {
        if (sConfig != null) {
            report(sConfig.startCallback);
        }
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    private static void report(final KsInitCallback callback) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    static boolean fills(long posId) {
        return posId > 0;
    }

    static View adView(Context context, int color, int heightDp) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setTextSize(20);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp < 0 ? heightDp : (int) (heightDp * context.getResources().getDisplayMetrics().density)));
        return view;
    }

    /**
     * Shows a plain ad dialog. After ms: end, dismiss, close. Closed by the user (back) before: close only.
     */
    static void play(Context context, long ms, final Runnable end, final Runnable close) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(adView(context, 0xFFC62828, 200));
        final Runnable timer = new Runnable() {
            @Override
            public void run() {
                end.run();
                dialog.setOnCancelListener(null);
                dialog.dismiss();
                close.run();
            }
        };
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                MAIN.removeCallbacks(timer);
                close.run();
            }
        });
        dialog.show();
        MAIN.postDelayed(timer, ms);
    }
}
