/*
 * Shows a short toast with the application context, centred on request. Calls made from any other
 * thread are posted to the main looper and rerun through the same method there.
 */
package com.quanoren.srtq.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.quanoren.srtq.Application;

/**
 * 吐司提示，总在主线程显示
 */
public class RDZToast {

    public static void showToast(String msg) {
        show(msg, false);
    }

    public static void showToastCenter(String msg) {
        show(msg, true);
    }

    private static void show(final String msg, final boolean center) {
        // A thread without a Looper has myLooper() null, which also differs from the main looper,
        // so that call is posted as well.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(msg, center);
                }
            });
            return;
        }
        Toast toast = Toast.makeText(Application.getApplication(), msg, Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
