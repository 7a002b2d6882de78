/*
 * Static bridge between the game's JavaScript side and the native game SDK. Calls from JavaScript
 * are logged and then forwarded to the SDK for exit, events and ads, with ad display posted to the
 * activity's UI thread. Results go back to JavaScript through callJsScript. Every method shares
 * the static mainActivity, which must be assigned before init or any posting method runs, and init
 * must run before vibrate.
 */
package org.cocos2dx.javascript.util;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.velterel.game_sdk.GameSdk;
import com.velterel.game_sdk.ad.GameAdSdk;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class JNI {

    /**
     * Assigned from outside; runOnUiThread, runOnGLThread and the vibrator lookup all dereference
     * it.
     */
    public static AppActivity mainActivity = null;
    public static Vibrator mVibrator;
    private static String TAG = "JNI";

    public static void vibrate() {
        // Vibrates for 100 milliseconds; mVibrator stays null until init has run.
        mVibrator.vibrate(100);
    }

    public static void init() {
        mVibrator = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static void reportPlayerInfo(String userInfoJson) {
        try {
            // Malformed JSON, or a missing or non-boolean isCreate key, throws JSONException,
            // which is printed and not passed to the caller.
            JSONObject jsUserInfo = new JSONObject(userInfoJson);

            boolean isCreate = jsUserInfo.getBoolean("isCreate");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void exit() {
        GameSdk.Exit();
    }

    public static void gameEvent(final String eventName, String gameEventJson) {
        GameSdk.onGameEvent(eventName, gameEventJson);
    }

    public static void preLoadVideoAd(String mediaAdKey) {
        Log.d(TAG, "preLoadVideoAd => " + mediaAdKey);
    }

    public static void showVideoAd(String mediaAdKey) {
        Log.d(TAG, "showVideoAd => " + mediaAdKey);
        // Shows the reward video; close and reward are reported through SdkCallback.
        mainActivity.runOnUiThread(new RewardVideoRunnable());
    }

    public static void preLoadBannerAd(String adUnitId) {
    }

    public static void showBannerAd(String adUnitId) {
        Log.d(TAG, "showBannerAd => " + adUnitId);
        // SDK banner calls are posted to the UI thread instead of running on the calling thread;
        // adUnitId is only logged.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameAdSdk.getInstance().ShowBanner();
            }
        });
    }

    public static void hideBannerAd(String adUnitId) {
        Log.d(TAG, "hideBannerAd => " + adUnitId);
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameAdSdk.getInstance().HideBanner();
            }
        });
    }

    public static void preLoadInterstitialAd(String adUnitId) {
        Log.d(TAG, "preLoadInterstitialAd => " + adUnitId);
    }

    public static void showInterstitialAd(String adUnitId) {
        Log.d(TAG, "showInterstitialAd => " + adUnitId);
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameAdSdk.getInstance().ShowInterstitial();
            }
        });
    }

    public static void callJsScript(final String js) {
        mainActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The cc.appSdk._jni_ prefix turns, for example, "onVideoAdShow()" into
                // "cc.appSdk._jni_onVideoAdShow()", evaluated on the GL thread.
                Cocos2dxJavascriptJavaBridge.evalString("cc.appSdk._jni_" + js);
            }
        });
    }
}
