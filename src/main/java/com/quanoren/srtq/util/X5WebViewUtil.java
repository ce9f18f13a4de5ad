/*
 * Starts QbSdk environment setup and logs both callbacks: one when core init finishes, and one
 * with the isX5 flag reported when view init finishes.
 */
package com.quanoren.srtq.util;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;

/**
 * X5 内核初始化
 */
public class X5WebViewUtil {

    public static void init(Context context) {
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                MyLog.i("X5内核初始化完成");
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                MyLog.i("X5内核加载结果: " + isX5);
            }
        });
    }
}
