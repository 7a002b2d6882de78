/*
 * Shows one express banner at the bottom middle of a full-screen layout laid over the game's
 * activity, and keeps it hidden until showAd. Construction adds the layout and starts a load, and
 * mIsLoading allows one request at a time. The layout's visibility is the shown state: a load
 * renders at once only if showAd has already made it visible, and showAd renders a cached ad only
 * while mShowCount is 0. Load errors, render failures and a dislike choice hide the banner and
 * report to GameAdSdk.
 */
package com.velterel.game_sdk.ad.byte_dance;

import static com.velterel.game_sdk.GameSdkConfig.SDKType_ByteDance;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.velterel.game_sdk.GameSdk;
import com.velterel.game_sdk.ad.GameAdSdk;
import com.velterel.game_sdk.ad.IGameAd;

import java.util.List;

public class BBannerAd implements IGameAd {

    private static final String TAG = "BBannerAd";

    private TTNativeExpressAd mTTAd;
    public LinearLayout bannerContainer;
    /**
     * 0 means not yet rendered; onRenderSuccess sets 1, each later showAd adds one, and hideAd
     * replaces the ad at 2.
     */
    private int mShowCount;
    /**
     * Set from the request in load until onError or onNativeExpressAdLoad clears it; a load call
     * in the meantime returns at once.
     */
    private boolean mIsLoading;

    public BBannerAd() {
        init();
    }

    private void init()
    {
        // Without a banner ID no container is created and no load starts; showAd and hideAd return
        // on the same check before they touch the container.
        if ("".equals(GameSdk.GetConfig().ByteDance_BannerAdId)) {
            return;
        }

        bannerContainer  = new LinearLayout(GameSdk.GetActivity());
        ViewGroup.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bannerContainer.setGravity(Gravity.BOTTOM |Gravity.CENTER);
        GameSdk.GetActivity().addContentView(bannerContainer, contentParams);
        bannerContainer.setVisibility(View.INVISIBLE);


        load();
    }

    private void load()
    {
        if (mIsLoading) {
            return;
        }

        mIsLoading = true;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(GameSdk.GetConfig().ByteDance_BannerAdId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, 90)
                .setImageAcceptedSize(350, 90)
                .build();

        BAd.mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                String errorMsg = String.format("errorCode(%d) errorMsg(%s)", code, message);
                Log.d(TAG, "onError : " + errorMsg);
                // If showAd made the container visible while this load was pending, it goes back
                // to invisible, so the next showAd passes its visibility check and loads again.
                hideAd();
                GameAdSdk.getInstance().onBannerError(SDKType_ByteDance, errorMsg);
                mIsLoading = false;
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                Log.d(TAG, "onNativeExpressAdLoad : " + list.size());
                mTTAd = list.get(0);
                bindAdListener(mTTAd);
                // showAd already ran while this load was pending, so the banner renders now;
                // otherwise it waits for showAd, which renders while mShowCount is 0.
                if (bannerContainer.getVisibility() == View.VISIBLE) {
                    mTTAd.render();
                }
                mIsLoading = false;
            }
        });
    }

    /**
     * Empties the container, releases the ad and resets mShowCount but leaves visibility as it is;
     * the next showAd then takes the load path.
     */
    private void destroy()
    {
        bannerContainer.removeAllViews();
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
        mShowCount = 0;
    }

    @Override
    public void showAd() {

        if ("".equals(GameSdk.GetConfig().ByteDance_BannerAdId)) {
            return;
        }
        if (bannerContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        bannerContainer.setVisibility(View.VISIBLE);
        if (mTTAd != null) {
            // Trace: the first show renders and counts 0 to 1, and onRenderSuccess keeps 1; after
            // a hide, the second show reuses the view still in the container and counts 2.
            if (mShowCount == 0) {
                mTTAd.render();
            }
            mShowCount++;
        }
        else {
            load();
        }
    }

    @Override
    public void hideAd() {

        if ("".equals(GameSdk.GetConfig().ByteDance_BannerAdId)) {
            return;
        }

        if (bannerContainer.getVisibility() == View.INVISIBLE) {
            return;
        }
        bannerContainer.setVisibility(View.INVISIBLE);
        // After two shows of the same ad, this hide drops it and loads a replacement; after one
        // show the ad is kept for the next showAd.
        if (mShowCount >= 2) {
            destroy();
            load();
        }
    }

    private void  bindAdListener(TTNativeExpressAd ad) {

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d(TAG , "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d(TAG , "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                String errorMsg = String.format("errorCode(%d) errorMsg(%s)", code, msg);
                Log.d(TAG , "onRenderFail : " + errorMsg);
                // The container ends hidden and empty with no ad held, so the next showAd takes
                // the load path.
                hideAd();
                destroy();
                GameAdSdk.getInstance().onBannerError(SDKType_ByteDance, errorMsg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d(TAG , "onRenderSuccess : " + width + " => " + height + " ========> " + view.getWidth() + " => " + view.getHeight());
                bannerContainer.removeAllViews();
                bannerContainer.addView(view);
                // Marks the ad as rendered, so showAd reuses this view instead of rendering again.
                mShowCount = 1;
            }
        });

        bindDislike(ad);

        // only download-type ads get a download listener
        if(ad.getInteractionType() != 4){
            return;
        }

        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.d(TAG, "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "下载中，点击暂停");
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d(TAG, "安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d(TAG, "点击安装");
            }
        });
    }

    private void bindDislike(TTNativeExpressAd ad) {
        Log.d(TAG, "bindDislike");
        ad.setDislikeCallback(GameSdk.GetActivity() ,new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                Log.d(TAG, "onSelected 点击: " + position + " => " + value);
                // destroy runs before hideAd, so mShowCount is already 0 and hideAd only hides
                // without reloading; the next showAd loads a new banner.
                destroy();
                hideAd();
                GameAdSdk.getInstance().onBannerClose(SDKType_ByteDance);
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "onCancel 点击取消 ");
            }
        });
    }
}
