/*
 * Checks game events sent through JNI.gameEvent: a blank or malformed JSON string sends nothing to
 * analytics, and parsed values keep their JSON types in the map handed to SdkCallback.onGameEvent.
 */
package com.velterel.game_sdk;

import static org.cocos2dx.javascript.GameRunner.conf;
import static org.cocos2dx.javascript.GameRunner.idle;
import static org.cocos2dx.javascript.GameRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.util.JNI;
import org.cocos2dx.javascript.util.SdkCallback;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** GameSdk.onGameEvent, reached through JNI.gameEvent. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {

    @Test
    public void emptyOrInvalidJsonSendsNoEvent() throws Exception {
        start(conf(""));

        JNI.gameEvent("empty", "");
        JNI.gameEvent("invalid", "{level");
        idle();

        // Analytics logs each event it sends with a message starting with onEvent, so finding no
        // such line under its tag means nothing was sent.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TalkingDataGA")) {
            assertTrue(item.msg, !item.msg.startsWith("onEvent"));
        }
    }

    @Test
    public void valuesKeepTheirJsonTypes() throws Exception {
        AppActivity activity = start(conf(""));
        final Map<?, ?>[] sent = new Map<?, ?>[1];
        // Registers a callback that only keeps the params map, so the map's values and their
        // classes can be checked.
        GameSdk.ActivityOnCreate(activity, new SdkCallback() {
            @Override
            public void onGameEvent(String event, Map<String, Object> params) {
                sent[0] = params;
            }
        });

        JNI.gameEvent("level_up", "{\"level\":3,\"name\":\"3\",\"items\":[1],\"boss\":{\"hp\":9}}");
        idle();

        // The JSON number arrives as Integer 3, which is why it equals the int literal; the string
        // "3" stays a String, and the nested array and object stay org.json values rather than
        // lists or maps.
        assertEquals(3, sent[0].get("level"));
        assertEquals("3", sent[0].get("name"));
        assertEquals(JSONArray.class, sent[0].get("items").getClass());
        assertEquals(JSONObject.class, sent[0].get("boss").getClass());
    }
}
