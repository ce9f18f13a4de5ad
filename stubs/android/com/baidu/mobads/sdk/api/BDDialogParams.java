// Stand-in for the Baidu ad SDK's download dialog params.
package com.baidu.mobads.sdk.api;

/**
 * Only stored here; the SDK styles its download dialog by these.
 */
public class BDDialogParams {
    int dlDialogType;
    int dlDialogAnimStyle;

    public static class Builder {
        private final BDDialogParams params = new BDDialogParams();

        public Builder setDlDialogType(int type) {
            params.dlDialogType = type;
            return this;
        }

        public Builder setDlDialogAnimStyle(int style) {
            params.dlDialogAnimStyle = style;
            return this;
        }

        public BDDialogParams build() {
            return params;
        }
    }
}
