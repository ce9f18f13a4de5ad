// Stand-in for the Kuaishou ad SDK's feed video play config.
package com.kwad.sdk.api;

/**
 * Only stored here; the SDK applies these to feed video autoplay.
 */
public class KsAdVideoPlayConfig {
    boolean dataFlowAutoStart;
    int videoAutoPlayType;

    public static class Builder {
        private final KsAdVideoPlayConfig config = new KsAdVideoPlayConfig();

        public Builder dataFlowAutoStart(boolean autoStart) {
            config.dataFlowAutoStart = autoStart;
            return this;
        }

        public Builder videoAutoPlayType(int type) {
            config.videoAutoPlayType = type;
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return config;
        }
    }
}
