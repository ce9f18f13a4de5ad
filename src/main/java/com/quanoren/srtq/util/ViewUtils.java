/*
 * Small view helpers: null text is shown as empty, and the status bar height is read from the
 * system dimen resource, or 0 when getIdentifier finds no such resource.
 */
package com.quanoren.srtq.util;

import android.app.Activity;
import android.widget.TextView;

/**
 * View 工具
 */
public class ViewUtils {

    public static void setTextView(TextView textView, String text) {
        textView.setText(text == null ? "" : text);
    }

    public static int getActivityStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
