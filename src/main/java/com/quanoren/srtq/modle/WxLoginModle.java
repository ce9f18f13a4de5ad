/*
 * Holds a login response: BaseModle's fields plus a nested data object carrying the returned
 * token.
 */
package com.quanoren.srtq.modle;

public class WxLoginModle extends BaseModle {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
