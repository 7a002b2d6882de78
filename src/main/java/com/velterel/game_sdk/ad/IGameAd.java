/*
 * Common show and hide operations GameAdSdk calls on each ad object.
 */
package com.velterel.game_sdk.ad;

public interface IGameAd {

    void showAd();
    void hideAd();

}
