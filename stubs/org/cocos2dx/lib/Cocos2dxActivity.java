/*
 * Stand-in for the Cocos2d-x engine's activity: no GL view and no renderer. The engine's GL thread
 * is played by the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        // Called from the UI thread, this runs at once; Cocos2d-x always queues it for the GL
        // thread to run later.
        runOnUiThread(runnable);
    }
}
