/*
 * Handles JSON replies to the app's POST requests, with the kind chosen at construction picking
 * the branch. Kind 0 is a device update, 1 is a click log and any other value is a blocked-device
 * report; AdTimeTracker uses 1 and 2. Every branch reads the JOBS_APP object and logs or acts only
 * when its id field is above zero.
 */
package app.ads;

import android.util.Log;

import network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppPrefs;

public final class PostResponseHandler extends ResponseListener {
    public final int kind;

    public PostResponseHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFinish() {}

    @Override
    public final void onStart() {}

    @Override
    public final void onResponse(JSONObject response) throws JSONException {
        // getJSONObject and getInt throw JSONException when a key is missing or cannot be
        // converted, and that exception leaves onResponse through its throws clause.
        switch (kind) {
            case 0:
                // Update device
                JSONObject data = response.getJSONObject("JOBS_APP");
                Log.e("b", "DATA: " + data);
                if (data.getInt("devi_id") > 0) {
                    Log.d("b", "UPDATE SUCCESSFULLY");
                }
                break;
            case 1:
                // Add logs
                if (response.getJSONObject("JOBS_APP").getInt("logs_id") > 0) {
                    Log.d("b", "DEVICES ACTIVITY HAS POSTED SUCCESSFULLY");
                }
                break;
            default:
                // Blocked device response
                JSONObject blockData = response.getJSONObject("JOBS_APP");
                // A positive devi_id sets every placement flag to "0" and zeroes the stored
                // ad-init and interstitial preferences.
                if (blockData.getInt("devi_id") > 0) {
                    AppConfig.blockedSplash = "0";
                    AppConfig.blockedLogin = "0";
                    AppConfig.blockedPopup = "0";
                    AppConfig.blockedReward = "0";
                    AppConfig.blockedExit = "0";
                    AppConfig.blockedDialog = "0";
                    AppConfig.blockedAppOpen = "0";
                    AppConfig.blockedList = "0";
                    AppConfig.blockedInterstitial = "0";
                    AppConfig.blockedNative = "0";
                    AppConfig.blockedBanner = "0";
                    AppConfig.blockedFooter = "0";
                    AppConfig.blockedHeader = "0";
                    AppPrefs.remove("isAdsInitialize");
                    // In these calls putInt takes the value first and the key second.
                    AppPrefs.putInt(0, "isAdsInitialize");
                    AppPrefs.remove("isSplashInterstitialAds");
                    AppPrefs.putInt(0, "isSplashInterstitialAds");
                    AppPrefs.remove("isLoginInterstitialAds");
                    AppPrefs.putInt(0, "isLoginInterstitialAds");
                    AppPrefs.remove("isListInterstitialAds");
                    AppPrefs.putInt(0, "isListInterstitialAds");
                    Log.d("b", "BLOCKED SUCCESSFULLY");
                }
                break;
        }
    }
}
