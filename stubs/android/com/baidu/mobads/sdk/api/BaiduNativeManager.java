// Stand-in for the Baidu ad SDK's feed (banner) loader.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    private final Context context;
    private final String posId;

    public BaiduNativeManager(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> list);

        void onNoAd(int code, String msg, ExpressResponse response);

        void onNativeFail(int code, String msg, ExpressResponse response);

        void onLpClosed();

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();
    }

    /**
     * The parameters argument is ignored in this stub; the SDK sends it with the ad request.
     */
    public void loadExpressAd(RequestParameters parameters, final ExpressAdListener listener) {
        BdStandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (BdStandIn.fills(posId)) {
                    listener.onNativeLoad(Collections.singletonList(new ExpressResponse(context)));
                } else {
                    listener.onNoAd(BdStandIn.NO_AD, "无广告", null);
                }
            }
        });
    }
}
