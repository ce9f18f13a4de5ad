/*
 * Both addresses are plain strings that may be absolute or relative; this class does no joining
 * itself, so callers combine relative ones with HOST_WEB.
 */
package com.quanoren.srtq.modle;

/** Policy page addresses; relative paths are joined to HttpUrl.HOST_WEB. */
public class PolicyModle extends BaseModle {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String privacyPolicy;
        private String userAgreement;

        public String getPrivacyPolicy() {
            return privacyPolicy;
        }

        public String getUserAgreement() {
            return userAgreement;
        }
    }
}
