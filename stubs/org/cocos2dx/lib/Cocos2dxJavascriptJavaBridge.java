/*
 * Stand-in for the Cocos2d-x JavaScript bridge: there is no JavaScript engine, so each script the
 * app hands to the game is logged under this class's name.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    /**
     * This always returns 1, while Cocos2d-x evaluates the script in its JavaScript engine.
     */
    public static int evalString(String script) {
        Log.i(TAG, script);
        return 1;
    }
}
