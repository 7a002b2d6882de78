/*
 * Stand-in for the Kuaishou ad SDK: starting it and reaching its ad manager.
 */
package com.kwad.sdk;

import android.content.Context;
import android.util.Log;

import com.kwad.sdk.export.i.IAdRequestManager;

public class KsAdSDK {

    private static final String TAG = "KsAdSDK";

    public static void init(Context context, SdkConfig config) {
        // This only logs, while the real SDK starts itself here.
        Log.i(TAG, "init appId=" + config.appId + " appName=" + config.appName + " debug=" + config.debug);
    }

    public static IAdRequestManager getAdManager() {
        return new IAdRequestManager();
    }
}
