/*
 * Answer to an interstitial reward claim; data holds the coins granted as an int, 0 when the field
 * is absent.
 */
package com.quanoren.srtq.modle;

public class AdReceivePopuModle extends BaseModle {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int coin;

        public int getCoin() {
            return coin;
        }
    }
}
