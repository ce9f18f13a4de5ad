// Stand-in for the Kuaishou ad SDK's feed (banner) ad: renders one plain view.
package com.kwad.sdk.api;

import adstandin.AdStandIn;

import android.content.Context;
import android.view.View;

public class KsFeedAd {
    private AdInteractionListener interactionListener;
    private KsAdVideoPlayConfig videoPlayConfig;
    private View feedView;

    KsFeedAd() {
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    public interface AdRenderListener {
        void onAdRenderSuccess(View view);

        void onAdRenderFailed(int code, String msg);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
    }

    /**
     * The config is only stored in this stub; the SDK applies it to the feed video's playback.
     */
    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
        videoPlayConfig = config;
    }

    public void render(final AdRenderListener listener) {
        KsAdSDK.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (KsAdSDK.sContext == null) {
                    listener.onAdRenderFailed(-1, "SDK未初始化");
                    return;
                }
                listener.onAdRenderSuccess(getFeedView(KsAdSDK.sContext));
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }
        });
    }

    public View getFeedView(Context context) {
        if (feedView == null) {
            feedView = AdStandIn.adView(context, 0xFF00796B, 150);
        }
        return feedView;
    }
}
