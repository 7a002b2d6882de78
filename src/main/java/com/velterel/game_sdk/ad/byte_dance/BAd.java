/*
 * Creates the shared ad loader that the other ad classes here load through, so Init must run
 * before them.
 */
package com.velterel.game_sdk.ad.byte_dance;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.velterel.game_sdk.GameSdk;

public class BAd {

    public static TTAdNative mTTAdNative = null;

    public static void Init() {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(GameSdk.GetActivity());
    }
}
