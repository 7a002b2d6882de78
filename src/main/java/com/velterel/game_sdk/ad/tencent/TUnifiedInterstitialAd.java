/*
 * Manages a Tencent unified interstitial ad, reporting errors and closes to GameAdSdk as
 * SDKType_Tencent. init creates the ad object once, with this object as its listener, and applies
 * the video settings. load sends one request at a time. showAd shows a loaded ad directly or
 * starts a load, and onADReceive then shows it while _isShow is set. Closing resets the flags and
 * loads the next ad immediately, while load and video errors only reset them.
 */
package com.velterel.game_sdk.ad.tencent;

import static com.velterel.game_sdk.GameSdkConfig.SDKType_Tencent;

import android.util.Log;

import com.velterel.game_sdk.GameSdk;
import com.velterel.game_sdk.ad.GameAdSdk;
import com.velterel.game_sdk.ad.IGameAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

public class TUnifiedInterstitialAd implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener, IGameAd {
    private static final String TAG = "TUnifiedInterstitialAd";

    private boolean _initSucc;
    private boolean _isLoading;
    private boolean _isLoaded;
    private boolean _isShow;

    private UnifiedInterstitialAD _inst;

    public TUnifiedInterstitialAd()
    {
        _initSucc = false;
        _inst = null;
        _isLoading = false;
        _isLoaded = false;
        _isShow = false;
        if(init()) {
            load();
        }
    }

    /**
     * An empty interstitial id makes init return false, so load and showAd do nothing. Otherwise
     * the ad object and its video settings are set up on the first call only.
     */
    private boolean init()
    {
        if("".equals(GameSdk.GetConfig().Tencent_InterstitialAdId)) {
            return false;
        }
        if(_initSucc) {
            return true;
        }

        _inst = new UnifiedInterstitialAD(GameSdk.GetActivity(), GameSdk.GetConfig().Tencent_AppId, GameSdk.GetConfig().Tencent_InterstitialAdId, this);

        VideoOption.Builder builder = new VideoOption.Builder();
        // The VideoOption comes from a builder with no options changed.
        _inst.setVideoOption(builder.build());

        _inst.setVideoPlayPolicy(1);

        _inst.setMaxVideoDuration(60);
        _initSucc = true;
        return true;
    }

    public void load() {
        if(!init()) {
            return;
        }

        // _isLoaded stays true from onADReceive until close or error clears it, so no request is
        // sent in between.
        if(_isLoaded) {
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
            return ;
        }

        if(_isShow) {
            Log.d(TAG, "广告已经显示");
            return ;
        }

        _isShow = true;
        // _isShow is set before either branch, so a load started here ends with onADReceive
        // calling show.
        if(!_isLoaded) {
            // 广告没有加载就加载广告
            load();
        } else {
            // 广告已经加载成功，直接显示
            _inst.show();
            Log.d(TAG, "直接显示广告");
        }
    }

    @Override
    public void hideAd() {

    }


    /**
     * Resets the state and reports the error, but does not reload, so the next showAd starts a new
     * load.
     */
    private void error(int errorCode, String errorMsg)
    {
        String msg = String.format("errorCode(%d) errorMsg(%s)", errorCode, errorMsg);
        Log.d(TAG, "error : " + msg);

        _isLoaded = false;
        _isLoading = false;
        _isShow = false;
        GameAdSdk.getInstance().onInterstitialError(SDKType_Tencent, msg);
    }

    /**
     * onADClosed calls this. Flags must clear before load(), because load returns early while
     * _isLoaded or _isLoading is true.
     */
    private void close()
    {
        _isLoaded = false;
        _isLoading = false;
        _isShow = false;
        load();
        GameAdSdk.getInstance().onInterstitialClose(SDKType_Tencent);
    }

    @Override
    public void onADReceive() {
        Log.d(TAG, "onADReceive ecpm : " + _inst.getECPM() + " ecpm level : " + _inst.getECPMLevel());

        // 视频类广告需要监听播放事件
        if (_inst.getAdPatternType() == 2) {
            // The media listener is registered only here, so the onVideo callbacks below,
            // including onVideoError, reach this object only for ads that pass this check.
            _inst.setMediaListener(this);
        }
        _isLoaded = true;
        _isLoading = false;
        if(_isShow) {
            // 加载成功，立即显示
            _inst.show();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.d(TAG, "onNoAD");
        // Load failures and video playback errors both go through error, so each is reported once
        // as an interstitial error.
        error(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADOpened() {
        Log.d(TAG, "onADOpened");
    }

    @Override
    public void onADExposure() {
        Log.d(TAG, "onADExposure");
    }

    @Override
    public void onADClicked() {
        Log.d(TAG, "onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        Log.d(TAG, "onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        Log.d(TAG, "onADClosed");
        close();
    }

    @Override
    public void onVideoInit() {
        Log.d(TAG, "onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        Log.d(TAG, "onVideoLoading");
    }

    @Override
    public void onVideoReady(long duration) {
        Log.d(TAG, "onVideoReady : " + duration);
    }

    @Override
    public void onVideoStart() {
        Log.d(TAG, "onVideoStart");
    }

    @Override
    public void onVideoPause() {
        Log.d(TAG, "onVideoPause");
    }

    @Override
    public void onVideoComplete() {
        Log.d(TAG, "onVideoComplete");
    }

    @Override
    public void onVideoError(AdError adError) {
        Log.d(TAG, "onVideoError");
        // Resets the flags exactly as a failed load does, so _isShow no longer blocks the next
        // showAd.
        error(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onVideoPageOpen() {
        Log.d(TAG, "onVideoPageOpen");
    }

    @Override
    public void onVideoPageClose() {
        Log.d(TAG, "onVideoPageClose");
        // Only the video's detail page closed; the interstitial still shows until onADClosed.
    }
}
