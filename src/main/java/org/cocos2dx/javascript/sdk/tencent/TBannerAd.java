/*
 * Shows a banner from the com.qq.e ad library, pinned to the bottom center of the main activity.
 * init() builds the views and starts the banner's load on first use, and returns false while
 * either configured id is empty. After that, show() and hide() only toggle the container's
 * visibility. A failed load or a close from the ad hides the banner and reports to AdSdk, tagged
 * with 1.
 */
package org.cocos2dx.javascript.sdk.tencent;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.sdk.AdSdk;
import org.cocos2dx.javascript.sdk.IBannerAd;
import org.cocos2dx.javascript.sdk.ScreenInfoUtils;
import org.cocos2dx.javascript.sdk.Sdk;
import org.cocos2dx.javascript.sdk.SdkConfig;

public class TBannerAd implements UnifiedBannerADListener, IBannerAd {
    private static final String TAG = "TBannerAd";
    private UnifiedBannerView _inst;
    /**
     * Set once the views exist, so later init() calls return early instead of adding a second
     * container.
     */
    private boolean _initSucc = false;
    private boolean _isShow = false;

    public LinearLayout bannerContainer;
    private AdSdk _sdk;

    public TBannerAd(AdSdk sdk) {
        _sdk = sdk;
        init();
    }

    private boolean init() {
        // When either id is unset, show does nothing.
        if ("".equals(SdkConfig.Tencent_AppId) || "".equals(SdkConfig.Tencent_BannerAdId)) {
            return false;
        }
        if (_initSucc) {
            return true;
        }

        AppActivity activity = Sdk.mainActivity;

        // A full-screen layer over the activity content whose gravity pushes its single child to
        // the bottom center.
        bannerContainer = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bannerContainer.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        AdSdk.mainActivity.addContentView(bannerContainer, params);

        int screenWidth = ScreenInfoUtils.getRealSize(AdSdk.mainActivity).x;
        FrameLayout container = new FrameLayout(AdSdk.mainActivity);
        // The ad frame takes 60% of the real screen width, truncated: a 1080 px wide screen gives
        // 648 px, and the height wraps the banner.
        FrameLayout.LayoutParams adParam = new FrameLayout.LayoutParams((int)(screenWidth * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT);

        bannerContainer.addView(container, adParam);

        // Hidden until show(), even though the ad starts loading now.
        bannerContainer.setVisibility(View.INVISIBLE);

        _inst = new UnifiedBannerView(AdSdk.mainActivity, SdkConfig.Tencent_AppId, SdkConfig.Tencent_BannerAdId, this);
        _inst.loadAD();

        container.addView(_inst);

        _initSucc = true;

        return true;
    }

    @Override
    public void show() {
        if (!init()) {
            return;
        }
        if (_isShow) {
            return;
        }
        _isShow = true;
        bannerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // The flag is cleared even without a container, so the next show() does not return early.
        _isShow = false;
        // No container was built while an id was unset.
        if (bannerContainer != null) {
            bannerContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        String errMsg = String.format("errorCode(%d) errorMsg(%s)", adError.getErrorCode(), adError.getErrorMsg());
        Log.d(TAG, "onNoAD : " + errMsg);
        // Hiding first clears _isShow, so a later show() makes the container visible again.
        this.hide();
        _sdk.onBannerError(1, errMsg);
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
        this.hide();
        _sdk.onBannerClose(1);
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
