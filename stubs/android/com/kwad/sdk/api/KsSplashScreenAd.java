// Stand-in for the Kuaishou ad SDK's splash ad: a plain full-size view shown for 3 s; a tap skips it.
package com.kwad.sdk.api;

import adstandin.AdStandIn;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class KsSplashScreenAd {
    private static final long SHOW_MS = 3000;

    KsSplashScreenAd() {
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        View view = AdStandIn.adView(context, 0xFF3949AB, ViewGroup.LayoutParams.MATCH_PARENT);
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                listener.onAdShowEnd();
            }
        };
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    listener.onAdShowStart();
                    KsAdSDK.MAIN.postDelayed(end, SHOW_MS);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                KsAdSDK.MAIN.removeCallbacks(end);
            }
        });
        // A tap reports onSkippedAd, not onAdClicked as a tap on the real ad would, and cancels
        // the pending onAdShowEnd.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setOnClickListener(null);
                KsAdSDK.MAIN.removeCallbacks(end);
                listener.onSkippedAd();
            }
        });
        return view;
    }
}
