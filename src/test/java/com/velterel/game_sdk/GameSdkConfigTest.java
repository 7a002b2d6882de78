/*
 * Checks how a fetch of the server config changes GameSdk's settings, and which bad answers leave
 * the earlier ones in place: a missing channel, an empty ad sort list, a wrong-typed value, an
 * empty URL and a dropped connection. Each test starts the app through GameRunner.start, which
 * serves the given JSON from a local server and waits for the config thread. Some tests then call
 * requestConf to serve and fetch a second config, so the first config's values are what the
 * assertions compare against.
 */
package com.velterel.game_sdk;

import static org.cocos2dx.javascript.GameRunner.conf;
import static org.cocos2dx.javascript.GameRunner.requestConf;
import static org.cocos2dx.javascript.GameRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the server config changes the settings, and when it leaves them as they were. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkConfigTest {

    /**
     * One channel that opens banners, lists only network id 2 and gives it a reward video id; it
     * is the earlier state that the reload tests expect to survive.
     */
    private static final String BYTE_DANCE_ONLY = conf("'open_banner':true,'ad_sort_list':[{'id':2,'rate':1}],"
            + "'byte_dance':{'reward_video_id':'945000003'}");

    private static void assertByteDanceOnly(GameSdkConfig config) {
        assertTrue(config.OpenBanner);
        assertEquals(1, config.adSdkSortList.size());
        assertEquals(GameSdkConfig.SDKType_ByteDance, config.adSdkSortList.get(0).SdkType);
        assertEquals("945000003", config.ByteDance_RewardVideoAdId);
    }

    @Test
    public void channelMissingFromTheServerConfigChangesNothing() throws Exception {
        // Only an "other" channel is served, but the app asks for "default", so the defaults stay:
        // banners closed and an empty sort list.
        start("{\"other\":{\"open_banner\":true,\"ad_sort_list\":[{\"id\":2,\"rate\":1}]}}");

        assertFalse(GameSdk.GetConfig().OpenBanner);
        assertTrue(GameSdk.GetConfig().adSdkSortList.isEmpty());
    }

    @Test
    public void emptySortListKeepsTheOldOne() throws Exception {
        start(BYTE_DANCE_ONLY);

        requestConf(new MockResponse().setBody(conf("'ad_sort_list':[]")));

        assertByteDanceOnly(GameSdk.GetConfig());
    }

    @Test
    public void valueOfTheWrongTypeStopsTheParseWhereItStands() throws Exception {
        // ad_sort_list is a string here, so the parse stops there: open_banner, read before it, is
        // kept, and byte_dance, which comes after it, leaves its id empty.
        start(conf("'open_banner':true,'ad_sort_list':'tencent','byte_dance':{'reward_video_id':'945000003'}"));

        assertTrue(GameSdk.GetConfig().OpenBanner);
        assertEquals("", GameSdk.GetConfig().ByteDance_RewardVideoAdId);
    }

    @Test
    public void emptyConfigUrlRequestsNothingAndCrashesNothing() throws Exception {
        start(BYTE_DANCE_ONLY);
        GameSdk.GetConfig().ConfigUrl = "";
        // The default handler is swapped to record a crash on any thread, such as a config thread,
        // and put back in finally so later tests keep the real one.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] crash = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            requestConf(new MockResponse().setBody(conf("")));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }

        assertNull(crash[0]);
    }

    @Test
    public void failedRequestLeavesTheSettingsAsTheyWere() throws Exception {
        start(BYTE_DANCE_ONLY);

        // The server drops the connection before answering, so the request fails with no body to
        // parse.
        requestConf(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));

        assertByteDanceOnly(GameSdk.GetConfig());
    }
}
