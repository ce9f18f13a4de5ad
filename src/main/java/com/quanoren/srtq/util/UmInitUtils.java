/*
 * Initialises UMConfigure with the app key from string resources, channel "Umeng" and the phone
 * device type, then creates the UMShareAPI for the activity.
 */
package com.quanoren.srtq.util;

import android.app.Activity;

import com.quanoren.srtq.R;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMShareAPI;

/**
 * 友盟初始化（同意隐私政策后调用）
 */
public class UmInitUtils {

    public static void umShareInit(Activity activity) {
        UMConfigure.init(activity, activity.getString(R.string.umeng_appkey), "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        UMShareAPI.get(activity);
    }
}
