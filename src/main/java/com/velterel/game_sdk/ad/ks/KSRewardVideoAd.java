/*
 * Loads and plays a single Kuaishou reward video, reporting show, close and error events to
 * GameAdSdk under SDKType_KS. The constructor starts a load right away. load asks the Kuaishou ad
 * manager for one ad and keeps the first result in mRewardVideoAd. showAd either plays that cached
 * ad through _show or drops it and reloads, and the load callback finishes a pending show. All
 * callbacks share three flags: isLoading blocks duplicate requests, isShow marks a requested or
 * running show, and isReward records whether the reward was verified during the current playback.
 */
package com.velterel.game_sdk.ad.ks;

import static com.velterel.game_sdk.GameSdkConfig.SDKType_KS;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.velterel.game_sdk.GameSdk;
import com.velterel.game_sdk.ad.GameAdSdk;
import com.velterel.game_sdk.ad.IGameAd;
import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.protocol.model.AdScene;
import com.kwad.sdk.viedo.VideoPlayConfig;

import java.util.List;

/**
 * Reward video ad backed by the Kuaishou SDK, reported to GameAdSdk as SDKType_KS. isShow
 * means a show was requested, so a load that finishes later plays the ad at once.
 */
public class KSRewardVideoAd implements IGameAd {
    private static final String TAG = "KSRewardVideoAd";

    private boolean isLoading = false;
    private boolean isShow = false;
    private boolean isReward = false;

    private KsRewardVideoAd mRewardVideoAd;

    public KSRewardVideoAd()
    {
        this.load();
    }

    /**
     * Shared failure path for load and playback errors. It reports msg, then clears both flags and
     * the cached ad, so the next showAd or load starts from scratch and is not held back by a
     * stale isLoading or a broken ad.
     */
    private void error(String msg)
    {
        GameAdSdk.getInstance().onRewardVideoError(SDKType_KS, msg);
        isShow = false;
        isLoading = false;
        mRewardVideoAd = null;
    }

    /**
     * Returns early while an ad is cached or a request is running, so repeated calls send at most
     * one request at a time.
     */
    public void load() {
        if (null != mRewardVideoAd)
        {
            return;
        }
        if(isLoading)
        {
            return;
        }
        isLoading = true;
        AdScene rewardScene = new AdScene(Long.parseLong(GameSdk.GetConfig().KS_RewardVideoAdId));
        // One ad is requested, and the callback only ever uses adList.get(0).
        rewardScene.adNum = 1;
        KsAdSDK.getAdManager().loadRewardVideoAd(rewardScene, new IAdRequestManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                String msgFormat = String.format("errorCode(%d) errorMsg(%s)", code, msg);
                Log.e(TAG, "加载错误: => " + msgFormat);
                error(msgFormat);
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                Log.d(TAG, "onRewardVideoAdLoad : " + (null != adList ? adList.size() : 0));
                isLoading = false;
                // A null or empty list is ignored when no show is pending, which leaves
                // mRewardVideoAd null so the next showAd reloads. With a pending show it is
                // reported as an error, which also clears isShow.
                if (null != adList && adList.size() > 0)
                {
                    mRewardVideoAd = adList.get(0);
                    if (isShow)
                    {
                        _show();
                    }
                }
                else if (isShow)
                {
                    error("no ad");
                }
            }
        });
    }

    @Override
    public void showAd() {
        // 已在显示中则不再重复显示
        if (isShow)
        {
            return;
        }
        isShow = true;
        // The cached ad is played only while the SDK still reports it enabled. Otherwise it is
        // discarded first, because load returns without requesting while mRewardVideoAd is
        // non-null.
        if (null != mRewardVideoAd && mRewardVideoAd.isAdEnable())
        {
            _show();
        }else{
            mRewardVideoAd = null;
            load();
        }
    }

    @Override
    public void hideAd() {
    }

    private void _show()
    {
        // Checked again because _show also runs from the load callback after the ad may have
        // lapsed. The error then clears isShow, so later showAd calls can load again.
        if (null == mRewardVideoAd || !mRewardVideoAd.isAdEnable())
        {
            Toast.makeText(GameSdk.GetActivity(), "\u6682\u65e0\u53ef\u7528\u6fc0\u52b1\u89c6\u9891\u5e7f\u544a\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5", Toast.LENGTH_SHORT).show();
            error("ad not enable");
            return;
        }

        mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Log.d(TAG, "onAdClicked => 激励视频广告点击");
            }

            @Override
            public void onPageDismiss() {
                Log.d(TAG, "onPageDismiss => 激励视频广告关闭");
                // isReward is passed before it is reset, so the close report carries the outcome
                // of this playback only.
                GameAdSdk.getInstance().onRewardVideoClose(SDKType_KS, isReward);
                isReward = false;
                isShow = false;
                mRewardVideoAd = null;
                // 主动重新加载
                // The reload waits one second on the main looper, without blocking the UI thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        load();
                    }
                }, 1000);
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                String msgFormat = String.format("errorCode(%d) extra(%d)", code, extra);
                Log.e(TAG, "onVideoPlayError => 激励视频广告播放出错 => " + msgFormat);
                error(msgFormat);
            }

            @Override
            public void onVideoPlayEnd() {
                Log.d(TAG, "onVideoPlayEnd => 激励视频广告播放完成");
            }

            @Override
            public void onVideoPlayStart() {
                Log.d(TAG, "onVideoPlayStart => 激励视频广告播放开始");
                GameAdSdk.getInstance().onRewardVideoShow(SDKType_KS);
            }

            @Override
            public void onRewardVerify() {
                Log.d(TAG, "onRewardVerify => 激励视频广告激励有效回调");
                // Only this callback sets isReward; reaching onVideoPlayEnd alone grants nothing.
                isReward = true;
            }
        });
        //声明播放视频的配置项
        VideoPlayConfig videoConfig = new VideoPlayConfig.Builder()
                .showLandscape(true)
                .skipThirtySecond(true)
                .build();
        mRewardVideoAd.showRewardVideoAd(GameSdk.GetActivity(), videoConfig);
    }
}
