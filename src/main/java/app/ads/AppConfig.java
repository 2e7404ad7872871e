/*
 * Process-wide static settings and counters shared across the app. They hold user profile strings
 * and the ad counters and thresholds that AdTimeTracker reads for click blocking and impression
 * spacing. They also hold the per-placement ad flags that PostResponseHandler sets, and the
 * endpoint strings used for server calls. Nothing here is synchronized, and each field starts from
 * the initial value shown whenever the class is loaded.
 */
package app.ads;

import java.io.Serializable;

public abstract class AppConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * userFirstName and userLastName start as null, unlike the other user strings, which start
     * empty.
     */
    public static String userFirstName;
    public static String userLastName;
    public static String userEmail = "";
    public static String userLogin = "";
    public static String userToken = "";
    public static String userCountry = "";
    public static int pendingRequests = 0;

    /**
     * A final Boolean object, so reads unbox it and it cannot be changed at run time.
     */
    public static final Boolean debugMode = false;

    public static int adsEnabled = 1;
    /**
     * Clicks in the current window; logClick raises it and sets it back to 1 whenever the window
     * restarts.
     */
    public static int clickCount = 0;
    /**
     * Sent as the device id on both the click log and the blocked-device requests.
     */
    public static int deviceId = 0;
    /**
     * With maxClicks 3, the fourth click inside one window triggers the blocked-device request; at
     * the default 0, any counted click exceeds it.
     */
    public static int maxClicks = 0;
    /**
     * Length of the click window in minutes. At 0 the window restarts on any click at least a
     * minute after it opened, and no block request can go out, since no absolute minute difference
     * is below 0.
     */
    public static int blockMinutes = 0;
    public static int splashAdShown = 0;
    public static int loginAdShown = 0;
    public static int listAdShown = 0;
    public static int interstitialShown = 0;
    public static int bannerShown = 0;
    /**
     * 1440 is 24 × 60, the number of minutes in one day.
     */
    public static long dayLengthMinutes = 1440;
    /**
     * Minimum seconds between ad impressions; at 0, isShowIntervalElapsed always returns true.
     */
    public static long minIntervalSeconds = 0L;
    /**
     * Sent as devi_advertising_id with a block report.
     */
    public static String advertisingId = "";

    // ad flags, reset to "0" when the device gets blocked
    public static String blockedSplash = "0";
    public static String blockedLogin = "0";
    public static String blockedList = "0";
    public static String blockedBanner = "0";
    public static String blockedInterstitial = "0";
    public static String blockedNative = "0";
    public static String blockedAppOpen = "0";
    public static String blockedReward = "0";
    public static String blockedDialog = "0";
    public static String blockedExit = "0";
    public static String blockedPopup = "0";
    public static String blockedFooter = "0";
    public static String blockedHeader = "0";

    public static int lastAdType = 0;
    public static String lastAdUnitId = "";
    public static String lastAdNetwork = "";
    public static long lastImpressionTime = 0L;
    public static int impressionCount = 0;

    // URLs
    public static final String URL_DEVICE_INFO = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "get/device-info&app_id=YOUR_APP_ID&api_key==YOUR_API_KEY");
    public static final String URL_APP_DETAIL = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "get/app-detail&app_id=YOUR_APP_ID&api_key==YOUR_API_KEY");
    public static final String URL_COUNTRY_LIST = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "get/country-list&api_key==YOUR_API_KEY");
    public static final String URL_CATEGORY_LIST = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "get/category-list&api_key==YOUR_API_KEY");
    public static final String URL_INDUSTRY_LIST = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "get/industry-list&api_key==YOUR_API_KEY");
    /**
     * The second string ends at coun_id= with no value, as do those of the job detail, search,
     * user and company endpoints further down.
     */
    public static final String URL_CITY_LIST = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "get/city-list&api_key==YOUR_API_KEY&coun_id=");
    public static final String URL_ALL_COMPANIES = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "get/all-companies&nor=15&app_id=YOUR_APP_ID&api_key==YOUR_API_KEY");
    public static final String URL_ALL_JOBS = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "get/all-jobs&nor=15&app_id=YOUR_APP_ID&api_key==YOUR_API_KEY");
    public static final String URL_JOB_DETAIL = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "get/job-detail&api_key==YOUR_API_KEY&job_id=");
    public static final String URL_SEARCH = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "get/search&nor=15&app_id=YOUR_APP_ID&api_key==YOUR_API_KEY&query=");
    public static final String URL_APPLY_JOB = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "post/apply-job&api_key==YOUR_API_KEY&user_id=");
    public static final String URL_LIKE_COMPANY = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "post/like-company&api_key==YOUR_API_KEY&user_id=");

    /**
     * Refers to the very same string as URL_APP_DETAIL, not to a separate endpoint.
     */
    public static final String URL_APP_DETAIL_ALIAS = URL_APP_DETAIL;
    public static final String URL_ADD_PROFILE = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "post/add-profile&api_key==YOUR_API_KEY&app_id=YOUR_APP_ID");
    /**
     * Target of the per-click log post from AdTimeTracker.logClick, whose reply
     * PostResponseHandler kind 1 checks for a positive logs_id.
     */
    public static final String URL_ADD_LOGS = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "post/add-logs&api_key==YOUR_API_KEY&app_id=YOUR_APP_ID");
    public static final String URL_UPDATE_DEVICE = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "post/update-device&api_key==YOUR_API_KEY");
    /**
     * Target of the block report sent when clicks pass maxClicks within blockMinutes;
     * PostResponseHandler's default branch reads devi_id from the reply.
     */
    public static final String URL_BLOCKED_DEVICE = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "post/blocked-device&api_key==YOUR_API_KEY&app_id=YOUR_APP_ID");
    public static final String URL_REGISTER_DEVICE = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "post/register-device&api_key==YOUR_API_KEY&app_id=YOUR_APP_ID");

    public static final String URL_SEND_RESUME = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "post/send-resume&api_key==YOUR_API_KEY&user_id=");
    public static final String URL_USER_LOGIN = androidx.activity.e_2.r("https://www.jobsboard.example/",
            "get/user-login&app_id=YOUR_APP_ID&api_key==YOUR_API_KEY&user_e=");
    public static final String URL_FORGET_PASSWORD = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "post/forget-password&app_id=YOUR_APP_ID&api_key==YOUR_API_KEY&user_email=");

    public static final String URL_COMPANY_DETAIL = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "get/company-detail&api_key==YOUR_API_KEY&outl_id=");
    public static final String URL_USER_DETAIL = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "get/user-detail&api_key==YOUR_API_KEY&user_id=");
    public static final String URL_UPDATE_PROFILE = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "post/update-profile&app_id=YOUR_APP_ID&api_key==YOUR_API_KEY&user_id=");
    public static final String URL_ADD_JOB = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "post/add-job&app_id=YOUR_APP_ID&api_key=YOUR_API_KEY");
    public static final String URL_ADD_COMPANY = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "post/add-company&api_key==YOUR_API_KEY&user_id=");
    public static final String URL_EDIT_JOB = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "post/edit-job&api_key==YOUR_API_KEY&job_id=");
    public static final String URL_COMPANY_JOBS = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "get/company-jobs&api_key==YOUR_API_KEY&outl_id=");
    public static final String URL_JOB_APPLY_USERS = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "get/job-apply-users&api_key==YOUR_API_KEY&job_id=");
    public static final String URL_DELETE_JOB = androidx.activity.e_2.r("http://www.jobsboard.example/",
            "get/delete-job&api_key==YOUR_API_KEY");
}
