/*
 * Shows a Tencent banner at the bottom centre of the activity and reports no-fill and close events
 * to GameAdSdk as SDKType_Tencent. init builds an overlay container once, creates the banner view
 * inside a frame, starts its load and leaves the container invisible. showAd and hideAd then only
 * toggle that container's visibility. After onNoAD or onADClosed the container is hidden and the
 * matching event is reported.
 */
package com.velterel.game_sdk.ad.tencent;

import static com.velterel.game_sdk.GameSdkConfig.SDKType_Tencent;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velterel.game_sdk.GameSdk;
import com.velterel.game_sdk.ad.GameAdSdk;
import com.velterel.game_sdk.ad.IGameAd;
import com.velterel.game_sdk.utils.ScreenInfoUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class TBannerAd implements UnifiedBannerADListener, IGameAd {
    private static final String TAG = "TBannerAd";
    private boolean _initSucc = false;
    private boolean _isShow = false;
    private UnifiedBannerView _inst;

    public LinearLayout bannerContainer;

    public TBannerAd()
    {
        init();
    }

    /**
     * Returns false when no banner id is configured, which turns showAd into a no-op. Once built,
     * later calls return true without adding a second container.
     */
    private boolean init()
    {
        if("".equals(GameSdk.GetConfig().Tencent_BannerAdId)) {
            return false;
        }
        if(_initSucc) {
            return true;
        }

        Activity activity = GameSdk.GetActivity();

        // 初始化容器
        bannerContainer = new LinearLayout(activity);
        // A MATCH_PARENT container laid over the activity content lets its bottom gravity place
        // the banner at the lower screen edge.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        bannerContainer.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        GameSdk.GetActivity().addContentView(bannerContainer, params);

        //获取当前手机的宽
        int realWidth = ScreenInfoUtils.getRealSize(GameSdk.GetActivity()).x;

        FrameLayout hLayout = new FrameLayout(activity);
        //让横幅宽占手机屏幕宽的60%
        FrameLayout.LayoutParams adParam = new FrameLayout.LayoutParams((int) (realWidth * 0.6), FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerContainer.addView(hLayout, adParam);
        // The container stays hidden until showAd, so the banner can load in the background
        // without appearing.
        bannerContainer.setVisibility(View.INVISIBLE);

        // 初始化广告
        _inst = new UnifiedBannerView(GameSdk.GetActivity(), GameSdk.GetConfig().Tencent_AppId, GameSdk.GetConfig().Tencent_BannerAdId, this);
        _inst.loadAD();
        hLayout.addView(_inst);
        _initSucc = true;
        return true;
    }

    @Override
    public void showAd() {
        if(!init()) {
            return ;
        }
        // 如果已经显示广告，就不再重复显示
        if(_isShow) {
            return ;
        }
        _isShow = true;
        bannerContainer.setVisibility(View.VISIBLE);


    }

    @Override
    public void hideAd() {
        _isShow = false;
        // No container was built while the banner id was empty.
        if (bannerContainer != null) {
            bannerContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        String errMsg = String.format("errorCode(%d) errorMsg(%s)", adError.getErrorCode(), adError.getErrorMsg());
        Log.d(TAG, "onNoAD : " + errMsg);
        // hideAd runs first, so the container is hidden and _isShow is cleared, which lets a later
        // showAd make it visible again.
        hideAd();
        GameAdSdk.getInstance().onBannerError(SDKType_Tencent, errMsg);
    }

    @Override
    public void onADReceive() {
        Log.d(TAG, "onADReceive");
    }

    @Override
    public void onADExposure() {
        Log.d(TAG, "onADExposure");
    }

    @Override
    public void onADClosed() {
        Log.d(TAG, "onADClosed");
        hideAd();
        GameAdSdk.getInstance().onBannerClose(SDKType_Tencent);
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
    public void onADOpenOverlay() {
        Log.d(TAG, "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        Log.d(TAG, "onADCloseOverlay");
    }
}
