/*
 * Stand-in for the Tencent ad SDK (GDT): an image interstitial. A load answers on the main thread;
 * showing it opens nothing: the callbacks come in the SDK's order (opened, exposure, closed).
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.PosId;

public class UnifiedInterstitialAD {

    /** An image ad; 2 would be a video ad. */
    private static final int AD_PATTERN_IMAGE = 1;

    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Video settings are dropped, while the real SDK applies them to video ads; this stub only
     * serves image ads.
     */
    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
    }

    public void loadAD() {
        handler.post(() -> {
            if (!PosId.isServable(posId)) {
                listener.onNoAD(PosId.invalid(posId));
                return;
            }
            listener.onADReceive();
        });
    }

    public void show() {
        handler.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            listener.onADClosed();
        });
    }

    public int getAdPatternType() {
        return AD_PATTERN_IMAGE;
    }

    /** No price is known for the ad. */
    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }
}
