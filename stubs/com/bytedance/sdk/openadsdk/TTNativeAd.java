/*
 * Stand-in for the ByteDance ad SDK (Pangle): a native ad whose creative is one placeholder image
 * of a single colour, written to the app's cache where an image loader can read it.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TTNativeAd {

    private static final int IMAGE_WIDTH = 320;
    private static final int IMAGE_HEIGHT = 180;

    private final List<TTImage> images = new ArrayList<>();

    TTNativeAd(Context context) {
        // The image URL here is a local cache path, not the network URL the real SDK gives; if the
        // write fails it is null, so isValid() is false.
        images.add(new TTImage(IMAGE_WIDTH, IMAGE_HEIGHT, writeImage(context)));
    }

    private static String writeImage(Context context) {
        File file = new File(context.getCacheDir(), "tt_native_creative.png");
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        Bitmap bitmap = Bitmap.createBitmap(IMAGE_WIDTH, IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0xEF, 0x6C, 0x00));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);
        void onAdCreativeClick(View view, TTNativeAd ad);
        void onAdShow(TTNativeAd ad);
    }

    public List<TTImage> getImageList() {
        return images;
    }

    /**
     * A plain gray bitmap, not the real ad logo.
     */
    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(32, 12, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike(activity);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
        container.post(() -> listener.onAdShow(this));
    }
}
