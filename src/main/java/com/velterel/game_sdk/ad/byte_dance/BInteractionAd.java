/*
 * Shows native ads, one per showAd call, in a non-cancelable dialog built from a layout. The
 * constructor and each load request up to five ads, and onNativeAdLoad appends them to cacheList;
 * showAd removes and shows the oldest, or with an empty cache only starts a load, so that call
 * shows nothing. _showAd(ad) builds the dialog, sets the logo and binds close, dislike and click
 * handlers, then loadAdImage opens the dialog once Glide delivers the main image. hideAd does
 * nothing; the close icon, a dislike choice or an ad click dismisses the dialog.
 */
package com.velterel.game_sdk.ad.byte_dance;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.velterel.game_sdk.GameSdk;
import com.velterel.game_sdk.R;
import com.velterel.game_sdk.ad.IGameAd;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class BInteractionAd implements TTAdNative.NativeAdListener, IGameAd {

    private static final String TAG = "BInteractionAd";
    /**
     * Loaded ads not yet shown, oldest first.
     */
    private ArrayList<TTNativeAd> cacheList = new ArrayList<>();
    private Dialog mAdDialog = null;
    private ViewGroup mRootView = null;
    private TextView mDislikeView = null;
    private ImageView mAdImageView = null;
    private ImageView mCloseImageView = null;
    /**
     * Bound to the activity and reused for the logo and image loads.
     */
    private RequestManager mRequestManager = null;

    public BInteractionAd(){
        mRequestManager = Glide.with(GameSdk.GetActivity());
        load();
    }

    /**
     * No loading guard: each call requests another batch, and every batch returned is appended to
     * cacheList.
     */
    public void load()
    {
        Log.d(TAG, "load => " + cacheList.size());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(GameSdk.GetConfig().ByteDance_InterstitialAdId)
                .setAdCount(5)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1920, 1080)
                .setNativeAdType(2)
                .build();

        // This object is the listener, so results arrive in onNativeAdLoad or onError.
        BAd.mTTAdNative.loadNativeAd(adSlot, this);
    }

    @Override
    public void showAd() {
        Log.d(TAG, "show => " + cacheList.size());
       // Example: with three cached ads the first is shown and two remain; no load is started
       // while the cache is non-empty.
       if (cacheList.size() > 0) {
           _showAd(cacheList.get(0));
           cacheList.remove(0);
       }
       else {
           load();
       }
    }

    @Override
    public void hideAd() {

    }

    /**
     * Only logs; the cache is unchanged and no retry is made.
     */
    @Override
    public void onError(int code, String message) {
        String errorMsg = String.format("errorCode(%d) errorMsg(%s)", code, message);
        Log.d(TAG, "onError => " + errorMsg);
    }

    private void _showAd(TTNativeAd ad)
    {
        mAdDialog = new Dialog(GameSdk.GetActivity(), R.style.native_insert_dialog);
        // Back presses do not close it; only the handlers bound below dismiss it.
        mAdDialog.setCancelable(false);
        mAdDialog.setContentView(R.layout.native_insert_ad_layout);
        mRootView = mAdDialog.findViewById(R.id.native_insert_ad_root);
        mAdImageView = mAdDialog.findViewById(R.id.native_insert_ad_img);
        DisplayMetrics dm = GameSdk.GetActivity().getResources().getDisplayMetrics();
        // Example: a 1080-pixel-wide screen gives a maximum width of 1080 and a minimum width and
        // height of 360; missing metrics give 0.
        int screenWidth = dm == null ? 0 : dm.widthPixels;
        int screenHeight = screenWidth / 3;
        Log.d(TAG, "show ad => " + screenWidth + " => " + screenHeight);
        mAdImageView.setMaxWidth(screenWidth);
        mAdImageView.setMinimumWidth(screenHeight);
        mAdImageView.setMinimumHeight(screenHeight);
        mCloseImageView = mAdDialog.findViewById(R.id.native_insert_close_icon_img);
        mDislikeView = mAdDialog.findViewById(R.id.native_insert_dislike_text);

        ImageView logoView = mAdDialog.findViewById(R.id.native_insert_ad_logo);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // The logo bitmap is turned into PNG bytes for Glide; any exception here is printed
            // and the dialog is still built, without a logo.
            ad.getAdLogo().compress(Bitmap.CompressFormat.PNG, 100, baos);
            mRequestManager.load(baos.toByteArray()).asBitmap().into(logoView);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The handlers are bound before loadAdImage, which is the step that opens the dialog.
        bindCloseAction();
        bindDislikeAction(ad);
        bindViewInteraction(ad);
        loadAdImage(ad);
    }

    private void bindCloseAction() {
        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdDialog.dismiss();
            }
        });
    }

    private void bindDislikeAction(TTNativeAd ad) {
        // When this is null the dislike text is still clickable but does nothing.
        final TTAdDislike ttAdDislike = ad.getDislikeDialog(GameSdk.GetActivity());
        if (ttAdDislike != null) {
            ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    // Choosing a reason closes the interstitial; cancelling leaves it open.
                    mAdDialog.dismiss();
                }

                @Override
                public void onCancel() {
                }
            });
        }

        mDislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ttAdDislike != null) {
                    ttAdDislike.showDislikeDialog();
                }
            }
        });
    }

    private void bindViewInteraction(TTNativeAd ad ) {
        List<View> clickViews = new ArrayList<>();
        clickViews.add(mAdImageView);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(mAdImageView);
        // The root view is registered for the ad, the image view serves as both click and creative
        // view, and the dislike text is passed along; either kind of click closes the dialog.
        ad.registerViewForInteraction(mRootView, clickViews, creativeViews, mDislikeView, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                mAdDialog.dismiss();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                mAdDialog.dismiss();
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {

            }
        });
    }

    private void loadAdImage(TTNativeAd ad) {
        // The first valid image is also loaded straight into the image view.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                mRequestManager.load(image.getImageUrl()).into(mAdImageView);
            }
        }
        // With no images the dialog is never shown, and the ad has already left the cache.
        if (ad.getImageList() == null || ad.getImageList().isEmpty()) {
            return;
        }
        TTImage image = ad.getImageList().get(0);
        Log.d(TAG, "image size => " + image.getWidth() + " => " + image.getHeight());
        String imagePath = image.getImageUrl();
        // the dialog is shown once the image has been loaded
        mRequestManager.load(imagePath).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // Reapplies the minimum and maximum width computed as in _showAd(ad), then opens
                // the dialog.
                if (mAdImageView != null) {
                    mAdImageView.setImageDrawable(resource);

                    DisplayMetrics dm = GameSdk.GetActivity().getResources().getDisplayMetrics();
                    int screenWidth = dm == null ? 0 : dm.widthPixels;
                    int screenHeight = screenWidth / 3;

                    Log.d(TAG, "show ad => " + screenWidth + " => " + screenHeight);

                    mAdImageView.setMinimumWidth(screenHeight);
                    mAdImageView.setMaxWidth(screenWidth);

                    _showAd();
                }

            }
        });
    }

    private void _showAd()
    {
        // Skipped when the activity is finishing.
        if (GameSdk.GetActivity().isFinishing()){
            return;
        }

        // The dialog must be shown on the main thread, otherwise this throws.
        if (Looper.getMainLooper() != Looper.myLooper() ){
            throw  new IllegalStateException("不能在子线程调用 TTInteractionAd.showInteractionAd");
        }
        mAdDialog.show();
    }

    @Override
    public void onNativeAdLoad(List<TTNativeAd> list) {
        Log.d(TAG, "onNativeAdLoad => " + list.size()) ;
        // Appends the whole batch in order, after any ads already cached.
        for (TTNativeAd item : list) {
            cacheList.add(item);
        }
    }
}
