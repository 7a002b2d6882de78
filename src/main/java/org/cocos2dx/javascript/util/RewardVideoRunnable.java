/*
 * Runnable that asks the ad SDK to show a reward video when run.
 */
package org.cocos2dx.javascript.util;

import com.velterel.game_sdk.ad.GameAdSdk;

final class RewardVideoRunnable implements Runnable {
    @Override
    public void run() {
        GameAdSdk.getInstance().ShowRewardVideo();
    }
}
