/*
 * Stand-in for the Tencent ad SDK (GDT): how a video ad plays.
 */
package com.qq.e.ads.cfg;

public class VideoOption {

    public static class Builder {
        public VideoOption build() {
            return new VideoOption();
        }
    }
}
