/*
 * Static entry point that wires the game to the analytics library and the ad SDKs.
 * ApplicationOnCreate must run first: it stores the GameSdkConfig and starts analytics plus each
 * ad SDK whose app id is non-empty. ActivityOnCreate then stores the activity and GameSdkCallback,
 * starts the background server-config fetch and initialises GameAdSdk. ShowExitBox, Exit and
 * onGameEvent read the stored activity and callback, so calling them before ActivityOnCreate
 * throws NullPointerException.
 */
package com.velterel.game_sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.velterel.game_sdk.ad.GameAdSdk;
import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.SdkConfig;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSdk {

    private static final String TAG = "GameSdk";

    /**
     * Shared static state: set once by the two lifecycle methods, then read by the methods below
     * and by GameAdSdk through the getters.
     */
    private static Activity _mainActivity;
    private static GameSdkConfig _config;
    private static GameSdkCallback _callback;
    public static final Activity GetActivity()
    {
        return _mainActivity;
    }
    public static final GameSdkConfig GetConfig()
    {
        return _config;
    }
    public static final GameSdkCallback GetCallback()
    {
        return _callback;
    }

    public static void ApplicationOnCreate(Application app, final GameSdkConfig config)
    {
        Log.d(TAG, "applicationOnCreate");
        // Stored first because ActivityOnCreate and GameAdSdk read it back through GetConfig();
        // analytics then starts unconditionally with the configured channel.
        _config = config;
        //init talkingdata
        TalkingDataGA.init(app, config.TalkingDataAppKey, config.Channel);

        //init byte_dance
        if (config.ByteDance_AppId.length() > 0){
            // An empty app id skips this SDK entirely; GameAdSdk.Init and getRewardVideoSdk test
            // the same id, so no ad of this type is requested either.
            TTAdConfig.Builder builder = new TTAdConfig.Builder();
            TTAdConfig ttAdConfig = builder.appId(config.ByteDance_AppId)
                    .useTextureView(false)
                    .appName(config.AppName)
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .allowShowPageWhenScreenLock(true)
                    .debug(config.isDebug)
                    .directDownloadNetworkType(4, 3)
                    .supportMultiProcess(false)
                    .build();
            TTAdSdk.init(app, ttAdConfig);
        }
        //init ks
        if (config.KS_AppId.length() > 0) {
            // Same rule for this SDK: it starts only with a non-empty KS_AppId, which
            // getRewardVideoSdk also requires before using it.
            KsAdSDK.init(app, new SdkConfig.Builder()
                    .appId(config.KS_AppId)
                    .appName(config.AppName) // 程序App名称
                    .showNotification(true) // true 显示通知栏,false 不显示
                    .debug(config.isDebug)  // true 开启调试，false 关闭调试
                    .build());
        }
    }

    public static void ActivityOnCreate(@NonNull final Activity activity, @NonNull GameSdkCallback callback)
    {
        Log.d(TAG, "activityOnCreate");
        _mainActivity = activity;
        _callback = callback;

        //set talkingdata account
        TDGAAccount.setAccount(TalkingDataGA.getDeviceId(activity)).setAccountType(TDGAAccount.AccountType.ANONYMOUS);
        // Returns at once because the fetch runs on its own thread, so server ad settings arrive
        // some time after this call; a null config here means ApplicationOnCreate was not called.
        GetConfig().RequestServerConf();

        GameAdSdk.getInstance().Init();
    }

    /**
     * Activity.checkSelfPermission and requestPermissions exist from API 23, so callers must guard
     * older devices. Only permissions not yet granted are requested, in one batch; if all are
     * granted nothing happens, and the outcome reaches the activity's onRequestPermissionsResult
     * with the given code.
     */
    @TargetApi(23)
    public static void CheckAndRequestPermission(Activity activity, int code)
    {
        List<String> lackedPermission = new ArrayList<String>();
        List<String> permissionsList = new ArrayList<String>();
        permissionsList.add("android.permission.READ_PHONE_STATE");
        permissionsList.add("android.permission.INTERNET");
        permissionsList.add("android.permission.ACCESS_NETWORK_STATE");
        permissionsList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        permissionsList.add("android.permission.ACCESS_WIFI_STATE");
        permissionsList.add("android.permission.ACCESS_COARSE_LOCATION");
        permissionsList.add("android.permission.REQUEST_INSTALL_PACKAGES");
        permissionsList.add("android.permission.GET_TASKS");
        permissionsList.add("android.permission.ACCESS_FINE_LOCATION");
        permissionsList.add("android.permission.READ_EXTERNAL_STORAGE");
        for (String permission:permissionsList) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                //lack permission
                lackedPermission.add(permission);
            }
        }
        //request permission
        if (lackedPermission.size() > 0) {
            String[] request_list = new String[lackedPermission.size()];
            lackedPermission.toArray(request_list);
            activity.requestPermissions(request_list, code);
        }
    }

    public static void ShowExitBox()
    {
        // runOnUiThread runs the task directly when already on the UI thread and queues it
        // otherwise; the script text goes to the callback to run on the game side.
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _callback.onCallJavaScript("cc.showExitBox()");
            }
        });
    }

    public static void Exit()
    {
        // finish() alone would leave the process alive; System.exit(0) ends it straight after the
        // finish is requested.
        _mainActivity.finish();
        System.exit(0);
    }

    public static void onGameEvent(final String name, final String jsonParamsData)
    {
        _mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"游戏事件 name:" + name + " => " + jsonParamsData);
                Map<String, Object> params = new HashMap<String, Object>();
                // An empty string reports nothing, not even an event without parameters. Keys are
                // copied one level deep, so nested objects and arrays stay org.json types in the
                // map; invalid JSON is logged and the event is dropped for both analytics and the
                // callback.
                if (jsonParamsData.length() > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonParamsData);
                        Iterator<String> it = jsonObject.keys();
                        while (it.hasNext()) {
                            String k =  it.next();
                            Object v = jsonObject.get(k);
                            params.put(k, v);
                        }
                        TalkingDataGA.onEvent(name, params);
                        _callback.onGameEvent(name, params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static void ReportPlayerInfo(boolean isFirstPlay, String openId, int loginTime, long createTime)
    {
    }

}
