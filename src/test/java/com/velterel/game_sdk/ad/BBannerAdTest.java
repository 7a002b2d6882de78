/*
 * Checks how banners are reused and renewed across hides. One loaded banner view serves two
 * show-and-hide rounds, and the third show gets a new one. When a renewed ad has expired, the next
 * show falls back to the other listed network.
 */
package com.velterel.game_sdk.ad;

import static org.cocos2dx.javascript.GameRunner.conf;
import static org.cocos2dx.javascript.GameRunner.idle;
import static org.cocos2dx.javascript.GameRunner.shownBanner;
import static org.cocos2dx.javascript.GameRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.util.JNI;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BBannerAdTest {

    /**
     * Shows and hides once, running the main looper after each call so the posted work runs, and
     * returns the banner seen while it was shown.
     */
    private static TextView showAndHide(AppActivity activity) {
        JNI.showBannerAd("banner");
        idle();
        TextView shown = shownBanner(activity);
        JNI.hideBannerAd("banner");
        idle();
        return shown;
    }

    @Test
    public void afterTwoShowsAHideSwapsInAFreshAdAndAFailedRenderFallsBack() throws Exception {
        // ByteDance is picked first; Tencent is there for the fallback.
        AppActivity activity = start(conf("'open_banner':true,"
                + "'ad_banner_sort_list':[{'id':2,'rate':1000000000},{'id':1,'rate':1}],"
                + "'byte_dance':{'banner_id':'945000001'},'tencent':{'banner_id':'1000000000000001'}"));

        TextView first = showAndHide(activity);
        // The second round must show the very same view as the first.
        assertSame(first, showAndHide(activity));
        TextView fresh = showAndHide(activity);
        assertNotSame(first, fresh);
        assertEquals("ByteDance AD", fresh.getText().toString());

        // The next fresh ad is loaded on this hide and expires before it is rendered.
        showAndHide(activity);
        // Moves the main looper's clock on 31 minutes and runs all work that comes due, so the ad
        // loaded on the last hide is past its expiry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        JNI.showBannerAd("banner");
        idle();

        // With id 2's fresh ad unusable, the show falls back to id 1, the second entry of the
        // banner sort list.
        assertEquals("Tencent AD", shownBanner(activity).getText().toString());
    }
}
