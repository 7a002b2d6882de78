/*
 * Holds the settings the SDK layer reads: app keys, per-SDK ad slot ids, on/off switches and
 * weighted SDK orderings. The host fills the fields before ApplicationOnCreate, and
 * RequestServerConf can later overwrite the ad-related ones from JSON keyed by Channel. Empty
 * strings mean not configured, and GameSdk and GameAdSdk test length() > 0 rather than null. Until
 * the server answer arrives, OpenBanner and OpenInterstitial stay false and both sort lists stay
 * empty unless the host set them.
 */
package com.velterel.game_sdk;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSdkConfig {

    private static final String TAG = "GameSdkConfig";

    public String TalkingDataAppKey = "";

    public boolean isDebug = false;
    public String AppName = "";
    public String Channel = "";
    public String ConfigUrl = "";

    //bytedance adsdk
    public String ByteDance_AppId = "";
    public String ByteDance_RewardVideoAdId = "";
    public String ByteDance_InterstitialAdId = "";
    public String ByteDance_BannerAdId = "";

    //tencent adsdk
    public String Tencent_AppId = "";
    public String Tencent_RewardVideoAdId = "";
    public String Tencent_InterstitialAdId = "";
    public String Tencent_BannerAdId = "";

    //ks adsdk
    public String KS_AppId = "";
    public String KS_RewardVideoAdId = "";

    /**
     * Numeric ids matched against AdSdkSortInfo.SdkType from the server; GameAdSdk uses 0 to mean
     * no SDK was left to pick.
     */
    public static final int SDKType_ByteDance = 2;
    public static final int SDKType_Tencent = 1;
    public static final int SDKType_KS = 3;
    public static final int SDKType_Count = 3;

    public boolean OpenBanner = false;
    public boolean OpenInterstitial = false;

    /**
     * Rate is a relative weight, not a percentage: entries with rates 1 and 3 are picked about 25%
     * and 75% of the time while both are untried.
     */
    public static class AdSdkSortInfo {
        public AdSdkSortInfo(int sdkType, int rate)
        {
            SdkType = sdkType;
            Rate = rate;
        }
        public int SdkType;
        public int Rate;
    }
    /**
     * Used for reward video and interstitial picks, and for banners whenever adBannerSdkSortList
     * is empty.
     */
    public List<AdSdkSortInfo> adSdkSortList = new ArrayList<AdSdkSortInfo>();
    public List<AdSdkSortInfo> adBannerSdkSortList = new ArrayList<AdSdkSortInfo>();


    /**
     * Fetches the config on a new thread. Fields are written without synchronization while the UI
     * thread may read them. Network errors leave the current values unchanged, and an empty
     * ConfigUrl requests nothing.
     */
    public void RequestServerConf() {
        if (ConfigUrl.length() == 0) {
            return;
        }
        // execute() blocks, which is why the call runs on this worker thread; only IOException is
        // caught here.
        new Thread(new Runnable() {
            static final String TAG = "Game Server Conf";
            @Override
            public void run() {
                Log.d(TAG, "start request server config");

                OkHttpClient client = new OkHttpClient();

                Request request = new Request.Builder()
                        .url(ConfigUrl)
                        .get()
                        .build();

                try {
                    Response response = client.newCall(request).execute();
                    // The HTTP status is not checked, so whatever body arrives is handed to
                    // parseServerConf.
                    String str = response.body().string();
                    Log.d(TAG, "request server config succ => " + str);
                    parseServerConf(str);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void parseServerConf(String conf) {
        try {
            JSONObject jo = new JSONObject(conf);
            // Only the object under this app's Channel is read; a missing channel leaves every
            // field as it was. Each key inside is optional, and only present keys overwrite.
            if (!jo.has(Channel)) {
                return;
            }
            JSONObject channel = jo.getJSONObject(Channel);
            Log.d(TAG, "解析渠道配置 : " + channel.toString());

            if (channel.has("open_banner")) {
                OpenBanner = channel.getBoolean("open_banner");
            }
            if (channel.has("open_interstitial")) {
                OpenInterstitial = channel.getBoolean("open_interstitial");
            }
            if (channel.has("ad_sort_list")) {
                JSONArray sortList = channel.getJSONArray("ad_sort_list");
                // An empty array keeps the current list and a non-empty one replaces it wholesale.
                // An entry lacking id or rate throws after clear(), leaving only the entries
                // before it and skipping every later key.
                if (sortList.length() > 0) {
                    adSdkSortList.clear();
                    for (int i = 0; i < sortList.length(); i++) {
                        adSdkSortList.add(new AdSdkSortInfo(sortList.getJSONObject(i).getInt("id"), sortList.getJSONObject(i).getInt("rate")));
                    }
                }
            }
            if (channel.has("ad_banner_sort_list")) {
                JSONArray sortList = channel.getJSONArray("ad_banner_sort_list");
                if (sortList.length() > 0) {
                    adBannerSdkSortList.clear();
                    for (int i = 0; i < sortList.length(); i++) {
                        adBannerSdkSortList.add(new AdSdkSortInfo(sortList.getJSONObject(i).getInt("id"), sortList.getJSONObject(i).getInt("rate")));
                    }
                }
            }

            // Slot ids from the server replace the host's values; an empty string here switches
            // that ad kind off for this SDK, since the lookups in GameAdSdk require a non-empty
            // id.
            if (channel.has("byte_dance")) {
                JSONObject tt = channel.getJSONObject("byte_dance");
                if (tt.has("banner_id")) {
                    ByteDance_BannerAdId = tt.getString("banner_id");
                }
                if (tt.has("interstitial_id")) {
                    ByteDance_InterstitialAdId = tt.getString("interstitial_id");
                }
                if (tt.has("reward_video_id")) {
                    ByteDance_RewardVideoAdId = tt.getString("reward_video_id");
                }
            }
            if (channel.has("tencent")) {
                JSONObject tc = channel.getJSONObject("tencent");
                if (tc.has("banner_id")) {
                    Tencent_BannerAdId = tc.getString("banner_id");
                }
                if (tc.has("interstitial_id")) {
                    Tencent_InterstitialAdId = tc.getString("interstitial_id");
                }
                if (tc.has("reward_video_id")) {
                    Tencent_RewardVideoAdId = tc.getString("reward_video_id");
                }
            }
            if (channel.has("ks")) {
                JSONObject ks = channel.getJSONObject("ks");
                if (ks.has("reward_video_id")) {
                    KS_RewardVideoAdId = ks.getString("reward_video_id");
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
