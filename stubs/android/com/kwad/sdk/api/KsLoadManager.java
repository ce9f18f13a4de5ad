// Stand-in for the Kuaishou ad SDK's load manager (no-fill rule: see KsAdSDK).
package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {
    private static final int NO_AD = 1001;

    KsLoadManager() {
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> list);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onInterstitialAdLoad(List<KsInterstitialAd> list);

        void onRequestResult(int resultCode);
    }

    /**
     * Whether an ad fills is decided locally by KsAdSDK.fills on the position id alone, with no
     * request to an ad server as the real SDK makes.
     */
    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        KsAdSDK.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!KsAdSDK.fills(scene.posId)) {
                    listener.onError(NO_AD, "无广告");
                    return;
                }
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd());
            }
        });
    }

    public void loadConfigFeedAd(final KsScene scene, final FeedAdListener listener) {
        KsAdSDK.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!KsAdSDK.fills(scene.posId)) {
                    listener.onError(NO_AD, "无广告");
                    return;
                }
                // Each load hands back a one-element list whatever adNum the scene asks for, while
                // the real SDK can return several ads.
                listener.onFeedAdLoad(Collections.singletonList(new KsFeedAd()));
            }
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        KsAdSDK.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!KsAdSDK.fills(scene.posId)) {
                    listener.onError(NO_AD, "无广告");
                    return;
                }
                List<KsRewardVideoAd> list = Collections.singletonList(new KsRewardVideoAd(scene.posId));
                listener.onRewardVideoResult(list);
                listener.onRewardVideoAdLoad(list);
            }
        });
    }

    public void loadInterstitialAd(final KsScene scene, final InterstitialAdListener listener) {
        KsAdSDK.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!KsAdSDK.fills(scene.posId)) {
                    listener.onError(NO_AD, "无广告");
                    return;
                }
                listener.onRequestResult(1);
                listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd()));
            }
        });
    }
}
