/*
 * Stand-in for the Kuaishou ad SDK: a load answers on the main thread, with ads for a slot id it
 * can serve (ten digits) and with onError for one it can't.
 */
package com.kwad.sdk.export.i;

import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.protocol.model.AdScene;

import java.util.ArrayList;
import java.util.List;

public class IAdRequestManager {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface RewardVideoAdListener {
        void onError(int code, String msg);
        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    public void loadRewardVideoAd(final AdScene scene, final RewardVideoAdListener listener) {
        handler.post(() -> {
            if (scene.posId < 1000000000L || scene.posId > 9999999999L) {
                listener.onError(40003, "invalid posId " + scene.posId);
                return;
            }
            List<KsRewardVideoAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) {
                ads.add(new KsRewardVideoAd());
            }
            listener.onRewardVideoAdLoad(ads);
        });
    }
}
