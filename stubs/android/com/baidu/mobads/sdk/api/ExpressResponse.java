// Stand-in for the Baidu ad SDK's feed (banner) ad: renders one plain view.
package com.baidu.mobads.sdk.api;

import adstandin.AdStandIn;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Only the interaction listener is ever called in this stub, and render always succeeds; in the
 * SDK the dislike, privacy and close listeners and onAdRenderFail can fire on user actions or
 * failed rendering.
 */
public class ExpressResponse {
    private final Context context;
    private View adView;
    private Activity activity;
    private ExpressInteractionListener interactionListener;
    private ExpressAdDownloadWindowListener privacyListener;
    private ExpressDislikeListener dislikeListener;
    private ExpressCloseListener closeListener;

    ExpressResponse(Context context) {
        this.context = context;
    }

    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdRenderFail(View view, String reason, int code);

        void onAdRenderSuccess(View view, float width, float height);

        void onAdUnionClick();
    }

    public interface ExpressAdDownloadWindowListener {
        void adDownloadWindowClose();

        void adDownloadWindowShow();

        void onADFunctionClick();

        void onADPermissionClose();

        void onADPermissionShow();

        void onADPrivacyClick();
    }

    public interface ExpressDislikeListener {
        void onDislikeItemClick(String reason);

        void onDislikeWindowClose();

        void onDislikeWindowShow();
    }

    public interface ExpressCloseListener {
        void onAdClose(ExpressResponse response);
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        interactionListener = listener;
    }

    public void setAdPrivacyListener(ExpressAdDownloadWindowListener listener) {
        privacyListener = listener;
    }

    public void setAdDislikeListener(ExpressDislikeListener listener) {
        dislikeListener = listener;
    }

    public void setAdCloseListener(ExpressCloseListener listener) {
        closeListener = listener;
    }

    public void bindInteractionActivity(Activity activity) {
        this.activity = activity;
    }

    public View getExpressAdView() {
        return adView;
    }

    public void render() {
        BdStandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                adView = AdStandIn.adView(context, 0xFF00695C, 150);
                if (interactionListener != null) {
                    interactionListener.onAdRenderSuccess(adView, 360f, 150f);
                    interactionListener.onAdExposed();
                }
            }
        });
    }
}
