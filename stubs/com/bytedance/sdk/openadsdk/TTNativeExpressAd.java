/*
 * Stand-in for the ByteDance ad SDK (Pangle): an express (template) ad. render() answers on the
 * main thread with a plain placeholder view, or with onRenderFail once the ad has expired, 30
 * minutes after its load.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTNativeExpressAd {

    static final long VALID_MILLIS = 30 * 60 * 1000;

    private final Context context;
    private final AdSlot slot;
    private final long expireAt = SystemClock.elapsedRealtime() + VALID_MILLIS;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExpressAdInteractionListener listener;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored in this stub, as is the download listener below; the real ad keeps this callback for
     * its dislike dialog.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** Opens a landing page when clicked; 4 would be an app download. */
    public int getInteractionType() {
        return 3;
    }

    public void render() {
        // The real SDK renders a server template; this stub builds a text placeholder sized from
        // the slot's express size and reports that size to onRenderSuccess.
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            if (SystemClock.elapsedRealtime() >= expireAt) {
                listener.onRenderFail(null, "ad expired", 40029);
                return;
            }
            float density = context.getResources().getDisplayMetrics().density;
            TextView view = new TextView(context);
            view.setText("ByteDance AD");
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
            view.setGravity(Gravity.CENTER);
            view.setLayoutParams(new ViewGroup.LayoutParams((int) (slot.expressWidth * density), (int) (slot.expressHeight * density)));
            view.setOnClickListener(v -> listener.onAdClicked(v, getInteractionType()));
            listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
            listener.onAdShow(view, getInteractionType());
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
