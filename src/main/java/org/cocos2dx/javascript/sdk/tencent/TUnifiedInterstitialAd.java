/*
 * Manages one interstitial from the com.qq.e ad library for AdSdk. init() creates and configures
 * the UnifiedInterstitialAD once and returns false while either configured id is empty, which
 * makes load() and show() do nothing. show() plays a loaded ad, or calls load() and leaves _isShow
 * set so onADReceive plays the ad when it arrives. Closing the ad resets the flags, requests the
 * next ad and notifies AdSdk. A load or video error resets the flags and reports to AdSdk, tagged
 * with 1, without reloading.
 */
package org.cocos2dx.javascript.sdk.tencent;

import android.util.Log;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import org.cocos2dx.javascript.sdk.AdSdk;
import org.cocos2dx.javascript.sdk.IInterstitialAd;
import org.cocos2dx.javascript.sdk.SdkConfig;

public class TUnifiedInterstitialAd implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener, IInterstitialAd {
    private static final String TAG = "TUnifiedInterstitialAd";
    private boolean _initSucc = false;
    private UnifiedInterstitialAD _inst = null;
    /**
     * _isLoading blocks overlapping requests; _isLoaded stays true while the received ad plays,
     * until close() or error() clears it.
     */
    private boolean _isLoading = false;
    private boolean _isLoaded = false;
    private boolean _isShow = false;

    private AdSdk _sdk;

    public TUnifiedInterstitialAd(AdSdk sdk) {
        _sdk = sdk;

        if (init()) {
            load();
        }

    }

    private boolean init() {
        if ("".equals(SdkConfig.Tencent_AppId) || "".equals(SdkConfig.Tencent_InterstitialAdId)) {
            return false;
        }
        if (_initSucc) {
            return true;
        }

        _inst = new UnifiedInterstitialAD(AdSdk.mainActivity, SdkConfig.Tencent_AppId, SdkConfig.Tencent_InterstitialAdId, this);

        // A default VideoOption is set, followed by play policy and maximum duration values passed
        // straight to the library.
        VideoOption.Builder builder = new VideoOption.Builder();
        _inst.setVideoOption(builder.build());

        _inst.setVideoPlayPolicy(1);
        _inst.setMaxVideoDuration(60);

        _initSucc = true;

        return true;
    }

    @Override
    public void load() {
        if (!init()) {
            return;
        }
        // There is no expiry check here; a received ad counts as loaded until close() or error()
        // clears it.
        if (_isLoaded) {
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

        // Example: show() before any ad has arrived sets _isShow and starts a load; onADReceive
        // then sees _isShow and calls show().
        if (!_isLoaded) {
            load();
            return;
        }

        // 直接显示
        _inst.show();
        Log.d(TAG, "直接显示广告");
    }

    /**
     * Formats the code and message, clears every flag so the next show() or load() starts a new
     * request, then reports to AdSdk.
     */
    private void error(int errCode, String errMsg) {
        String msg = String.format("errorCode(%d) errorMsg(%s)", errCode, errMsg);
        Log.d(TAG, "error : " + msg);

        _isLoaded = false;
        _isLoading = false;
        _isShow = false;

        _sdk.onInterstitialError(1, msg);
    }

    private void close() {
        // The flags must be cleared before load(), which would otherwise return early on
        // _isLoaded; the next request starts before AdSdk hears of the close.
        _isLoaded = false;
        _isLoading = false;
        _isShow = false;

        load();

        _sdk.onInterstitialClose();
    }

    @Override
    public void onADReceive() {
        Log.d(TAG, "onADReceive ecpm : " + _inst.getECPM() + " ecpm level : " + _inst.getECPMLevel());

        // This object is registered for video events only when the ad's pattern type is 2.
        if (_inst.getAdPatternType() == 2) {
            _inst.setMediaListener(this);
        }

        _isLoaded = true;
        _isLoading = false;

        if (_isShow) {
            _inst.show();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.d(TAG, "onNoAD");
        this.error(adError.getErrorCode(), adError.getErrorMsg());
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
        this.close();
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
        this.error(adError.getErrorCode(), adError.getErrorMsg());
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
