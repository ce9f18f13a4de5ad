// Stand-in for the Kuaishou ad SDK's popup ad: a plain dialog for 3 s, then closed.
package com.kwad.sdk.api;

import adstandin.AdStandIn;

import android.app.Activity;

public class KsInterstitialAd {
    private AdInteractionListener listener;

    KsInterstitialAd() {
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The config argument is ignored in this stub; the SDK applies it to the ad's video playback.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        final AdInteractionListener l = listener;
        AdStandIn.play(activity, 3000, 0xFFC62828, new Runnable() {
            @Override
            public void run() {
                l.onVideoPlayEnd();
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onAdClosed();
                l.onPageDismiss();
            }
        });
        l.onAdShow();
        l.onVideoPlayStart();
    }
}
