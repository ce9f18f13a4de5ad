/*
 * Runs the splash-ad screen as a two-provider waterfall. showKsAdView loads the Baidu and Kuaishou
 * "OPEN" position lists, and the Baidu positions are tried first, one at a time. After all of them
 * fail, the Kuaishou positions are tried in the same way. The two index fields record how far each
 * waterfall has got, and the listeners advance them. When an ad ends or is skipped,
 * gotoMainActivity opens the login or main screen. The hooks getAdSuccess and ksOpenAdError are
 * empty here, so subclasses can react to success and to final failure.
 */
package com.quanoren.srtq;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.quanoren.srtq.activity.LoginPwdActivity;
import com.quanoren.srtq.adutils.BaiDuAdUtils;
import com.quanoren.srtq.adutils.KSSdkInitUtil;
import com.quanoren.srtq.adutils.KsAdUtils;
import com.quanoren.srtq.base.BaseActivity;
import com.quanoren.srtq.http.CommonInterface;
import com.quanoren.srtq.modle.AdModel;
import com.quanoren.srtq.util.MyLog;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import java.util.ArrayList;

public class KsAdSplashActivity extends BaseActivity {
    public static final String KEY_BID_RESPONSE = "KEY_BID_RESPONSE";
    public static final String KEY_BID_RESPONSE_V2 = "KEY_BID_RESPONSE_V2";
    public static final String KEY_GO_TO_MAIN = "KEY_GO_TO_MAIN";

    /**
     * Bid strings come from the launching intent and are applied only to Kuaishou requests; the
     * first field wins when both are non-empty.
     */
    private String mBidResponse;
    private String mBidResponseV2;

    private boolean mIsResumeGoToMain;

    private ArrayList<AdModel> openKsAdList;//快手开屏广告列表

    private ArrayList<AdModel> openBaiDuAdList;//百度开屏广告列表

    /**
     * Returns 0, so this class supplies no layout id; the content view in use must contain
     * splashBaiDuContainer and splash_container.
     */
    @Override
    protected int provideContentViewId() {
        return 0;
    }

    private RelativeLayout baiDuViewGroup;

    /**
     * Index into openKsAdList of the position being requested; each Kuaishou load error moves it
     * up by one.
     */
    private int currentKsAdIndex = 0;//当前请求广告

    /**
     * Index into openBaiDuAdList, advanced on each Baidu load failure; both indexes are reset to 0
     * by showKsAdView.
     */
    private int currentBaiDuAdIndex = 0;//当前请求广告

    private SplashAd splashAdBaiDu;

    /**
     * Entry point for the ad flow; it must run before either request method, because the lists and
     * baiDuViewGroup stay null until it assigns them.
     */
    protected void showKsAdView() {
        currentKsAdIndex = 0;
        currentBaiDuAdIndex = 0;
        baiDuViewGroup = findViewById(R.id.splashBaiDuContainer);
        mIsResumeGoToMain = getIntent().getBooleanExtra(KEY_GO_TO_MAIN, false);
        mBidResponse = getIntent().getStringExtra(KEY_BID_RESPONSE);
        mBidResponseV2 = getIntent().getStringExtra(KEY_BID_RESPONSE_V2);
        openKsAdList = KsAdUtils.getKsAdAdModelList("OPEN");//快手开屏广告
        openBaiDuAdList = BaiDuAdUtils.getBaiDuAdAdModelList("OPEN");//百度开屏广告
        requestSplashScreenAdBaiDu();
    }

