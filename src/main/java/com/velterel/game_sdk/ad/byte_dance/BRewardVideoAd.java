/*
 * Loads and plays one reward video at a time, driven by four flags. isLoad marks a request in
 * flight or a loaded video not yet played, isLoaded marks the video as cached, isShow marks a
 * pending or running show, and isReward holds the verify result of the current play. showAd plays
 * at once when the video is cached, otherwise it loads and leaves onRewardVideoCached to play it.
 * onAdClose reports the result and schedules the next load, and load or playback errors reset the
 * other flags and report.
 */
package com.velterel.game_sdk.ad.byte_dance;

import static com.velterel.game_sdk.GameSdkConfig.SDKType_ByteDance;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.velterel.game_sdk.GameSdk;
import com.velterel.game_sdk.ad.GameAdSdk;
import com.velterel.game_sdk.ad.IGameAd;

public class BRewardVideoAd implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener, TTAppDownloadListener, IGameAd {

    private static String TAG = "BRewardVideoAd";

    /**
     * Set in onRewardVideoAdLoad and cleared by error; it is played only once isLoaded confirms
     * caching.
     */
    private TTRewardVideoAd mAd = null;
    private boolean isShow = false;
    private boolean isLoad = false;
    private boolean isLoaded = false;
    private boolean isReward = false;


    public BRewardVideoAd() {
        load();
    }

    public void load()
    {
        Log.d(TAG, "load");

        // A pending request or an unplayed video blocks another load; playing clears isLoad, and
        // so does error.
        if (isLoad) {
            return;
        }

        isLoad = true;
        isLoaded = false;

        // Asks for up to two ads with a reward amount of 1 and an empty reward name and user ID.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(GameSdk.GetConfig().ByteDance_RewardVideoAdId)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(2)
                .setRewardName("")
                .setRewardAmount(1)
                .setUserID("")
                .setOrientation(2)
                .build();

        BAd.mTTAdNative.loadRewardVideoAd(adSlot, this);
    }

    @Override
    public void showAd() {
        Log.d(TAG, "show");
        // Ignored while a show is pending or running; onAdClose or error clears isShow.
        if (isShow) {
            return;
        }
        isShow = true;
        // Cached: play now and clear both load flags, so the reload from onAdClose is not skipped.
        if (isLoaded) {
            mAd.showRewardVideoAd(GameSdk.GetActivity());
            isLoad = false;
            isLoaded = false;
        }
        else {
            // If a load is already running this returns at once; isShow stays set, so
            // onRewardVideoCached plays the video when it is ready.
            load();
        }
    }

    @Override
    public void hideAd() {

    }

    /**
     * Reports the error and resets state, so the next showAd starts a fresh load; isReward is left
     * as it is.
     */
    private void error(String errorMsg) {
        GameAdSdk.getInstance().onRewardVideoError(SDKType_ByteDance, errorMsg);
        isShow = false;
        isLoad = false;
        isLoaded = false;
        mAd = null;
    }

    @Override
    public void onError(int code, String message) {
        String errorMsg = String.format("errorCode(%d) errorMsg(%s)", code, message);
        Log.e(TAG, "加载错误: => " + errorMsg);
        error(errorMsg);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        Log.d(TAG, "加载成功");

        mAd = ttRewardVideoAd;
        // Routes play and download callbacks to this object; isLoaded stays false until
        // onRewardVideoCached.
        mAd.setRewardAdInteractionListener(this);
        mAd.setDownloadListener(this);

        mAd.setShowDownLoadBar(true);

    }

    @Override
    public void onRewardVideoCached() {
        Log.d(TAG, "缓存完成");

        isLoaded = true;

        // a show request made while loading is served as soon as the video is cached
        if (isShow) {
            mAd.showRewardVideoAd(GameSdk.GetActivity());
            isLoad = false;
            isLoaded = false;
        }
    }

    @Override
    public void onAdShow() {
        Log.d(TAG, "广告显示");
        GameAdSdk.getInstance().onRewardVideoShow(SDKType_ByteDance);
    }

    @Override
    public void onAdVideoBarClick() {
        Log.d(TAG, "点击广告条");
    }

    @Override
    public void onAdClose() {
        Log.d(TAG, "关闭");
        // The result comes from whether onRewardVerify verified a reward during this play, and it
        // is reset for the next play.
        GameAdSdk.getInstance().onRewardVideoClose(SDKType_ByteDance, isReward);
        isReward = false;
        isShow = false;

        // The reload waits one second on the main looper, without blocking the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, 1000);
    }

    @Override
    public void onVideoComplete() {
        Log.d(TAG, "播放完成");
    }

    @Override
    public void onVideoError() {
        Log.d(TAG, "播放错误");
        // Treated like a load error: the flags reset, isShow included, and the error is reported.
        error("play error");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        Log.d(TAG, "视频广告播完验证奖励: => " + rewardVerify + " => " + rewardAmount + " => " + rewardName);
        // Only a verified reward counts.
        isReward = rewardVerify;
    }

    @Override
    public void onSkippedVideo() {
        Log.d(TAG, "跳过视频");
    }

    @Override
    public void onIdle() {
        Log.d(TAG, "下载空闲");
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        Log.d(TAG, "开始下载");
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        Log.d(TAG, "下载暂停");
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        Log.d(TAG, "下载失败");
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        Log.d(TAG, "下载完成");
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        Log.d(TAG, "安装完成");
    }
}
