/*
 * Checks that error messages handed to the callback reach the game escaped inside single-quoted JS
 * string literals.
 */
package org.cocos2dx.javascript.util;

import static org.cocos2dx.javascript.GameRunner.conf;
import static org.cocos2dx.javascript.GameRunner.idle;
import static org.cocos2dx.javascript.GameRunner.scripts;
import static org.cocos2dx.javascript.GameRunner.start;
import static org.junit.Assert.assertEquals;

import com.velterel.game_sdk.GameSdk;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkCallbackTest {

    @Test
    public void errorMessagesReachTheGameEscaped() throws Exception {
        start(conf(""));

        // Quote, backslash, newline and carriage return each gain a backslash, so it's becomes
        // it\'s and the line break becomes \n; the numeric first argument does not appear in the
        // script.
        GameSdk.GetCallback().onRewardVideoAdError(2, "it's C:\\ads\nline\r");
        GameSdk.GetCallback().onInterstitialAdError(1, "'");
        idle();

        assertEquals(Arrays.asList("cc.appSdk._jni_onVideoAdError('', 'it\\'s C:\\\\ads\\nline\\r')",
                "cc.appSdk._jni_onInteractionAdError('', '\\'')"), scripts());
    }
}
