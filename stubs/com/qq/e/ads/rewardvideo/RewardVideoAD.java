/*
 * Stand-in for the Tencent ad SDK (GDT): a reward video. A load answers on the main thread; a
 * loaded ad stays valid for 30 minutes of SystemClock.elapsedRealtime(). Showing it plays nothing:
 * the callbacks come in the SDK's order (show, exposure, video complete, reward, close), or
 * onError for an ad that has expired.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.PosId;

public class RewardVideoAD {

    private static final long VALID_MILLIS = 30 * 60 * 1000;

    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            if (!PosId.isServable(posId)) {
                listener.onError(PosId.invalid(posId));
                return;
            }
            expireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
            shown = false;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        handler.post(() -> {
            if (SystemClock.elapsedRealtime() >= expireTimestamp) {
                listener.onError(new AdError(5012, "ad expired"));
                return;
            }
            shown = true;
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            listener.onReward();
            listener.onADClose();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    /** No price is known for the ad. */
    public int getECPM() {
        return -1;
    }
}
