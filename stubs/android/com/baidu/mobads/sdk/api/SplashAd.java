// Stand-in for the Baidu ad SDK's splash ad: a plain full-size view shown for 3 s; a tap skips it.
package com.baidu.mobads.sdk.api;

import adstandin.AdStandIn;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    private static final long SHOW_MS = 3000;
    private final Context context;
    private final String posId;
    private final RequestParameters parameters;
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String posId, RequestParameters parameters, SplashInteractionListener listener) {
        this.context = context;
        this.posId = posId;
        this.parameters = parameters;
        this.listener = listener;
    }

    public void load() {
        BdStandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (BdStandIn.fills(posId)) {
                    listener.onADLoaded();
                } else {
                    listener.onAdFailed("无广告");
                }
            }
        });
    }

    /**
     * In this stub a tap anywhere on the view skips the ad and onAdClick is never sent, and the
     * request parameters are ignored; in the SDK a tap on the ad is a click.
     */
    public void show(ViewGroup container) {
        View view = AdStandIn.adView(context, 0xFF283593, ViewGroup.LayoutParams.MATCH_PARENT);
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        };
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                BdStandIn.MAIN.removeCallbacks(end);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setOnClickListener(null);
                BdStandIn.MAIN.removeCallbacks(end);
                listener.onAdSkip();
                listener.onAdDismissed();
            }
        });
        container.addView(view);
        listener.onAdPresent();
        listener.onAdExposed();
        BdStandIn.MAIN.postDelayed(end, SHOW_MS);
    }
}
