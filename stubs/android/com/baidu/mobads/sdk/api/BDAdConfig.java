// Stand-in for the Baidu ad SDK's init config (no-fill rule: see BdStandIn).
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    private final Builder builder;

    private BDAdConfig(Builder builder) {
        this.builder = builder;
    }

    public interface BDAdInitListener {
        void success();

        void fail();
    }

    /**
     * This stub never calls fail and ignores every builder value but the listener: init only posts
     * success on the main looper, and does nothing without a listener.
     */
    public void init() {
        final BDAdInitListener listener = builder.listener;
        if (listener != null) {
            BdStandIn.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.success();
                }
            });
        }
    }

    public static class Builder {
        String appName;
        String appsid;
        BDDialogParams dialogParams;
        boolean debug;
        String wxAppid;
        BDAdInitListener listener;
        Context context;

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setDialogParams(BDDialogParams dialogParams) {
            this.dialogParams = dialogParams;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setWXAppid(String wxAppid) {
            this.wxAppid = wxAppid;
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            this.listener = listener;
            return this;
        }

        public BDAdConfig build(Context context) {
            this.context = context;
            return new BDAdConfig(this);
        }
    }
}
