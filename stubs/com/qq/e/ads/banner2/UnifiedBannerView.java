/*
 * Stand-in for the Tencent ad SDK (GDT): a banner view. A load answers on the main thread: a slot
 * it can serve puts a plain placeholder in the view, one it can't gets onNoAD.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.PosId;

public class UnifiedBannerView extends FrameLayout {

    private final String posId;
    private final UnifiedBannerADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            if (!PosId.isServable(posId)) {
                listener.onNoAD(PosId.invalid(posId));
                return;
            }
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Tencent AD");
            placeholder.setTextColor(Color.WHITE);
            placeholder.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
            placeholder.setOnClickListener(v -> listener.onADClicked());
            removeAllViews();
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            listener.onADReceive();
            listener.onADExposure();
        });
    }
}
