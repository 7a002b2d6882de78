/*
 * Singleton that decides which ad SDK serves each reward video, banner or interstitial request and
 * retries on failure. A Show call sets a per-kind busy flag, picks an SDK by weighted random from
 * the config's sort lists while skipping types already tried, and asks the matching IGameAd to
 * show. Ad objects report back through the on* methods: an error marks that type tried and picks
 * again, and only when no candidate is left is the flag cleared and the error forwarded to
 * GameSdkCallback. Config and callback come from GameSdk, so ActivityOnCreate must have run.
 */
package com.velterel.game_sdk.ad;

import static com.velterel.game_sdk.GameSdk.GetCallback;
import static com.velterel.game_sdk.GameSdk.GetConfig;
import static com.velterel.game_sdk.GameSdkConfig.SDKType_ByteDance;
import static com.velterel.game_sdk.GameSdkConfig.SDKType_KS;
import static com.velterel.game_sdk.GameSdkConfig.SDKType_Tencent;

import com.velterel.game_sdk.GameSdkConfig.AdSdkSortInfo;
import com.velterel.game_sdk.ad.byte_dance.BAd;
import com.velterel.game_sdk.ad.byte_dance.BBannerAd;
import com.velterel.game_sdk.ad.byte_dance.BRewardVideoAd;
import com.velterel.game_sdk.ad.ks.KSRewardVideoAd;
import com.velterel.game_sdk.ad.tencent.TBannerAd;
import com.velterel.game_sdk.ad.tencent.TRewardVideoAd;
import com.velterel.game_sdk.ad.tencent.TUnifiedInterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class GameAdSdk {

    private static final String TAG = "GameAdSdk";
    /**
     * Created on the first getInstance() call and then shared.
     */
    private static GameAdSdk _inst;

    private BRewardVideoAd _bRewardVideo;
    private TRewardVideoAd _tRewardVideo;
    private KSRewardVideoAd _ksRewardVideo;

    private BBannerAd _bBanner;
    private TBannerAd _tBanner;

    private TUnifiedInterstitialAd _tInterstitial;

    /**
     * Types already attempted in the current show cycle; getAdSdkType excludes them, and 0 may be
     * added when no type was left.
     */
    private List<Integer> _rewardVideoTryList = new ArrayList<Integer>();
    private List<Integer> _bannerTryList = new ArrayList<Integer>();
    private List<Integer> _interstitialTryList = new ArrayList<Integer>();

    /**
     * Busy flags: a second Show call while one is in progress returns at once.
     */
    private boolean _isShowRewardVideo = false;
    private boolean _isShowBanner = false;
    private boolean _isShowInterstitial = false;

    public static GameAdSdk getInstance() {
        if (_inst == null) {
            _inst = new GameAdSdk();
        }
        return _inst;
    }

    public void Init()
    {
        if (GetConfig().ByteDance_AppId.length() > 0) {
            BAd.Init();
        }
    }

    // Weighted random pick among the SDKs not yet tried; 0 when none is left
    private int getAdSdkType(List<AdSdkSortInfo> conf, List<Integer> tryList) {
        // Example: rates 30 for type 1 and 70 for type 2, none tried, give all_rate 100 and r in
        // 0..99; r = 45 misses 0..29, so f becomes 30 and 30..99 returns type 2. With type 2
        // tried, all_rate is 30 and type 1 always wins. If every untried rate is 0, r is 0 and no
        // range matches.
        int all_rate = 0;
        for (AdSdkSortInfo info: conf) {
            if (tryList.indexOf(info.SdkType) < 0 ) {
                all_rate += info.Rate;
            }
        }
        double r = Math.floor(Math.random() * all_rate);
        double f = 0;
        for (AdSdkSortInfo info: conf) {
            if (tryList.indexOf(info.SdkType) < 0 ) {
                if (r >= f && r < f + info.Rate) {
                    return info.SdkType;
                }
                f += info.Rate;
            }
        }
        return 0;
    }

    public void ShowRewardVideo() {
        if (_isShowRewardVideo) return;
        _isShowRewardVideo = true;

        _rewardVideoTryList.clear();
        if (!_showRewardVideo()) {
            // The flag is cleared before reporting so onRewardVideoError skips its retry and goes
            // straight to the callback with type 0.
            _isShowRewardVideo = false;
            onRewardVideoError(0, "not sdk");
        }
    }

    private boolean _showRewardVideo() {
        // At most three picks per call; each failed pick (0, an unknown type, or an SDK lacking
        // ids) joins the try list so the next pick avoids it.
        for (int i = 0; i < 3; i++){
            int t = getAdSdkType(GetConfig().adSdkSortList, _rewardVideoTryList);
            IGameAd videoAd = getRewardVideoSdk(t);
            if (videoAd != null) {
                videoAd.showAd();
                return true;
            }
            _rewardVideoTryList.add(t);
        }
        return false;
    }

    public void onRewardVideoShow(int t) {
        GetCallback().onRewardVideoAdShow(t);
    }

    public void onRewardVideoClose(int t, boolean isValid) {
        // The host always gets the close callback first, then the reward callback only when
        // isValid.
        _isShowRewardVideo = false;
        GetCallback().onRewardVideoAdClose(t);
        if (isValid) {
            GetCallback().onRewardVideoAdReward(t);
        }
    }
    public void onRewardVideoError(int t, String err) {
        // Retries only while a show is in progress; an error arriving after close just forwards to
        // the callback.
        if (_isShowRewardVideo) {
            _rewardVideoTryList.add(t);
            if (_showRewardVideo()) {
                return;
            }
        }
        _isShowRewardVideo = false;
        GetCallback().onRewardVideoAdError(t, err);
    }

    private IGameAd getRewardVideoSdk(int t) {
        // One instance per SDK, created on first use and reused; both the app id and the reward
        // slot id must be non-empty, otherwise null, as for 0 or any unknown type.
        if (t == SDKType_Tencent) {
            if (GetConfig().Tencent_AppId.length() > 0 && GetConfig().Tencent_RewardVideoAdId.length() > 0) {
                if (_tRewardVideo == null) {
                    _tRewardVideo = new TRewardVideoAd();
                }
                return _tRewardVideo;
            }
        }
        else if (t == SDKType_ByteDance) {
            if (GetConfig().ByteDance_AppId.length() > 0 && GetConfig().ByteDance_RewardVideoAdId.length() > 0) {
                if (_bRewardVideo == null) {
                    _bRewardVideo = new BRewardVideoAd();
                }
                return _bRewardVideo;
            }
        }
        else if (t == SDKType_KS) {
            if (GetConfig().KS_AppId.length() > 0 && GetConfig().KS_RewardVideoAdId.length() > 0) {
                if (_ksRewardVideo == null) {
                    _ksRewardVideo = new KSRewardVideoAd();
                }
                return _ksRewardVideo;
            }
        }
        return null;
    }

    public void ShowBanner() {
        if (!GetConfig().OpenBanner) return;
        if (_isShowBanner) return;
        _isShowBanner = true;
        // Unlike ShowRewardVideo, the flag is still set when onBannerError runs, so it makes one
        // more selection round before reporting.
        if (!_showBanner()){
            onBannerError(0,"not sdk");
            _isShowBanner = false;
        }
    }

    private boolean _showBanner() {
        for (int i = 0; i < 3; i++){
            int t = 0;
            // Banners use their own ordering when one was supplied, else the shared adSdkSortList.
            if (GetConfig().adBannerSdkSortList.size() > 0){
                t = getAdSdkType(GetConfig().adBannerSdkSortList, _bannerTryList);
            }
            else{
                t = getAdSdkType(GetConfig().adSdkSortList, _bannerTryList);
            }
            IGameAd bannerAd = getBannerSdk(t);
            if (bannerAd != null) {
                bannerAd.showAd();
                return true;
            }
            _bannerTryList.add(t);
        }
        return false;
    }

    public void HideBanner() {
        if (!GetConfig().OpenBanner) return;
        // Hides every banner instance created so far, not only the one last shown.
        _isShowBanner = false;
        if (_tBanner != null){
            _tBanner.hideAd();
        }
        if (_bBanner != null) {
            _bBanner.hideAd();
        }
    }
    public void onBannerError(int t, String err) {
        if (_isShowBanner) {
            _bannerTryList.add(t);
            if (_showBanner()) {
                return;
            }
        }
        _isShowBanner = false;
        GetCallback().onBannerAdError(t, err);
    }
    public void onBannerClose(int t) {
        GetCallback().onBannerAdClose(t);
        _isShowBanner = false;
    }
    /**
     * Only the type 1 and type 2 constants have banner objects; type 3 returns null here and ends
     * up in the try list.
     */
    private IGameAd getBannerSdk(int t) {
        if (t == SDKType_Tencent) {
            if (GetConfig().Tencent_AppId.length() > 0 && GetConfig().Tencent_BannerAdId.length() > 0) {
                if (_tBanner == null) {
                    _tBanner = new TBannerAd();
                }
                return _tBanner;
            }
        }
        else if (t == SDKType_ByteDance) {
            if (GetConfig().ByteDance_AppId.length() > 0 && GetConfig().ByteDance_BannerAdId.length() > 0) {
                if (_bBanner == null) {
                    _bBanner = new BBannerAd();
                }
                return _bBanner;
            }
        }
        return null;
    }

    public void ShowInterstitial(){
        if (!GetConfig().OpenInterstitial) return;
        if (_isShowInterstitial) return;
        _isShowInterstitial = true;

        _interstitialTryList.clear();
        if (!_showInterstitial()) {
            _isShowInterstitial = false;
            onInterstitialError(0,"not sdk");
        }
    }

    private boolean _showInterstitial() {
        for (int i = 0; i < 3; i++){
            int t = getAdSdkType(GetConfig().adSdkSortList, _interstitialTryList);
            IGameAd interstitialAd = getInterstitialSdk(t);
            if (interstitialAd != null) {
                interstitialAd.showAd();
                return true;
            }
            _interstitialTryList.add(t);
        }
        return false;
    }

    public void onInterstitialError(int t, String err) {
        if (_isShowInterstitial) {
            _interstitialTryList.add(t);
            if (_showInterstitial()) {
                return;
            }
        }
        _isShowInterstitial = false;
        GetCallback().onInterstitialAdError(t, err);
    }

    public void onInterstitialClose(int t) {
        GetCallback().onInterstitialAdClose(t);
        _isShowInterstitial = false;
    }

    /**
     * Interstitials exist only for SDKType_Tencent, so every other pick returns null and the
     * three-pick loop fails on it.
     */
    private IGameAd getInterstitialSdk(int t) {
        if (t == SDKType_Tencent) {
            if (GetConfig().Tencent_AppId.length() > 0 && GetConfig().Tencent_InterstitialAdId.length() > 0) {
                if (_tInterstitial == null) {
                    _tInterstitial = new TUnifiedInterstitialAd();
                }
                return _tInterstitial;
            }
        }
        return null;
    }

}
