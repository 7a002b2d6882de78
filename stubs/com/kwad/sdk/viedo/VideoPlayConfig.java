/*
 * Stand-in for the Kuaishou ad SDK: how a reward video plays.
 */
package com.kwad.sdk.viedo;

public class VideoPlayConfig {

    public static class Builder {
        /**
         * Dropped here; the real option plays the video in landscape.
         */
        public Builder showLandscape(boolean landscape) {
            return this;
        }

        public Builder skipThirtySecond(boolean skip) {
            return this;
        }

        public VideoPlayConfig build() {
            return new VideoPlayConfig();
        }
    }
}
