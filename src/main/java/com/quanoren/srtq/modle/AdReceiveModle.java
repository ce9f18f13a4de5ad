/*
 * Answer to an ad reward claim. Besides the base code and msg, data says whether the claim is
 * still processing and gives the coin amount as text.
 */
package com.quanoren.srtq.modle;

public class AdReceiveModle extends BaseModle {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean processing;
        private String adCoin;

        public boolean isProcessing() {
            return processing;
        }

        public String getAdCoin() {
            return adCoin;
        }
    }
}
