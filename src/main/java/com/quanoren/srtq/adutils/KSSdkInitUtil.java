/*
 * Initialises the Ks ad SDK (KsAdSDK) with the application context and gives other code its load
 * manager and scene builders. Initialisation has two stages: once the init callback reports
 * success, the flag is set and KsAdSDK.start() is called, and the start callback only logs the
 * result. getLoadManager and createKSSceneBuilder first call checkSDKInit, which runs initSDK with
 * the global Application while the flag is still false, so callers need not init first.
 */
package com.quanoren.srtq.adutils;

import android.content.Context;

import com.quanoren.srtq.Application;
import com.quanoren.srtq.R;
import com.quanoren.srtq.util.MyLog;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;

public final class KSSdkInitUtil {
    public static volatile boolean ksHasInit = false;

    public static void initSDK(Context context) {
        if (ksHasInit) {
            return;
        }
        Context appContext = context.getApplicationContext();
        KsAdSDK.init(appContext, new SdkConfig.Builder()
                .appId(context.getResources().getString(R.string.ks_ad_appId))
                .showNotification(true)
                .debug(true) // 是否开启debug模式
                // 注册初始化回调，监听初始化成功或失败
                .setInitCallback(new KsInitCallback() {
                    @Override
                    public void onSuccess() {
                        // Set before start(), so any initSDK call made after this point returns at
                        // once, even if the start stage later fails.
                        ksHasInit = true;
                        KsAdSDK.start();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        MyLog.i( "快手 sdk 启动失败init fail code:" + code + "--msg:" + msg);
                    }
                })
                .setStartCallback(new KsInitCallback() {
                    @Override
                    public void onSuccess() {
                        MyLog.i( "快手sdk启动成功");
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        MyLog.i( "快手sdk启动失败 start fail msg: " + msg);
                    }
                })
                .build());
    }

    private static void checkSDKInit() {
        if (!ksHasInit) {
            initSDK(Application.getApplication());
        }
    }

    public static KsLoadManager getLoadManager() {
        checkSDKInit();
        return KsAdSDK.getLoadManager();
    }

    public static KsScene.Builder createKSSceneBuilder(long posId) {
        checkSDKInit();
        KsScene.Builder builder = new KsScene.Builder(posId);
        // Every scene built here carries the same fixed back URL; the caller sets the rest, such
        // as the ad count, before build().
        builder.setBackUrl("ksad://returnback");
        return builder;
    }
}
