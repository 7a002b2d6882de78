/*
 * Receives ad SDK callbacks and turns reward video and interstitial results into JavaScript calls
 * sent through JNI.callJsScript. Error text is escaped before it is spliced into a quoted
 * argument; banner and game event callbacks do nothing.
 */
package org.cocos2dx.javascript.util;

import com.velterel.game_sdk.GameSdkCallback;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class SdkCallback implements GameSdkCallback {
    // Escapes text for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String text) {
        if (text == null) {
            return "null";
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; for example a'b becomes a\'b. A null message becomes the bare text
        // null, which callers place inside quotes as 'null'.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    public void onBannerAdError(int adType, String errMsg) {
    }

    public void onCallJavaScript(final String js) {
        JNI.mainActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Unlike JNI.callJsScript, the script is evaluated exactly as given, with no
                // namespace prefix.
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }

    public void onGameEvent(String event, Map<String, Object> params) {
    }

    public void onRewardVideoAdError(int adType, String errMsg) {
        String js = "onVideoAdError('', '" + escapeJs(errMsg) + "')";
        JNI.callJsScript(js);
    }

    public void onRewardVideoAdShow(int adType) {
        String js = "onVideoAdShow()";
        JNI.callJsScript(js);
    }

    public void onRewardVideoAdClose(int adType) {
        String js = "onVideoAdClose()";
        JNI.callJsScript(js);
    }

    public void onRewardVideoAdReward(int adType) {
        String js = "onVideoAdReward('')";
        JNI.callJsScript(js);
    }

    public void onBannerAdClose(int adType) {
    }

    public void onInterstitialAdError(int adType, String errMsg) {
        String js = "onInteractionAdError('', '" + escapeJs(errMsg) + "')";
        JNI.callJsScript(js);
    }

    public void onInterstitialAdClose(int adType) {
        String js = "onInteractionAdShow('')";
        JNI.callJsScript(js);
    }
}
