// Stand-in for the Baidu ad SDK's reward video: a plain dialog for 5 s, then reward and close.
package com.baidu.mobads.sdk.api;

import adstandin.AdStandIn;

import android.content.Context;
import android.os.SystemClock;

public class RewardVideoAd {
    private static final long PLAY_MS = 5000;
    private final Context context;
    private final String posId;
    private final RewardVideoAdListener listener;
    private String userId;
    private String extraInfo;
    private RequestParameters parameters;

    public RewardVideoAd(Context context, String posId, RewardVideoAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public interface RewardVideoAdListener {
        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onRewardVerify(boolean rewardVerify);

        void onAdSkip(float playScale);

        void onAdLoaded();

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String msg);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setRequestParameters(RequestParameters parameters) {
        this.parameters = parameters;
    }

    /**
     * The user id, extra info and request parameters are stored but never used here; the SDK
     * passes them along with the request and reward check.
     */
    public void load() {
        BdStandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!BdStandIn.fills(posId)) {
                    listener.onAdFailed("无广告");
                    return;
                }
                listener.onAdLoaded();
                listener.onVideoDownloadSuccess();
            }
        });
    }

    /** 1..9, from the position id. */
    public String getECPMLevel() {
        // The SDK reports the bid level it received, while this stub derives it: position id 20
        // gives 20 % 9 = 2, so "3", and a non-number (-1) gives "2".
        return String.valueOf(Math.abs(BdStandIn.number(posId) % 9) + 1);
    }

    public void show() {
        final long start = SystemClock.uptimeMillis();
        AdStandIn.play(context, PLAY_MS, 0xFF1565C0, new Runnable() {
            @Override
            public void run() {
                listener.playCompletion();
                // The reward is always granted here; the SDK reports the result of its own reward
                // check.
                listener.onRewardVerify(true);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClose(Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) PLAY_MS));
            }
        });
        listener.onAdShow();
    }
}
