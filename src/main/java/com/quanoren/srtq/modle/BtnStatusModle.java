/*
 * Server switches for ads, the coin row and the invite row. Gson leaves any switch missing from
 * the answer false, so an absent switch reads as off.
 */
package com.quanoren.srtq.modle;

public class BtnStatusModle extends BaseModle {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean showAd;
        private boolean showCoin;
        private boolean showInvite;

        public boolean isShowAd() {
            return showAd;
        }

        public boolean isShowCoin() {
            return showCoin;
        }

        public boolean isShowInvite() {
            return showInvite;
        }
    }
}
