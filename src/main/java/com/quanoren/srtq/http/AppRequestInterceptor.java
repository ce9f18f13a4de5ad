package com.quanoren.srtq.http;

import android.os.Build;

import com.quanoren.srtq.BuildConfig;
import com.quanoren.srtq.util.MyCacheUtils;
import com.sd.lib.http.IRequestInterceptor;
import com.sd.lib.http.Request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adds the login token and the app/device info to every request to our own server (not to other
 * hosts such as the weather API). The info is gathered only after privacy consent (initAppInfo).
 */
public class AppRequestInterceptor implements IRequestInterceptor {
    private static final Map<String, String> appInfo = new LinkedHashMap<>();

    public static synchronized void initAppInfo() {
        appInfo.put("appVersion", BuildConfig.VERSION_NAME);
        appInfo.put("appVersionCode", String.valueOf(BuildConfig.VERSION_CODE));
        appInfo.put("packageName", BuildConfig.APPLICATION_ID);
        appInfo.put("platform", "android");
        appInfo.put("osVersion", Build.VERSION.RELEASE);
        appInfo.put("deviceModel", Build.MODEL);
    }

    @Override
    public void beforeExecute(Request request) {
        if (!request.getUrl().startsWith(HttpUrl.HOST + "/")) {
            return;
        }
        request.header("token", MyCacheUtils.getLoginToken());
        synchronized (AppRequestInterceptor.class) {
            for (Map.Entry<String, String> e : appInfo.entrySet()) {
                request.header(e.getKey(), e.getValue());
            }
        }
    }
}
