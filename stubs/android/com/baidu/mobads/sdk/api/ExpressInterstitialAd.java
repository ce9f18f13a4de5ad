// Stand-in for the Baidu ad SDK's popup ad: a plain dialog for 3 s, then closed.
package com.baidu.mobads.sdk.api;

import adstandin.AdStandIn;

import android.content.Context;

public class ExpressInterstitialAd {
    private final Context context;
    private final String posId;
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        BdStandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                ExpressInterstitialListener l = listener;
                if (l == null) {
                    return;
                }
                if (!BdStandIn.fills(posId)) {
                    l.onNoAd(BdStandIn.NO_AD, "无广告");
                    return;
                }
                l.onADLoaded();
                l.onAdCacheSuccess();
            }
        });
    }

    /**
     * This stub never calls onAdClick or the failure callbacks, and it closes on its own; in the
     * SDK a tap on the ad reports a click.
     */
    public void show() {
        final ExpressInterstitialListener l = listener;
        AdStandIn.play(context, 3000, 0xFF1565C0, new Runnable() {
            @Override
            public void run() {
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onAdClose();
            }
        });
        l.onADExposed();
    }

    /** Drops the listener: a load still pending reports nothing. */
    public void destroy() {
        listener = null;
    }
}
