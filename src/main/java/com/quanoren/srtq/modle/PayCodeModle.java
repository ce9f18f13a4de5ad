/*
 * Payment answer; data gives the pay address, the price as text, and whether payment is already
 * done, which is false when absent.
 */
package com.quanoren.srtq.modle;

public class PayCodeModle extends BaseModle {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String payUrl;
        private String price;
        private boolean paid;

        public String getPayUrl() {
            return payUrl;
        }

        public String getPrice() {
            return price;
        }

        public boolean isPaid() {
            return paid;
        }
    }
}
