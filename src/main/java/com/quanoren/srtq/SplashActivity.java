/*
 * Runs the launch screen. On first launch a privacy dialog must be accepted, then location and
 * storage permissions are requested, and then the user is routed. For a logged-in user, an
 * ad-config request is sent and a 5-second timer to MainActivity starts. A non-empty config shows
 * a splash ad, an empty one opens MainActivity, and a 401 opens login. A loaded ad, an ad error or
 * destroy clears the timer, and share wake-up data from the launch or a new intent sets
 * Application.codeShare.
 */
package com.quanoren.srtq;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTrace;
import cn.net.shoot.sharetracesdk.ShareTraceWakeUpListener;

import com.blankj.utilcode.util.GsonUtils;
import com.quanoren.srtq.activity.LoginPwdActivity;
import com.quanoren.srtq.adutils.BaiDuAdUtils;
import com.quanoren.srtq.adutils.KsAdUtils;
import com.quanoren.srtq.dialog.UserPrivacyDialog;
import com.quanoren.srtq.http.CommonInterface;
import com.quanoren.srtq.http.MyModelRequestCallback;
import com.quanoren.srtq.modle.AppAdListModel;
import com.quanoren.srtq.util.MyCacheUtils;
import com.quanoren.srtq.util.MyConfig;
import com.quanoren.srtq.util.MyLog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class SplashActivity extends KsAdSplashActivity {
    /**
     * Its only post is the timerIntoMain fallback, so removeCallbacksAndMessages(null) cancels
     * exactly that timer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected String[] permissionsRequest = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * The share code is the second "="-separated piece of the params: "k=v" gives "v", "k=" gives "".
     */
    private ShareTraceWakeUpListener wakeUpListener = new ShareTraceWakeUpListener() {
        @Override
        public void onWakeUp(AppData appData) {
            if(appData!=null){
                String data = appData.getParamsData();
                if(!TextUtils.isEmpty(data)&&data.contains("=")){
                    String[] datas = data.split("=", -1);
                    Application.codeShare = datas [1];
                }
            }
            MyLog.i("获取分享数据："+appData);
        }
    };

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent can carry fresh wake-up data, so it is parsed like the launch intent in
        // initMyView.
        ShareTrace.getWakeUpTrace(intent, wakeUpListener);
    }

    @Override
    public void initMyView() {
        super.initMyView();
        ShareTrace.getWakeUpTrace(getIntent(),wakeUpListener);
    }

    @Override
    public void initMyData() {
        // The check button saves this flag, so later launches go straight to adNext without the
        // dialog.
        if (MyConfig.getInstance().getBoolean("isUserCheck", false)) {
            adNext();
        } else {
            UserPrivacyDialog dialog = new UserPrivacyDialog(this);
            dialog.setOnCancelClickListener(new UserPrivacyDialog.OnCancelClickListener() {
                @Override
                public void onClick() {
                    finish();
                }
            });
            dialog.setOnCheckClickListener(new UserPrivacyDialog.OnCheckClickListener() {
                @Override
                public void onClick() {
                    MyConfig.getInstance().setBoolean("isUserCheck", true);
                    // Other SDKs start only after consent is recorded, and before permissions are
                    // requested.
                    Application.getApplication().initOtherSdk();
                    adNext();
                }
            });
        }
    }

    private void adNext(){
        XXPermissions.with(this).permission(permissionsRequest).request(new
                OnPermissionCallback(){
                    @Override
                    public void onGranted(List<String> permissions, boolean all){
                        // Proceeds only when every permission is granted; onDenied also proceeds,
                        // so refusing permissions does not block launch.
                        if (all) fetchSplashAD();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never){
                        fetchSplashAD();
                    }
                });
    }

    private void fetchSplashAD() {
        // Without a login, no ad config is requested and the password login screen opens directly.
        if (MyCacheUtils.isLogin()) {
            CommonInterface.getAdConfig(true, new MyModelRequestCallback<AppAdListModel>(){
                @Override
                public void onStart(){
                    super.onStart();
                }

                @Override
                public void onMySuccess(AppAdListModel appAdListModel){
                    super.onMySuccess(appAdListModel);
                    Log.i("testDemo", GsonUtils.toJson(appAdListModel));
                    if (isFinishing()) {
                        return;
                    }
                    if (appAdListModel != null && appAdListModel.getData() != null && appAdListModel.getData().size() > 0) {
                        // Both ad utilities receive the config before the ad view is requested.
                        BaiDuAdUtils.setAdConfig(appAdListModel);
                        KsAdUtils.setAdConfig(appAdListModel);
                        toSplashAD();
                    } else if (appAdListModel == null || appAdListModel.getData() == null || appAdListModel.getData().size() == 0) {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    }
                }

                @Override
                public void onMyErrorStatus(int statusCode, String msg){
                    super.onMyErrorStatus(statusCode, msg);
                    // Only 401 navigates here; any other error leaves the 5-second timer to open
                    // MainActivity.
                    if (statusCode == 401) {
                        startActivity(new Intent(SplashActivity.this, LoginPwdActivity.class));
                        finish();
                    }
                }

                @Override
                public void onFinish(){
                    super.onFinish();
                    if(isFinishing()){
                        return;
                    }
                    dismissLoading();
                }
            });
            // Started right after the request is sent, so MainActivity opens after 5000 ms unless
            // an ad loads or fails first.
            timerIntoMain();
        } else {
            startActivity(new Intent(this, LoginPwdActivity.class));
            finish();
        }
    }

    private void toSplashAD() {
        showKsAdView();
    }

    @Override
    protected void ksOpenAdError() {
        // The pending timer is cancelled first so gotoMainActivity is not run a second time when
        // it fires.
        handler.removeCallbacksAndMessages(null);
        gotoMainActivity();
    }

    public void timerIntoMain() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoMainActivity();
            }
        }, 5000);
    }

    @Override
    protected void getAdSuccess() {
        super.getAdSuccess();

        // A loaded ad stops the fallback timer, so the timer no longer opens MainActivity during
        // the ad.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending timer so it cannot open MainActivity after this screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // HOME key events reaching this activity are consumed; every other key gets the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
