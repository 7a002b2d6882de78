/*
 * Hooks the host implements to run script on the game side, receive game events and learn
 * reward-video, banner and interstitial outcomes; adType is the SDKType constant of the ad SDK
 * involved, or 0 when none was available.
 */
package com.velterel.game_sdk;

import java.util.Map;

public interface GameSdkCallback {
    void onCallJavaScript(String script);
    void onGameEvent(String name, Map<String, Object> params);

    //rewardvideo
    void onRewardVideoAdReward(int adType);
    void onRewardVideoAdShow(int adType);
    void onRewardVideoAdClose(int adType);
    void onRewardVideoAdError(int adType, String error);

    //banner
    void onBannerAdClose(int adType);
    void onBannerAdError(int adType, String error);

    //interstitial
    void onInterstitialAdClose(int adType);
    void onInterstitialAdError(int adType, String error);
}
