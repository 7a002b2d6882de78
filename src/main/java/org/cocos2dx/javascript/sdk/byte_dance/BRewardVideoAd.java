/*
 * Wraps one openadsdk reward video for AdSdk. load() requests an ad, onRewardVideoAdLoad keeps it
 * and registers this object for play and download events, and onRewardVideoCached marks it ready.
 * show() plays a ready ad at once; otherwise it starts or joins a load and leaves isShow set, so
 * the cache callback plays it. onAdClose reports the reward result and reloads after a second.
 * onError and onVideoError report a failure and clear the load and show flags and the ad. Every
 * AdSdk callback here is tagged with 2.
 */
package org.cocos2dx.javascript.sdk.byte_dance;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.cocos2dx.javascript.sdk.AdSdk;
import org.cocos2dx.javascript.sdk.IRewardVideoAd;
import org.cocos2dx.javascript.sdk.SdkConfig;

public class BRewardVideoAd implements
        TTAdNative.RewardVideoAdListener,
        TTRewardVideoAd.RewardAdInteractionListener,
        TTAppDownloadListener,
        IRewardVideoAd {
    private static String TAG = "BRewardVideoAd";

    /**
     * Set by onRewardVideoAdLoad and nulled by error(); show() and onRewardVideoCached play it
     * only after isLoaded has been set.
     */
    private TTRewardVideoAd mAd = null;
    private boolean isShow = false;
    /**
     * True from the start of a request until the cached ad is played or an error occurs, so
     * repeated load() calls do not start a second request.
     */
    private boolean isLoad = false;
    /**
     * True only between onRewardVideoCached and the moment the ad is played or fails.
     */
    private boolean isLoaded = false;
    private boolean isReward = false;

    private AdSdk _sdk;

    public BRewardVideoAd(AdSdk sdk) {
        _sdk = sdk;
        load();
    }

    @Override
    public void load() {
        Log.d(TAG, "load");
        if (isLoad) {
            return;
        }
        isLoad = true;
        isLoaded = false;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(SdkConfig.ByteDance_RewardVideoAdId)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(2)
                .setRewardName("")
                .setRewardAmount(1)
                .setUserID("")
                .setOrientation(2)
                .build();

        // Results come back through this object's onError, onRewardVideoAdLoad and
        // onRewardVideoCached.
        BAd.mTTAdNative.loadRewardVideoAd(adSlot, this);
    }

    @Override
    public void show() {
        Log.d(TAG, "show");
        if (isShow) {
            return;
        }
        isShow = true;

        // Example: show() during a load sets isShow, load() returns early because isLoad is true,
        // and the later onRewardVideoCached plays the ad. Clearing isLoad after playing lets the
        // reload after onAdClose send a new request.
        if (isLoaded) {
            mAd.showRewardVideoAd(AdSdk.mainActivity);
            isLoad = false;
            isLoaded = false;
        }
        else {
            load();
        }
    }

    /**
     * Shared failure path: reports the message, then clears the flags and the ad so the next
     * show() or load() starts a fresh request.
     */
    private void error(String errMsg) {
        _sdk.onRewardVideoError(2, errMsg);

        isShow = false;
        isLoad = false;
        isLoaded = false;
        mAd = null;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        String msg = String.format("errorCode(%d) errorMsg(%s)", errCode, errMsg);
        Log.e(TAG, "加载错误: => " + msg);
        error(msg);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        Log.d(TAG, "加载成功");
        mAd = ad;
        mAd.setRewardAdInteractionListener(this);
        mAd.setDownloadListener(this);
        mAd.setShowDownLoadBar(true);
    }

    @Override
    public void onRewardVideoCached() {
        Log.d(TAG, "缓存完成");

        isLoaded = true;

        // A show() that arrived before caching finished is served here, and the flags are cleared
        // as in show().
        if (isShow) {
            mAd.showRewardVideoAd(AdSdk.mainActivity);
            isLoad = false;
            isLoaded = false;
        }
    }

    @Override
    public void onAdShow() {
        Log.d(TAG, "广告显示");
        _sdk.onRewardVideoShow(2);
    }

    @Override
    public void onAdVideoBarClick() {
        Log.d(TAG, "点击广告条");
    }

    @Override
    public void onAdClose() {
        Log.d(TAG, "关闭");

        // isReward is reported before it resets, so the close callback tells whether
        // onRewardVerify verified the reward.
        _sdk.onRewardVideoClose(2, isReward);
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
