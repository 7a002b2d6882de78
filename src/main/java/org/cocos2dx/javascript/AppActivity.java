/*
 * Hosts the game engine's activity: on creation it registers itself with JNI, starts the SDK with
 * a SdkCallback and, from API 23, asks for runtime permissions; the back key goes to the SDK's
 * exit box.
 */
package org.cocos2dx.javascript;

import android.os.Build;
import android.os.Bundle;

import com.velterel.game_sdk.GameSdk;

import org.cocos2dx.javascript.util.JNI;
import org.cocos2dx.javascript.util.SdkCallback;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    private static final int PERMISSION_REQUEST_CODE = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JNI.mainActivity = this;
        JNI.init();
        GameSdk.ActivityOnCreate(this, new SdkCallback());
        // Runtime permission requests exist only from API 23; older devices grant them at install.
        if (Build.VERSION.SDK_INT >= 23) {
            GameSdk.CheckAndRequestPermission(this, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onBackPressed() {
        // There is no super call, so the activity does not finish here; AppTest expects the game
        // to be asked for its exit box instead.
        GameSdk.ShowExitBox();
    }
}
