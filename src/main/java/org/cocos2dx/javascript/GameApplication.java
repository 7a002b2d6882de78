package org.cocos2dx.javascript;

import android.app.Application;

import com.velterel.game_sdk.GameSdk;
import com.velterel.game_sdk.GameSdkConfig;
import com.velterel.game_sdk.R;

/**
 * The app's own settings; the ad slot ids come from the server config of its channel.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // These settings are fixed in the app. The server config later fills in the switches and
        // ad slot ids for the channel named here.
        GameSdkConfig config = new GameSdkConfig();
        config.AppName = getString(R.string.app_name);
        // This must match a top-level key of the server config. If it is absent there, nothing
        // changes.
        config.Channel = "default";
        config.ConfigUrl = "https://conf.velterel.com/game/conf.json";
        config.TalkingDataAppKey = "GAME_TD_APP_KEY";
        config.ByteDance_AppId = "5000001";
        config.Tencent_AppId = "1100000001";
        config.KS_AppId = "500001";
        GameSdk.ApplicationOnCreate(this, config);
    }
}
