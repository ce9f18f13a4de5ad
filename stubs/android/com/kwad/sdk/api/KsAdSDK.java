// Stand-in for the Kuaishou ad SDK's entry point (plain: no network, a solid view says "广告").
// No-fill rule: a position id that is not a positive number (0, -1, ...) gets no ad (onError);
// any positive number fills. Loads answer asynchronously on the main looper.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
}
