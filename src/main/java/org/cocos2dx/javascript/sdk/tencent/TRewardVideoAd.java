/*
 * Drives one reward video from the com.qq.e ad library for AdSdk. init() creates the RewardVideoAD
 * once and returns false while either configured id is empty, and load() and show() do nothing in
 * that case. show() plays a loaded, unexpired, unshown ad. Otherwise it calls load() and leaves
 * _isShow set, so onADLoad plays the ad once a load completes. onReward marks the reward,
 * onADClose reports it and reloads after a second, and onError reports and resets without
 * reloading.
 */
package org.cocos2dx.javascript.sdk.tencent;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import org.cocos2dx.javascript.sdk.AdSdk;
import org.cocos2dx.javascript.sdk.IRewardVideoAd;
import org.cocos2dx.javascript.sdk.SdkConfig;

public class TRewardVideoAd implements RewardVideoADListener, IRewardVideoAd {
    private static final String TAG = "TRewardVideoAd";
    private RewardVideoAD _inst;

    private boolean _initSucc = false;
    /**
     * _isLoading blocks overlapping requests; _isLoaded stays true after the ad plays until
     * onADClose or onError clears it.
     */
    private boolean _isLoading = false;
    private boolean _isLoaded = false;
    private boolean _isShow = false;
    private boolean _isReward = false;

    private AdSdk _sdk;

    public TRewardVideoAd(AdSdk sdk) {
        _sdk = sdk;

        if (init()) {
            load();
        }
    }

    private boolean init() {
        if ("".equals(SdkConfig.Tencent_AppId) || "".equals(SdkConfig.Tencent_RewardVideoAdId)) {
            return false;
        }
        if (_initSucc) {
            return true;
        }

        _inst = new RewardVideoAD(AdSdk.mainActivity, SdkConfig.Tencent_AppId, SdkConfig.Tencent_RewardVideoAdId, this);
        _initSucc = true;

        return true;
    }

    @Override
    public void load() {
        if (!init()) {
            return;
        }
        // A loaded ad is reused only while _isExpire() is false; an expired one is requested
        // again.
        if (_isLoaded && !_isExpire()) {
            Log.d(TAG, "广告已经加载成功");
            return;
        }
        if (_isLoading) {
            Log.d(TAG, "广告正在加载");
            return;
        }
        _isLoading = true;
        _inst.loadAD();
        Log.d(TAG, "加载广告");
    }

    @Override
    public void show() {
        if (!init()) {
            return;
        }
        if (_isShow) {
            Log.d(TAG, "广告已经显示");
            return;
        }
        _isShow = true;

        // The checks run in order, and each is skipped once an earlier one has asked for a load,
        // so hasShown() is read only on a loaded, unexpired ad.
        boolean shouldLoad = false;

        if (!_isLoaded) {
            Log.d(TAG, "广告还没有加载完成");
            shouldLoad = true;
        }
        if (!shouldLoad) {
            if (_isExpire()) {
                Log.d(TAG, "广告已经过期，需要重新加载");
                shouldLoad = true;
            }
        }
        if (!shouldLoad) {
            if (_inst.hasShown()) {
                Log.d(TAG, "广告已经展示过了，需要重新加载");
                shouldLoad = true;
            }
        }

        if (shouldLoad) {
            load();
            return;
        }

        _inst.showAD();
        Log.d(TAG, "直接显示广告");
    }

    /**
     * Treats the ad as expired one second early: with an expire timestamp of 50000 ms, at
     * elapsedRealtime 49500 the result is true because 49500 > 49000.
     */
    private boolean _isExpire() {
        return SystemClock.elapsedRealtime() > (_inst.getExpireTimestamp() - 1000);
    }

    @Override
    public void onADLoad() {
        Log.d(TAG, "onADLoad ECPM : " + _inst.getECPM() + " expire : " + _inst.getExpireTimestamp() + " current : " + SystemClock.elapsedRealtime());

        _isLoading = false;
        _isLoaded = true;

        if (_isShow) {
            _inst.showAD();
        }

        // Cleared after each load so that a reward from an earlier ad does not carry into
        // onADClose for this one.
        _isReward = false;
    }

    @Override
    public void onVideoCached() {
        Log.d(TAG, "onVideoCached");
    }

    @Override
    public void onADShow() {
        Log.d(TAG, "onADShow");
        _sdk.onRewardVideoShow(1);
    }

    @Override
    public void onADExpose() {
        Log.d(TAG, "onADExpose");
    }

    @Override
    public void onReward() {
        Log.d(TAG, "onReward");
        _isReward = true;
    }

    @Override
    public void onADClick() {
        Log.d(TAG, "onADClick");
    }

    @Override
    public void onVideoComplete() {
        Log.d(TAG, "onVideoComplete");
    }

    @Override
    public void onADClose() {
        Log.d(TAG, "onADClose => " + _isReward);

        _sdk.onRewardVideoClose(1, _isReward);

        // The flags are cleared before the delayed load() runs, so it passes the _isLoaded and
        // _isLoading checks and requests a new ad.
        _isLoaded = false;
        _isLoading = false;
        _isShow = false;
        _isReward = false;

        // The reload waits one second on the main looper, without blocking the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, 1000);
    }

    @Override
    public void onError(AdError adError) {
        String errMsg = String.format("errorCode(%d) errorMsg(%s)", adError.getErrorCode(), adError.getErrorMsg());
        Log.d(TAG, "onError : " + errMsg);
        _sdk.onRewardVideoError(1, errMsg);

        _isLoading = false;
        _isLoaded = false;
        _isShow = false;
        _isReward = false;
    }
}