    /**
     * 请求快手开屏广告
     */
    public void requestSplashScreenAdKs() {
        // With an empty list no request is made and no listener fires, so neither hook nor
        // navigation runs from here.
        if (openKsAdList.size() > 0) {
            final long ksOpenPostID = Long.parseLong(openKsAdList.get(currentKsAdIndex).getPositionId());
            MyLog.i("快手open广告数据请求 id:" + ksOpenPostID);
            KsScene.Builder mKsSceneBuilder = KSSdkInitUtil.createKSSceneBuilder(ksOpenPostID);
            if (!TextUtils.isEmpty(mBidResponse)) {
                mKsSceneBuilder.setBidResponse(mBidResponse);
            } else if (!TextUtils.isEmpty(mBidResponseV2)) {
                mKsSceneBuilder.setBidResponseV2(mBidResponseV2);
            }
            KsScene scene = mKsSceneBuilder.build();
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int code, String msg) {
                    // Example: with three positions, failures at indexes 0, 1 and 2 leave the
                    // index at 3, which is not below the size of 3, so the final error action runs
                    // instead of another request.
                    currentKsAdIndex++;
                    MyLog.i("快手open广告onError：" + currentKsAdIndex + "==总==" + openKsAdList.size());
                    if (currentKsAdIndex >= openKsAdList.size()) {
                        showRequestKsAdErrorAction(code, msg);
                    } else {
                        requestSplashScreenAdKs();
                    }
                }

                @Override
                public void onRequestResult(int adNumber) {

                }

                @Override
                public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                    showRequestKsAdSuccessAction(ksSplashScreenAd);
                }
            });

        }
    }

    /**
     * Hides the Baidu container so the Kuaishou view, added next into splash_container, is what
     * the user sees.
     */
    private void showRequestKsAdSuccessAction(KsSplashScreenAd ksSplashScreenAd) {
        getAdSuccess();
        MyLog.i("开屏OPEN广告请求成功");
        baiDuViewGroup.setVisibility(View.GONE);
        addView(ksSplashScreenAd);
    }

    private void showRequestKsAdErrorAction(int code, String msg) {
        MyLog.i("快手开屏广告请求结束,无广告，进入首页" + code + msg);
        ksOpenAdError();
    }

    /**
     * Failure hook, called when every Kuaishou position has failed, when a loaded Kuaishou ad
     * cannot be shown, and when a Baidu landing page closes.
     */
    protected void ksOpenAdError() {

    }

    /**
     * Success hook, reached from a Kuaishou load and from both onADLoaded and onAdPresent on the
     * Baidu side, so an override may see more than one call per ad.
     */
    protected void getAdSuccess() {

    }

    /**
     * Leaves early if the activity is finishing, so no view is attached to a closing screen; a
     * null ad view skips the ad and navigates on at once.
     */
    private void addView(final KsSplashScreenAd ksSplashScreenAd) {
        if (isFinishing()) {
            return;
        }
        //获取开屏广告View
        View view = ksSplashScreenAd.getView(KsAdSplashActivity.this, mInteractionListener);
        if (view == null) {
            //异常处理
            gotoMainActivity();
            return;
        }
        MyLog.i("快手open广告数据请求渲染");
        ViewGroup viewGroup = findViewById(R.id.splash_container);
        viewGroup.setVisibility(View.VISIBLE);
        // Clears the container first, so it holds only one ad view.
        viewGroup.removeAllViews();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        viewGroup.addView(view);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * For the Kuaishou ad, a show error only calls the failure hook, while the ad ending or being
     * skipped leaves the screen.
     */
    private final KsSplashScreenAd.SplashScreenAdInteractionListener mInteractionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {

        @Override
        public void onAdClicked() {
            MyLog.i("开屏广告点击");
        }

        @Override
        public void onAdShowError(int code, String msg) {
            MyLog.i("开屏广告显示错误 " + code + " extra " + msg);
            ksOpenAdError();
        }

        @Override
        public void onAdShowEnd() {
            MyLog.i("开屏广告显示结束");
            gotoMainActivity();
        }

        @Override
        public void onAdShowStart() {
            MyLog.i("开屏广告显示开始");
        }

        @Override
        public void onSkippedAd() {
            MyLog.i("用户跳过开屏广告");
            gotoMainActivity();
        }

        @Override
        public void onDownloadTipsDialogShow() {
            MyLog.i("开屏广告显示下载合规弹窗");
        }

        @Override
        public void onDownloadTipsDialogDismiss() {
            MyLog.i("开屏广告关闭下载合规弹窗");
        }

        @Override
        public void onDownloadTipsDialogCancel() {
            MyLog.i("开屏广告取消下载合规弹窗");
        }
    };

    /**
     * An empty token leads to LoginPwdActivity, otherwise to MainActivity; passing zero to
     * overridePendingTransition removes the transition animation, and finish takes the splash off
     * the back stack.
     */
    protected void gotoMainActivity() {
        boolean hasToken = !CommonInterface.isEmptyToken();
        if (!hasToken) {
            startActivity(new Intent(this, LoginPwdActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        overridePendingTransition(0, 0);
        finish();
    }


    /*****************百度广告***********************************/
    SplashInteractionListener listener = new SplashInteractionListener() {
        // Closing the Baidu landing page counts as a failure for the hook and then leaves the
        // splash screen.
        @Override
        public void onLpClosed() {
            ksOpenAdError();
            gotoMainActivity();
        }

        @Override
        public void onAdDismissed() {
            MyLog.i("222222");
            gotoMainActivity();
        }

        @Override
        public void onAdSkip() {
            MyLog.i("333333");
        }

        @Override
        public void onADLoaded() {
            MyLog.i("百度开屏广告onADLoaded ");
            // Shows the most recently created SplashAd, the one stored by
            // requestSplashScreenAdBaiDu, in the Baidu container.
            splashAdBaiDu.show(baiDuViewGroup);
            getAdSuccess();
        }

        @Override
        public void onAdExposed() {
            MyLog.i("44444");
        }

        @Override
        public void onAdFailed(String reason) {
            // Example: with two Baidu positions, a second failure makes the index 2, which equals
            // the size, so the flow switches to Kuaishou starting at its index 0.
            currentBaiDuAdIndex++;
            MyLog.i("百度广告加载onAdFailed：" + currentBaiDuAdIndex + "==总==" + openBaiDuAdList.size());
            if (currentBaiDuAdIndex >= openBaiDuAdList.size()) {
                MyLog.i("百度广告加载失败，开始加载快手广告");
                requestSplashScreenAdKs();
            } else {
                requestSplashScreenAdBaiDu();
            }
        }

        @Override
        public void onAdPresent() {
            getAdSuccess();
            MyLog.i("百度开屏广告onAdPresent " + Thread.currentThread().getName());
        }

        @Override
        public void onAdClick() {
            MyLog.i("666666");
        }

        @Override
        public void onAdCacheSuccess() {
            MyLog.i("777777");
        }

        @Override
        public void onAdCacheFailed() {
            MyLog.i("888888");
        }
    };

    /**
     * 请求百度开屏广告
     */
    public void requestSplashScreenAdBaiDu() {
        // An empty Baidu list goes straight to the Kuaishou waterfall.
        if (openBaiDuAdList.size() > 0) {
            String posId = openBaiDuAdList.get(currentBaiDuAdIndex).getPositionId();
            MyLog.i("百度open广告数据请求 id:" + posId);
            RequestParameters.Builder builder = new RequestParameters.Builder();
            // Request extras are passed as strings, and the requested ad size is 1080 by 1920.
            builder.addExtra("timeout", "3000");
            builder.addExtra("displayDownloadInfo", "true");// 是否显示下载信息，true
            builder.addExtra("use_dialog_frame", "true");// true：开屏点击的落地页是弹窗样式 ; false：开屏点击的落地页全屏样式
            builder.setWidth(1080);
            builder.setHeight(1920);
            builder.addExtra("fetchAd", "false");
            // 构造广告请求参数实例
            RequestParameters requestParameters = builder.build();
            // A new SplashAd is built for every attempt and stored in the field, so onADLoaded
            // always acts on the latest request.
            splashAdBaiDu = new SplashAd(this, posId, requestParameters, listener);
            splashAdBaiDu.load();
        } else {
            requestSplashScreenAdKs();
        }
    }


}
