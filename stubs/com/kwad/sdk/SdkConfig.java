/*
 * Stand-in for the Kuaishou ad SDK: the settings the app starts it with.
 */
package com.kwad.sdk;

public class SdkConfig {

    String appId;
    String appName;
    boolean debug;

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        /**
         * Ignored in this stub; the real builder keeps this setting.
         */
        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public SdkConfig build() {
            return config;
        }
    }
}
