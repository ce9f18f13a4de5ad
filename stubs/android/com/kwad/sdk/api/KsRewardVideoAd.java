// Stand-in for the Kuaishou ad SDK's reward video: a plain dialog for 5 s, then reward and close.
package com.kwad.sdk.api;

import adstandin.AdStandIn;

import android.app.Activity;

import java.util.Map;

public class KsRewardVideoAd {
    private final long posId;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(long posId) {
        this.posId = posId;
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onVideoSkipToEnd(long playDuration);

        void onRewardVerify(Map<String, Object> extraInfo);

        void onRewardVerify();

        void onExtraRewardVerify(int extraRewardType);

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }

    /** 100..999, from the position id. */
    public int getECPM() {
        // Unlike the real SDK, whose ECPM comes with the served ad, this is a fixed function of
        // posId: e.g. 1234 gives 1234 % 900 + 100 = 434.
        return (int) (posId % 900) + 100;
    }

    public int getMaterialType() {
        return 1;
    }

    public int getInteractionType() {
        return 1;
    }

    public boolean isAdEnable() {
        return true;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        final RewardAdInteractionListener l = listener;
        AdStandIn.play(activity, 5000, 0xFFC62828, new Runnable() {
            @Override
            public void run() {
                l.onVideoPlayEnd();
                l.onRewardVerify();
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onPageDismiss();
            }
        });
        l.onVideoPlayStart();
    }
}
