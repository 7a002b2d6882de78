/*
 * Runs the app end to end under Robolectric, one test per feature the game uses. The features are
 * SDK startup and the permission request, the shipped server config, the reward video, banner
 * fallback and placement, interstitial closes, game events, the back key and exit, vibration, and
 * the native interstitial dialog. Calls go through JNI as the game's scripts make them. Results
 * are read from log lines, the view tree and the Robolectric shadows.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameRunner.REWARDED_VIDEO;
import static org.cocos2dx.javascript.GameRunner.conf;
import static org.cocos2dx.javascript.GameRunner.idle;
import static org.cocos2dx.javascript.GameRunner.scripts;
import static org.cocos2dx.javascript.GameRunner.shippedConf;
import static org.cocos2dx.javascript.GameRunner.shownBanner;
import static org.cocos2dx.javascript.GameRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velterel.game_sdk.GameSdk;
import com.velterel.game_sdk.GameSdkConfig;
import com.velterel.game_sdk.R;
import com.velterel.game_sdk.ad.byte_dance.BInteractionAd;

import java.security.Permission;
import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.javascript.util.JNI;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** One test for each thing the app does, through JNI as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Scans the lines logged under the tag for one equal to msg; a prefix or a partial match does
     * not count.
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startStartsTheSdksAndAsksForPermissions() throws Exception {
        AppActivity activity = start(conf(""));

        // The activity that start built is the one both JNI and GameSdk hold.
        assertSame(activity, JNI.mainActivity);
        assertSame(activity, GameSdk.GetActivity());
        // The init lines carry the key and ids set in GameApplication.onCreate, so they show that
        // the Application ran before the activity.
        assertTrue(logged("TalkingDataGA", "init appKey=GAME_TD_APP_KEY channel=default"));
        assertTrue(logged("TTAdSdk", "init appId=5000001 appName=Game debug=false"));
        assertTrue(logged("KsAdSDK", "init appId=500001 appName=Game debug=false"));
        // The account is the device id read at run time, so the expected message is built from the
        // same call.
        assertTrue(logged("TalkingDataGA", "setAccountType " + com.tendcloud.tenddata.TalkingDataGA.getDeviceId(activity) + " ANONYMOUS"));
        // Robolectric keeps the last permission request the activity made, and READ_PHONE_STATE
        // must be among its permissions.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains("android.permission.READ_PHONE_STATE"));
    }

    @Test
    public void serverConfigSetsTheChannelsSettings() throws Exception {
        // The positions, rates and ids asserted below come from stubs/conf.json, so a change to
        // that file needs these lines changed too.
        start(shippedConf());

        GameSdkConfig config = GameSdk.GetConfig();
        assertTrue(config.OpenBanner);
        assertTrue(config.OpenInterstitial);
        assertEquals(3, config.adSdkSortList.size());
        assertEquals(GameSdkConfig.SDKType_KS, config.adSdkSortList.get(2).SdkType);
        assertEquals(20, config.adSdkSortList.get(2).Rate);
        assertEquals(GameSdkConfig.SDKType_ByteDance, config.adBannerSdkSortList.get(1).SdkType);
        assertEquals("945000001", config.ByteDance_BannerAdId);
        assertEquals("945000002", config.ByteDance_InterstitialAdId);
        assertEquals("945000003", config.ByteDance_RewardVideoAdId);
        assertEquals("1000000000000001", config.Tencent_BannerAdId);
        assertEquals("1000000000000002", config.Tencent_InterstitialAdId);
        assertEquals("1000000000000003", config.Tencent_RewardVideoAdId);
        assertEquals("9000000001", config.KS_RewardVideoAdId);
    }

    @Test
    public void rewardVideoShowsClosesAndRewards() throws Exception {
        start(shippedConf());

        JNI.showVideoAd("video");
        idle();

        assertEquals(REWARDED_VIDEO, scripts());
    }

    @Test
    public void bannerFallsBackShowsAtTheBottomAndHides() throws Exception {
        // The banner list puts id 1 first, but its banner id is invalid, so the banner falls back
        // to id 2.
        AppActivity activity = start(conf("'open_banner':true,"
                + "'ad_banner_sort_list':[{'id':1,'rate':1000000000},{'id':2,'rate':1}],"
                + "'tencent':{'banner_id':'bad'},'byte_dance':{'banner_id':'945000001'}"));

        JNI.showBannerAd("banner");
        idle();
        TextView banner = shownBanner(activity);
        assertEquals("ByteDance AD", banner.getText().toString());
        // The banner's top is below the screen's top and its bottom meets the decor view's bottom,
        // so it sits at the bottom edge.
        int[] location = new int[2];
        banner.getLocationOnScreen(location);
        assertTrue(location[1] > 0);
        assertEquals(activity.getWindow().getDecorView().getHeight(), location[1] + banner.getHeight());

        // After the hide no view labelled " AD" is visible, and the next show brings back the same
        // network's banner.
        JNI.hideBannerAd("banner");
        idle();
        assertNull(shownBanner(activity));

        JNI.showBannerAd("banner");
        idle();
        assertEquals("ByteDance AD", shownBanner(activity).getText().toString());
    }

    @Test
    public void interstitialCloseReachesTheGameEachTime() throws Exception {
        start(conf("'open_interstitial':true,'ad_sort_list':[{'id':1,'rate':1}],"
                + "'tencent':{'interstitial_id':'1000000000000002'}"));

        JNI.showInterstitialAd("interstitial");
        idle();
        // Each of the two shows gets its own script, so every close is reported and not only the
        // first.
        JNI.showInterstitialAd("interstitial");
        idle();

        assertEquals(Collections.nCopies(2, "cc.appSdk._jni_onInteractionAdShow('')"), scripts());
    }

    @Test
    public void gameEventGoesToAnalytics() throws Exception {
        start(conf(""));

        JNI.gameEvent("level_up", "{\"level\":3}");
        idle();

        // The analytics log prints the params map as Map.toString does, so the JSON number appears
        // as level=3.
        assertTrue(logged("TalkingDataGA", "onEvent level_up {level=3}"));
    }

    @Test
    public void backKeyAsksForTheExitBoxAndExitEndsTheApp() throws Exception {
        AppActivity activity = start(conf(""));

        // The back key reaches the game as one script asking it to show its exit box.
        activity.onBackPressed();
        idle();
        assertEquals(Collections.singletonList("cc.showExitBox()"), scripts());

        // This security manager turns System.exit into an exception the test can catch, and its
        // empty checkPermission lets every other check pass. It is removed in finally so that
        // later code runs normally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            JNI.exit();
            fail("the process did not end");
        } catch (SecurityException e) {
            // The message shows that JNI.exit asked to exit with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // Besides asking the process to exit, JNI.exit leaves the activity finishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void vibrateVibrates() throws Exception {
        AppActivity activity = start(conf(""));

        JNI.vibrate();

        // The shadow Vibrator reports whether a vibration is running.
        assertTrue(shadowOf(activity.getSystemService(Vibrator.class)).isVibrating());
    }

    @Test
    public void byteDanceNativeInterstitialShowsItsImageAndClosesWithItsIcon() throws Exception {
        start(conf("'byte_dance':{'interstitial_id':'945000002'}"));
        // The ad is built directly once its interstitial id is configured, and idle runs its
        // main-looper work before showAd.
        BInteractionAd ad = new BInteractionAd();
        idle();

        ad.showAd();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Polls up to 500 times, 10 ms apart, which is about five seconds, running the main looper
        // on each pass so that the posted show can happen.
        for (int i = 0; i < 500 && (dialog == null || !dialog.isShowing()); i++) {
            // Glide loads the image on threads of its own.
            Thread.sleep(10);
            idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue(dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById(R.id.native_insert_ad_img)).getDrawable());

        // Clicking the close icon must dismiss the dialog at once, with no looper run in between.
        View close = dialog.findViewById(R.id.native_insert_close_icon_img);
        close.performClick();
        assertFalse(dialog.isShowing());
    }
}
