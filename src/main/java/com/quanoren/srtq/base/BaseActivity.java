/*
 * Gives every screen a shared base: ActivityCollector registration, a translucent light-mode
 * status bar, ButterKnife binding and overridable init hooks run in a fixed order from onCreate.
 * It also holds one reusable LoadingDialog and helpers for permissions, clipboard copy, status-bar
 * spacers and adapter empty views. For popup ads, requestKsAd walks the Baidu
 * ExpressInterstitialAd position list first, then the KsInterstitialAd list, one position at a
 * time. It advances an index on each failure and reports through onDialogAdClose or loadAdError.
 * Both ad lists are filled at the end of onCreate, so the ad methods only work after it.
 */
package com.quanoren.srtq.base;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanoren.srtq.R;
import com.quanoren.srtq.adutils.BaiDuAdUtils;
import com.quanoren.srtq.adutils.KsAdUtils;
import com.quanoren.srtq.dialog.LoadingDialog;
import com.quanoren.srtq.modle.AdModel;
import com.quanoren.srtq.util.ActivityCollector;
import com.quanoren.srtq.util.MyLog;
import com.quanoren.srtq.util.RDZToast;
import com.quanoren.srtq.util.ViewUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Request code passed to requestPermissions by checkCamarePermissions, so a subclass can match
     * it in onRequestPermissionsResult.
     */
    public static final int RC_FEEDBACK_CHOOSE_IMG = 759;
    /**
     * Created lazily by the first showLoading or showMsgLoading call and reused afterwards, so the
     * activity never holds more than one loading dialog.
     */
    private LoadingDialog loadingDialog;

    /**
     * Position in poPuBaiduAdList now being tried; requestKsAd sets it to 0 and each Baidu failure
     * callback moves it up by one.
     */
    private int currentBaiAdIndex = 0;
    ExpressInterstitialAd expressInterstitialAd;
    ExpressInterstitialListener mExpressInterstitialListener;
    /**
     * Ks popup positions, filled in onCreate from KsAdUtils with the "POPUP" key and tried after
     * every Baidu position has failed.
     */
    ArrayList<AdModel> poPuAdList;
    ArrayList<AdModel> poPuBaiduAdList;
    /**
     * Holds the first ad of the last successful Ks load; requestKsAd clears it so a new request
     * never shows a stale ad.
     */
    protected KsInterstitialAd mKsInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first and removed in onDestroy, so the collector tracks exactly the
        // activities between these two lifecycle calls.
        ActivityCollector.getInstance().addActivity(this);
        //透明状态栏
        QMUIStatusBarHelper.translucent(this);
        //状态栏黑色字体
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // The layout must be set before ButterKnife.bind, because binding looks up the views in
        // the content view.
        setContentView(provideContentViewId());
        //初始化Butterknife
        ButterKnife.bind(this);
        //view与数据绑定
        initMyView(savedInstanceState);
        // The Bundle variant runs first, then this one, then initMyData and setMyListener, so data
        // and listeners can rely on views already set up.
        initMyView();
        initMyData();
        setMyListener();
        // The ad lists are loaded only after all init hooks, so a subclass that calls showDialogAd
        // from inside those hooks finds both lists still null.
        poPuAdList = KsAdUtils.getKsAdAdModelList("POPUP");
        poPuBaiduAdList = BaiDuAdUtils.getBaiDuAdAdModelList("POPUP");
    }

    /**
     * 校验摄像机权限及储存权限
     */
    protected boolean checkCamarePermissions() {
        // Collects only the permissions not yet granted, so the system prompt asks for nothing
        // that is already allowed.
        List<String> permissions = new ArrayList<>();
        //判断版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断权限状态
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            // Returns true only when nothing is missing; otherwise it asks for the missing ones
            // with RC_FEEDBACK_CHOOSE_IMG and returns false, so the caller must wait for the
            // permission result before using the camera or storage.
            if (permissions.size() == 0) {
                return true;
            } else {
                requestPermissions(permissions.toArray(new String[permissions.size()]), RC_FEEDBACK_CHOOSE_IMG);
                return false;
            }
        }
        // Below API 23 permissions are granted at install time, so no runtime check is made.
        return true;
    }

    /**
     * Sizes a spacer view to the status bar height so content laid out under the translucent
     * status bar starts below it; the view must already have LayoutParams.
     */
    public void setbar(View v) {
        int height = QMUIDisplayHelper.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height = height;
        // Falls back to ViewUtils when QMUI reports a height of 0, so the spacer does not
        // collapse.
        if (height == 0) {
            layoutParams.height = ViewUtils.getActivityStatusBarHeight(this);
        }
        v.setLayoutParams(layoutParams);
    }

    /**
     * 显示加载弹窗
     */
    public void showLoading(boolean cancelAble) {
        showMsgLoading("正在加载", cancelAble);
    }

    /**
     * The message and cancel flag reach the constructor only when the dialog is first created; a
     * later call with a different message reuses the existing dialog and only updates whether it
     * can be cancelled.
     */
    public void showMsgLoading(final String msg, boolean cancelAble) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, cancelAble, msg);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        loadingDialog.setCancelable(cancelAble);
    }

    public void showLoading() {
        showMsgLoading("正在加载...");
    }

    public void showLoadingWithTv(String msg) {
        showMsgLoading(msg);
    }

    /**
     * Unlike the two-argument variant, this skips a finishing activity and catches exceptions from
     * show(), and it never changes the cancel flag of a dialog that already exists.
     */
    public void showMsgLoading(final String msg) {
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this, true, msg);
            }
            if (!loadingDialog.isShowing()) {
                try {
                    loadingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 关闭加载弹窗
     */
    public void dismissLoading() {
        // Does nothing if no dialog was ever created or it is already hidden, so it can be called
        // any number of times, including from several ad failure paths.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void initMyView() {
    }

    /**
     * 设定Activity要填充的ui布局
     */
    protected abstract int provideContentViewId();

    public void setMyListener() {
    }

    public void initMyData() {
    }

    /**
     * Clears the adapter's data and installs a fresh empty view: the no_message image when isOk is
     * true, the icon_unusual image otherwise, with msg as its text.
     */
    public void setAdapterHint(BaseQuickAdapter adapter, boolean isOk, String msg) {
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        // Inflated with no parent because the adapter attaches it as its empty view; the container
        // is made visible explicitly in case the layout hides it.
        View photoView = getLayoutInflater().inflate(R.layout.app_no_message_img, null);
        ConstraintLayout app_cl_no_message = photoView.findViewById(R.id.cl_no_message);
        TextView app_title = photoView.findViewById(R.id.app_title);
        ImageView app_imageview2 = photoView.findViewById(R.id.app_imageview2);
        if (isOk) {
            app_imageview2.setImageResource(R.drawable.no_message);
        } else {
            app_imageview2.setImageResource(R.drawable.icon_unusual);
        }

        app_title.setText(msg);
        app_cl_no_message.setVisibility(View.VISIBLE);
        adapter.setEmptyView(photoView);
    }


    /**
     * 复制粘贴板
     */
    public void copyMsg(String msg) {
        // Replaces the primary clip with msg as plain text and then shows a confirmation toast.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", msg);
        cmb.setPrimaryClip(mClipData);
        RDZToast.showToast("已复制到粘贴板");
    }

    public void initMyView(Bundle bundle) {

    }

    /**
     * Starts a popup ad request: clears the previous Ks ad, resets both position indexes, shows
     * the loading dialog, and tries Baidu first. Example: with two Baidu and one Ks position that
     * all fail, it tries Baidu 0, Baidu 1, then Ks 0, then dismisses loading and calls
     * loadAdError.
     */
    public void requestKsAd() {
        mKsInterstitialAd = null;
        currentBaiAdIndex = 0;
        ksCurrentPopuIndex = 0;
        showLoading();
        loadBaiDuChaPingAd();
    }

    /**
     * Called when every position has failed or a Ks video fails to play; the base version only
     * hides the loading dialog, and subclasses can override it to react.
     */
    protected void loadAdError() {
        dismissLoading();
    }

    public void showDialogAd() {
        requestKsAd();
    }

    /**
     * Position in poPuAdList now being tried, reset by requestKsAd and moved up by one on each Ks
     * onError.
     */
    private int ksCurrentPopuIndex = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        if (expressInterstitialAd != null) {
            expressInterstitialAd.destroy();
        }
        // Matches the addActivity call in onCreate.
        ActivityCollector.getInstance().removeActivity(this);
    }

    protected void onDialogAdClose() {

    }

    /**
     * Loads the Baidu position at currentBaiAdIndex; with an empty list it goes straight to the Ks
     * chain. A new listener and a new ExpressInterstitialAd are built on each attempt, replacing
     * the previous ones.
     */
    private void loadBaiDuChaPingAd() {
        if (poPuBaiduAdList.size() > 0) {
            mExpressInterstitialListener = new ExpressInterstitialListener() {
                @Override
                public void onADLoaded() {
                    MyLog.i("百度广告：onADLoaded");
                }

                @Override
                public void onAdClick() {
                    MyLog.i("百度广告：onAdClick");
                }

                @Override
                public void onAdClose() {
                    MyLog.i("百度广告：onAdClose");
                    onDialogAdClose();
                }

                @Override
                public void onAdFailed(int errorCode, String msg) {
                    MyLog.i("百度广告：onAdFailed，当前：" + currentBaiAdIndex + "==总=" + poPuBaiduAdList.size());
                    currentBaiAdIndex++;
                    // onAdFailed and onNoAd share this step: after the last Baidu position, for
                    // example index 2 of a 2-entry list, control moves to the Ks chain; otherwise
                    // the next Baidu position is tried.
                    if (currentBaiAdIndex >= poPuBaiduAdList.size()) {
                        loadKsChaPingAd();
                    } else {
                        loadBaiDuChaPingAd();
                    }
                }

                @Override
                public void onNoAd(int errorCode, String msg) {
                    MyLog.i("百度广告：onNoAd，当前：" + currentBaiAdIndex + "==总=" + poPuBaiduAdList.size());
                    currentBaiAdIndex++;
                    if (currentBaiAdIndex >= poPuBaiduAdList.size()) {
                        loadKsChaPingAd();
                    } else {
                        loadBaiDuChaPingAd();
                    }
                }

                @Override
                public void onADExposed() {
                    MyLog.i("百度广告：onADExposed");
                }

                @Override
                public void onADExposureFailed() {
                    MyLog.i("百度广告：onADExposureFailed");
                }

                @Override
                public void onAdCacheSuccess() {
                    MyLog.i("百度广告：开始显示=============");
                    //关闭加载弹窗并展示广告
                    dismissLoading();
                    // Shows the ad only after it is cached; the loading dialog is dismissed first
                    // so it does not cover the ad.
                    expressInterstitialAd.show();
                }

                @Override
                public void onAdCacheFailed() {
                    MyLog.i("百度广告：onAdCacheFailed");
                }

                @Override
                public void onVideoDownloadSuccess() {
                    MyLog.i("百度广告：onVideoDownloadSuccess");
                }

                @Override
                public void onVideoDownloadFailed() {
                    MyLog.i("百度广告：onVideoDownloadFailed");
                }

                @Override
                public void onLpClosed() {
                    MyLog.i("百度广告：onLpClosed");
                }

            };
            MyLog.i("加载百度弹窗POPUP广告：" + poPuBaiduAdList.get(currentBaiAdIndex).getPositionId());
            expressInterstitialAd = new ExpressInterstitialAd(this, poPuBaiduAdList.get(currentBaiAdIndex).getPositionId());
            expressInterstitialAd.setLoadListener(mExpressInterstitialListener);
            expressInterstitialAd.load();
        } else {
            loadKsChaPingAd();
        }
    }

    /**
     * 快手插屏广告
     */
    private void loadKsChaPingAd() {

        // An empty Ks list ends the request at once through dismissLoading and loadAdError; the
        // position id must parse as a long, otherwise Long.parseLong throws NumberFormatException.
        if (poPuAdList.size() > 0) {
            MyLog.i("加载快手弹窗POPUP广告开启请求，positionId：" + ksCurrentPopuIndex + "==总==" + poPuAdList.size());
            KsScene scene = new KsScene.Builder(Long.parseLong(poPuAdList.get(ksCurrentPopuIndex).getPositionId())).build();
            KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                @Override
                public void onError(int i, String s) {
                    ksCurrentPopuIndex++;
                    MyLog.i("加载快手弹窗POPUP广告onError，" + ksCurrentPopuIndex + "==总==" + poPuAdList.size());
                    // When the index reaches the list size, for example 1 of 1, every position has
                    // failed and the request ends; otherwise it recurses with the next position.
                    if (ksCurrentPopuIndex >= poPuAdList.size()) {
                        dismissLoading();
                        loadAdError();
                    } else {
                        loadKsChaPingAd();
                    }
                }

                @Override
                public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                    // A successful callback with no ads is treated as a final failure, and the
                    // remaining positions are not tried.
                    if (list == null || list.isEmpty()) {
                        dismissLoading();
                        loadAdError();
                        return;
                    }
                    dismissLoading();
                    MyLog.i("插屏POPUP广告请求成功");
                    // Only the first returned ad is kept and shown at once with a default
                    // KsVideoPlayConfig.
                    mKsInterstitialAd = list.get(0);
                    KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                            .build();
                    //展示广告
                    showInterstitialAd(config);
                }

                @Override
                public void onRequestResult(int i) {

                }
            });
        } else {
            dismissLoading();
            loadAdError();
        }

    }

    private void showInterstitialAd(KsVideoPlayConfig config) {
        // Only logs when no ad is held; this is reached only when mKsInterstitialAd was not set
        // before the call.
        if (null == mKsInterstitialAd) {
            MyLog.i("暂无可用插屏广告，请等待缓存加载或者重新刷新");
        } else {
            //设置插屏广告展示过程中的关键状态回调
            mKsInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {

                /**
                 * 广告点击
                 */
                @Override
                public void onAdClicked() {
                    MyLog.i("插屏广告点击");
                }

                /**
                 * 广告曝光
                 */
                @Override
                public void onAdShow() {
                    MyLog.i("插屏广告曝光");
                }

                /**
                 * 点击插屏关闭按钮关闭广告
                 */
                @Override
                public void onAdClosed() {
                    MyLog.i("用户点击插屏关闭按钮");
                }

                /**
                 * 插屏广告页面消失后的回调
                 */
                @Override
                public void onPageDismiss() {
                    MyLog.i("插屏广告关闭");
                    // onDialogAdClose runs when the ad page is gone, not when the close button is
                    // pressed, so overrides run after the ad has left the screen.
                    onDialogAdClose();
                }

                @Override
                public void onVideoPlayError(int what, int extra) {
                    MyLog.i("插屏广告播放出错");
                    // A playback error is reported through the same loadAdError hook used for load
                    // failures.
                    loadAdError();
                }

                @Override
                public void onVideoPlayEnd() {
                    MyLog.i("插屏广告播放完成");
                }

                @Override
                public void onVideoPlayStart() {
                    MyLog.i("插屏广告播放开始");
                }

                @Override
                public void onSkippedAd() {
                    MyLog.i("插屏广告播放跳过");
                }

            });
            //展示广告
            mKsInterstitialAd.showInterstitialAd(this, config);
        }
    }

}
