/*
 * Initialises the Baidu ad SDK once per process, building its config from the app name and an app
 * id string resource, and registers a listener that reports the outcome. The static flag is set
 * only in the success callback, which also grants the SDK device ID, location and storage
 * permissions through successInit. A failed init leaves the flag false, so a later initSDK call
 * builds and starts a new init.
 */
package com.quanoren.srtq.adutils;

import android.content.Context;
import android.util.Log;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.quanoren.srtq.R;

public final class BaiDuSdkInitUtil {
   /**
    * volatile so that a write made in the success callback is visible to any thread that later
    * calls initSDK.
    */
   public static volatile boolean baiDuHasInit = false;

    public static void initSDK(Context context) {
        if (baiDuHasInit) {
            return;
        }
        BDAdConfig bdAdConfig = new BDAdConfig.Builder()
                .setAppName(context.getResources().getString(R.string.app_name))
                .setAppsid(context.getResources().getString(R.string.ks_ad_appId))
                .setDialogParams(new BDDialogParams.Builder()
                        .setDlDialogType(0)
                        .setDlDialogAnimStyle(0)
                        .build())
                .setDebug(false)
                .setWXAppid("")
                .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                    @Override
                    public void success() {
                        baiDuHasInit = true;
                        successInit();
                        Log.i("testDemo", "====百度初始化成功=====");
                    }
                    @Override
                    public void fail() {
                        Log.i("testDemo", "====百度初始化失败=====");
                    }
                }).build(context);
        bdAdConfig.init();
    }

    private static void successInit(){
        // 允许读取设备ID
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        // 允许获取地理位置
        MobadsPermissionSettings.setPermissionLocation(true);
        // 允许获取存储权限
        MobadsPermissionSettings.setPermissionStorage(true);
    }

}
