// Stand-in for Umeng's UMConfigure (analytics): records nothing, sends nothing.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String appkey, String channel) {
        if (logEnabled) {
            Log.i("UMConfigure", "preInit " + appkey + " " + channel);
        }
    }

    /**
     * deviceType and pushSecret are ignored here, while the real init uses them.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        if (logEnabled) {
            Log.i("UMConfigure", "init " + appkey + " " + channel);
        }
    }
}
