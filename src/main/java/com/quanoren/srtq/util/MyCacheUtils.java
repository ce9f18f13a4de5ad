/*
 * Stores the login token in its own private SharedPreferences file. A missing key reads as an
 * empty string, so isLogin stays false until saveLoginToken stores a non-empty value.
 */
package com.quanoren.srtq.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quanoren.srtq.Application;

/**
 * 登录缓存，与 MyConfig 分开存放
 */
public class MyCacheUtils {

    private static SharedPreferences sp() {
        return Application.getApplication().getSharedPreferences("login_cache", Context.MODE_PRIVATE);
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getLoginToken());
    }

    public static void saveLoginToken(String token) {
        sp().edit().putString("login_token", token).apply();
    }

    public static String getLoginToken() {
        return sp().getString("login_token", "");
    }
}
