/*
 * Checks the reward video of each network. A show asked for before the ad has loaded still plays
 * through to its reward. A close without a verified reward reports only show and close, and an ad
 * that expired before the next show is loaded again first. Shows go through JNI, while the
 * no-reward test calls one ad's listener methods directly, in the order the SDK would.
 */
package com.velterel.game_sdk.ad;

import static org.cocos2dx.javascript.GameRunner.REWARDED_VIDEO;
import static org.cocos2dx.javascript.GameRunner.conf;
import static org.cocos2dx.javascript.GameRunner.idle;
import static org.cocos2dx.javascript.GameRunner.scripts;
import static org.cocos2dx.javascript.GameRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velterel.game_sdk.ad.byte_dance.BRewardVideoAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.util.JNI;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The three networks' reward videos. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    @Test
    public void eachNetworkPlaysAShowAskedBeforeItsAdLoaded() throws Exception {
        // Each entry configures a single network, id 1, 2 or 3, with its reward video id; start
        // gives each pass a new app.
        for (String network : new String[] {"'ad_sort_list':[{'id':1,'rate':1}],'tencent':{'reward_video_id':'1000000000000003'}",
                "'ad_sort_list':[{'id':2,'rate':1}],'byte_dance':{'reward_video_id':'945000003'}",
                "'ad_sort_list':[{'id':3,'rate':1}],'ks':{'reward_video_id':'9000000001'}"}) {
            start(conf(network));
            // Log lines from earlier passes remain, so only the scripts added after this index are
            // compared.
            int before = scripts().size();
            long started = System.nanoTime();

            JNI.showVideoAd("video");
            idle();

            assertEquals(network, REWARDED_VIDEO, scripts().subList(before, scripts().size()));
            // The close asks for the next ad a second later, without holding the UI thread.
            assertTrue(network, System.nanoTime() - started < 1_000_000_000L);
        }
    }

    @Test
    public void closeWithoutAVerifiedRewardSendsNoReward() throws Exception {
        start(conf("'byte_dance':{'reward_video_id':'945000003'}"));
        // The ad is built directly so that its listener can be driven by hand, and idle runs any
        // work it posted to the main looper first.
        BRewardVideoAd ad = new BRewardVideoAd();
        idle();

        ad.onAdShow();
        // The reward is verified before the first close, so the first round ends with the reward
        // script.
        ad.onRewardVerify(true, 1, "");
        ad.onAdClose();
        ad.onAdShow();
        // The second round is skipped with no reward verify, so it adds only the show and close
        // scripts, the first two of REWARDED_VIDEO.
        ad.onSkippedVideo();
        ad.onAdClose();

        List<String> twice = new ArrayList<>(REWARDED_VIDEO);
        twice.addAll(REWARDED_VIDEO.subList(0, 2));
        assertEquals(twice, scripts());
    }

    @Test
    public void expiredTencentAdIsLoadedAgainBeforeItShows() throws Exception {
        start(conf("'ad_sort_list':[{'id':1,'rate':1}],'tencent':{'reward_video_id':'1000000000000003'}"));
        JNI.showVideoAd("video");
        idle();

        // The ad loaded after the first close expires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        JNI.showVideoAd("video");
        idle();

        // Both rounds play to the reward, so the expired ad was replaced before the second show
        // rather than failing it.
        List<String> twice = new ArrayList<>(REWARDED_VIDEO);
        twice.addAll(REWARDED_VIDEO);
        assertEquals(twice, scripts());
    }
}
