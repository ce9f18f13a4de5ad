// Stand-in for the Baidu ad SDK's request parameters.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Nothing in this stub reads these values; the SDK sends them with its requests.
 */
public class RequestParameters {
    final Map<String, String> extras = new HashMap<>();
    int width;
    int height;

    public static class Builder {
        private final RequestParameters params = new RequestParameters();

        public Builder addExtra(String key, String value) {
            params.extras.put(key, value);
            return this;
        }

        public Builder setWidth(int width) {
            params.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            params.height = height;
            return this;
        }

        public RequestParameters build() {
            return params;
        }
    }
}
