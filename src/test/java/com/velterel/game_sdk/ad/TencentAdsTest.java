/*
 * Drives the id-1 network's banner and interstitial classes directly, calling their methods as the
 * SDK would. It checks hiding a banner that has no id, and an interstitial whose video detail page
 * opens and closes before the ad itself closes.
 */
package com.velterel.game_sdk.ad;

import static org.cocos2dx.javascript.GameRunner.conf;
import static org.cocos2dx.javascript.GameRunner.idle;
import static org.cocos2dx.javascript.GameRunner.scripts;
import static org.cocos2dx.javascript.GameRunner.shownBanner;
import static org.cocos2dx.javascript.GameRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velterel.game_sdk.ad.tencent.TBannerAd;
import com.velterel.game_sdk.ad.tencent.TUnifiedInterstitialAd;

import java.util.Collections;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Tencent banner and interstitial, called back as the SDK does. */
@RunWith(RobolectricTestRunner.class)
public class TencentAdsTest {

    @Test
    public void bannerWithoutAnIdHidesWithNothingToHide() throws Exception {
        AppActivity activity = start(conf(""));

        // No banner id is configured, so hideAd must return without throwing and leave no banner
        // on screen.
        new TBannerAd().hideAd();

        assertNull(shownBanner(activity));
    }

    @Test
    public void closingAVideosDetailPageLeavesTheInterstitialToItsOwnClose() throws Exception {
        start(conf("'tencent':{'interstitial_id':'1000000000000002'}"));
        TUnifiedInterstitialAd ad = new TUnifiedInterstitialAd();
        idle();

        ad.onVideoPageOpen();
        // Exactly one script is expected after all three calls, so closing the detail page must
        // add no script of its own.
        ad.onVideoPageClose();
        ad.onADClosed();
        idle();

        assertEquals(Collections.singletonList("cc.appSdk._jni_onInteractionAdShow('')"), scripts());
    }
}
