/*
 * Checks, through the scripts the game receives, how an ad network is chosen for each show and
 * what guards a show. Only networks in the sort list are tried, and a failed one hands over to one
 * not yet tried. Having no network at all gives "not sdk", and a second video show while one is
 * pending adds nothing. An interstitial error clears the way for the next show, closed switches
 * block banners and interstitials, and banners use ad_sort_list when there is no banner list.
 */
package com.velterel.game_sdk.ad;

import static org.cocos2dx.javascript.GameRunner.REWARDED_VIDEO;
import static org.cocos2dx.javascript.GameRunner.conf;
import static org.cocos2dx.javascript.GameRunner.idle;
import static org.cocos2dx.javascript.GameRunner.scripts;
import static org.cocos2dx.javascript.GameRunner.shownBanner;
import static org.cocos2dx.javascript.GameRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.util.JNI;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pick of an ad network per show, its fallback and its guards, as the game meets them. */
@RunWith(RobolectricTestRunner.class)
public class GameAdSdkTest {

    @Test
    public void pickKeepsToTheSortListAndFallsBackToNetworksNotYetTried() throws Exception {
        // Tencent is picked first, fails, and ByteDance is tried; Kuaishou is ready but not listed.
        start(conf("'ad_sort_list':[{'id':1,'rate':1000000000},{'id':2,'rate':1}],"
                + "'tencent':{'reward_video_id':'bad'},'byte_dance':{'reward_video_id':'bad'},"
                + "'ks':{'reward_video_id':'9000000001'}"));

        // Both listed networks fail on the id "bad" and ks is not listed, so the game gets one
        // error, the one from the last network tried.
        JNI.showVideoAd("video");
        idle();

        assertEquals(Collections.singletonList(
                "cc.appSdk._jni_onVideoAdError('', 'errorCode(40006) errorMsg(invalid code id bad)')"), scripts());
    }

    @Test
    public void withNoNetworkConfiguredTheGameGetsNotSdk() throws Exception {
        // There is no ad_sort_list, so no network can be picked for either kind of ad.
        start(conf("'open_interstitial':true"));

        JNI.showVideoAd("video");
        JNI.showInterstitialAd("interstitial");
        idle();

        assertEquals(Arrays.asList("cc.appSdk._jni_onVideoAdError('', 'not sdk')",
                "cc.appSdk._jni_onInteractionAdError('', 'not sdk')"), scripts());
    }

    @Test
    public void secondShowWhileOneIsPendingDoesNothing() throws Exception {
        start(conf("'ad_sort_list':[{'id':2,'rate':1}],'byte_dance':{'reward_video_id':'945000003'}"));

        JNI.showVideoAd("video");
        // The second call comes before idle runs the first show, so it finds a show pending and
        // adds no script of its own.
        JNI.showVideoAd("video");
        idle();

        assertEquals(REWARDED_VIDEO, scripts());
    }

    @Test
    public void interstitialNoFillReachesTheGameAndLetsTheNextShowGo() throws Exception {
        start(conf("'open_interstitial':true,'ad_sort_list':[{'id':1,'rate':1}],'tencent':{'interstitial_id':'bad'}"));

        JNI.showInterstitialAd("interstitial");
        idle();
        // If the first error had left the show marked as pending, this call would add nothing; two
        // identical errors show that the mark was cleared.
        JNI.showInterstitialAd("interstitial");
        idle();

        assertEquals(Collections.nCopies(2, "cc.appSdk._jni_onInteractionAdError('', 'errorCode(4001) errorMsg(invalid posId bad)')"),
                scripts());
    }

    @Test
    public void bannerAndInterstitialDoNothingWhileTheServerKeepsThemClosed() throws Exception {
        AppActivity activity = start(conf("'open_banner':false,'open_interstitial':false,'ad_sort_list':[{'id':1,'rate':1}],"
                + "'tencent':{'banner_id':'1000000000000001','interstitial_id':'1000000000000002'}"));

        JNI.showBannerAd("banner");
        JNI.showInterstitialAd("interstitial");
        idle();

        // Nothing is shown and no script is sent, not even an error, even though id 1 has both ids
        // set.
        assertNull(shownBanner(activity));
        assertEquals(Collections.emptyList(), scripts());
    }

    @Test
    public void bannerUsesTheSortListWithoutABannerSortList() throws Exception {
        // There is no ad_banner_sort_list, so the banner picks from ad_sort_list, which holds only
        // id 2.
        AppActivity activity = start(conf("'open_banner':true,'ad_sort_list':[{'id':2,'rate':1}],"
                + "'byte_dance':{'banner_id':'945000001'}"));

        JNI.showBannerAd("banner");
        idle();

        assertEquals("ByteDance AD", shownBanner(activity).getText().toString());
    }
}
