package com.quanoren.srtq;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Bugly's crash handler calls System.exit(1) on any uncaught exception, which would kill the test
 * JVM; tests count the init call instead (registered in robolectric.properties).
 */
@Implements(CrashReport.class)
public class ShadowCrashReport {
    public static int initCalls;

    @Implementation
    protected static void initCrashReport(Context context, String appId, boolean isDebug) {
        initCalls++;
    }
}
