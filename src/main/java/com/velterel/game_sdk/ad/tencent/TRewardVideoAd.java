/*
 * Drives a Tencent reward video through load, show and close, reporting to GameAdSdk as
 * SDKType_Tencent. init creates the RewardVideoAD once, with this object as listener, so SDK
 * events return to the callbacks below. load requests an ad unless a fresh one is held or a
 * request is running. showAd plays a held ad directly or starts a load that onADLoad completes.
 * onADClose reports the reward outcome, clears the flags and schedules a reload, while onError
 * clears them without reloading.
 */
package com.velterel.game_sdk.ad.tencent;

import static com.velterel.game_sdk.GameSdkConfig.SDKType_Tencent;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.velterel.game_sdk.GameSdk;
import com.velterel.game_sdk.ad.GameAdSdk;
import com.velterel.game_sdk.ad.IGameAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

/**
 * Reward video ad from the Tencent SDK, reported as SDKType_Tencent. _isShow marks a pending or
 * active show, and onADLoad plays the ad when it is set.
 */
public class TRewardVideoAd implements RewardVideoADListener, IGameAd {
    private static final String TAG = "TRewardVideoAd";

    private boolean _initSucc;
    private RewardVideoAD _inst;

    private boolean _isLoading;
    private boolean _isLoaded;
    private boolean _isShow;
    private boolean _isReward;

    public TRewardVideoAd()
    {
        _initSucc = false;
        _isLoading = false;
        _isLoaded = false;
        _isShow = false;
        _isReward = false;
        if(init()) {
            load();
        }
    }

    /**
     * Returns false whenever the reward video id is empty, so load and showAd do nothing. The
     * RewardVideoAD is created only on the first successful call.
     */
    private boolean init()
    {
        if("".equals(GameSdk.GetConfig().Tencent_RewardVideoAdId)) {
            return false;
        }
        if(_initSucc) {
            return true;
        }

        _inst = new RewardVideoAD(GameSdk.GetActivity(), GameSdk.GetConfig().Tencent_AppId, GameSdk.GetConfig().Tencent_RewardVideoAdId, this);
        _initSucc = true;
        return true;
    }

    public void load() {
        if(!init()) {
            return;
        }

        // A loaded ad at or near its expiry counts as not loaded, so a new request is sent instead
        // of keeping it.
        if(_isLoaded && !_isExpire()) {
            Log.d(TAG, "广告已经加载成功");
            return ;
        }

        if(_isLoading) {
            Log.d(TAG, "广告正在加载");
            return ;
        }
        _isLoading = true;
        _inst.loadAD();
        Log.d(TAG, "加载广告");
    }

    @Override
    public void showAd() {
        if(!init()) {
            return;
        }

        if(_isShow) {
            Log.d(TAG, "广告已经显示");
            return ;
        }
        _isShow = true;
        // The checks run in order, and each later one is skipped once one is true: not loaded,
        // then expired, then already shown. Only when all pass is the ad shown directly. Otherwise
        // it falls to load and returns with _isShow still set, so a later onADLoad plays the ad.
        boolean needReload = false;
        if(!_isLoaded) {
            Log.d(TAG, "广告还没有加载完成");
            needReload = true;
        }
        if(!needReload && _isExpire()) {
            Log.d(TAG, "广告已经过期，需要重新加载");
            needReload = true;
        }
        if(!needReload && _inst.hasShown()) {
            Log.d(TAG, "广告已经展示过了，需要重新加载");
            needReload = true;
        }
        if(needReload) {
            load();
            return ;
        }
        _inst.showAD();
        Log.d(TAG, "直接显示广告");
    }

    @Override
    public void hideAd() {

    }

    private boolean _isExpire()
    {
        // 提前1秒判定为过期
        return SystemClock.elapsedRealtime() > _inst.getExpireTimestamp() - 1000;
    }

    @Override
    public void onADLoad() {
        Log.d(TAG, "onADLoad ECPM : " + _inst.getECPM() + " expire : " + _inst.getExpireTimestamp() + " current : " + SystemClock.elapsedRealtime());
        _isLoading = false;
        _isLoaded = true;
        // Because _isShow was set by showAd before loading, a show requested during the load is
        // fulfilled here without another call.
        if(_isShow) {
            // 加载成功，立即显示
            _inst.showAD();
        }

        // 本次加载是否发放奖励
        _isReward = false;
    }

    @Override
    public void onVideoCached() {
        Log.d(TAG, "onVideoCached");
    }

    @Override
    public void onADShow() {
        Log.d(TAG, "onADShow");

        GameAdSdk.getInstance().onRewardVideoShow(SDKType_Tencent);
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

        // _isReward is read before it is cleared, so the report carries whether onReward fired
        // during this playback.
        GameAdSdk.getInstance().onRewardVideoClose(SDKType_Tencent, _isReward);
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
        String msg = String.format("errorCode(%d) errorMsg(%s)", adError.getErrorCode(), adError.getErrorMsg());
        Log.d(TAG, "onError : " + msg);
        GameAdSdk.getInstance().onRewardVideoError(SDKType_Tencent, msg);
        // Unlike onADClose, no reload is scheduled here, so the next request waits for a later
        // load or showAd call.
        _isLoading = false;
        _isLoaded = false;
        _isShow = false;
        _isReward = false;
    }
}
