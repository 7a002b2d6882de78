/*
 * Stand-in for the ByteDance ad SDK (Pangle): starting it and reaching its ad manager.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {

    private static final String TAG = "TTAdSdk";

    public static void init(Context context, TTAdConfig config) {
        // This only logs, while the real SDK starts itself here.
        Log.i(TAG, "init appId=" + config.appId + " appName=" + config.appName + " debug=" + config.debug);
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
