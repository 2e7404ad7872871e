/*
 * Tracks ad timing and ad clicks in Unix seconds, shown in a fixed GMT+05:00 zone. logClick counts
 * clicks in AppConfig.clickCount within a window that begins at the click start time held by the
 * application. The window restarts after blockMinutes minutes or on a new calendar day. A
 * blocked-device report goes out once the count passes maxClicks inside the window, and a log
 * entry is posted for every click. isShowIntervalElapsed and resetImpressionTime gate ad display
 * on the time since the last impression, and all of them read the clock through currentUnixTime.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import retry.RetryPolicy;

import com.saudiarabia.findjobs.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import network.NetworkUtils;

import request.ApiRequest;

import prefs.AppPrefs;

public abstract class AdTimeTracker {

    /**
     * Holds the click window start time that logClick reads and writes.
     */
    public static final MyApplication app = MyApplication.getInstance();

    /**
     * Takes seconds, not milliseconds. Type "date" gives yyyy-MM-dd, "time" gives HH:mm:ss and any
     * other value gives both, so value 0 with type "full" gives 1970-01-01 05:00:00. A null type
     * throws inside the try and yields an empty string.
     */
    public static String formatTime(String type, long value) {
        try {
            Calendar calendar = Calendar.getInstance();
            TimeZone timeZone = TimeZone.getTimeZone("GMT+05:00");
            calendar.setTimeInMillis(value * 1000L);
            calendar.setTimeZone(timeZone);
            SimpleDateFormat formatter;
            if (type.equals("date")) {
                formatter = new SimpleDateFormat("yyyy-MM-dd");
            } else if (type.equals("time")) {
                formatter = new SimpleDateFormat("HH:mm:ss");
            } else {
                formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            }
            // The formatter renders in its own zone rather than the calendar's, so it needs the
            // zone as well.
            formatter.setTimeZone(timeZone);
            return formatter.format(calendar.getTime());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The zone set here does not change getTimeInMillis, so the result is plain seconds since the
     * epoch; 0 is returned if anything fails.
     */
    public static long currentUnixTime() {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+05:00"));
            System.out.println("Current Time Zone:" + calendar.getTimeZone().getDisplayName());
            return calendar.getTimeInMillis() / 1000L;
        } catch (Exception e) {
            System.out.println(" Error: " + e);
            return 0;
        }
    }

    /**
     * Returns true when no impression time is stored or no minimum interval is set. Otherwise,
     * with a last impression at 1000, now at 1090 and minIntervalSeconds at 60, the 90 elapsed
     * seconds allow showing.
     */
    public static boolean isShowIntervalElapsed() {
        if (AppPrefs.getLastImpressionTime() == 0 || AppConfig.minIntervalSeconds == 0) {
            return true;
        }
        Log.d("b", "TIME TO SHOW: " + (currentUnixTime() - AppPrefs.getLastImpressionTime()));
        return currentUnixTime() - AppPrefs.getLastImpressionTime() >= AppConfig.minIntervalSeconds;
    }

    public static void logClick(Context context, String source, String tag) {
        // The count rises before any window check, so a reset below sets it back to 1 for this
        // same click.
        AppConfig.clickCount++;

        // Differences are whole minutes from integer division. With blockMinutes 10, a start at
        // 1000 and now at 1660 give 11 minutes, which restarts the window; 600 to 659 elapsed
        // seconds count as 10 and do not.
        if (app.getClickStartTime() > 0) {
            long diff = Math.abs((currentUnixTime() - app.getClickStartTime()) / 60L);
            if (diff > AppConfig.blockMinutes) {
                app.setClickStartTime(currentUnixTime());
                AppConfig.clickCount = 1;
                System.out.println("Reset time and click! " + app.getClickStartTime());
            }
        }

        // A window that is still running also restarts when the GMT+05:00 date of now differs from
        // the date of the start time.
        if (app.getClickStartTime() > 0) {
            String nowDate = formatTime("date", currentUnixTime());
            String lastDate = formatTime("date", app.getClickStartTime());
            if (!nowDate.equals(lastDate)) {
                System.out.println("Welcome to new day!");
                app.setClickStartTime(currentUnixTime());
                AppConfig.clickCount = 1;
            }
        }

        System.out.println(
                "Current Time: " + currentUnixTime() +
                "\n Current Unix Time: " + formatTime("time", currentUnixTime()) +
                "\n Last Unix Time: " + app.getClickStartTime() +
                "\n Last Time: " + formatTime("time", app.getClickStartTime()) +
                "\n Difference: " + Math.abs((currentUnixTime() - app.getClickStartTime()) / 60L)
        );

        // A block report goes out only while the count exceeds maxClicks inside a window younger
        // than blockMinutes; the blocked-device branch of PostResponseHandler handles its reply.
        if (AppConfig.clickCount > AppConfig.maxClicks) {
            long diff = Math.abs((currentUnixTime() - app.getClickStartTime()) / 60L);
            if (diff < AppConfig.blockMinutes) {
                ApiRequest blockReq = ApiRequest.create(AppConfig.URL_BLOCKED_DEVICE);
                blockReq.method = "POST";
                blockReq.timeout = 120000;
                blockReq.retryPolicy = new RetryPolicy(2, 15);
                blockReq.addIntParam("devi_id", AppConfig.deviceId);
                blockReq.addParam("devi_advertising_id", AppConfig.advertisingId);
                blockReq.listener = new PostResponseHandler(2);
                blockReq.execute();
                System.out.println("blocked device: " + AppConfig.clickCount);
            }
        }

        // Every click is logged, whether or not it was blocked; a user id of "0" is sent when
        // nobody is logged in.
        ApiRequest logReq = ApiRequest.create(AppConfig.URL_ADD_LOGS);
        logReq.method = "POST";
        logReq.timeout = 120000;
        logReq.retryPolicy = new RetryPolicy(2, 15);
        logReq.addIntParam("logs_device_id", AppConfig.deviceId);
        logReq.addParam("logs_user_id", MyApplication.getInstance().isLoggedIn() ? MyApplication.getInstance().getUserId() : "0");
        logReq.addParam("logs_source", source);
        logReq.addParam("logs_tag", tag);
        logReq.addParam("logs_device_ip", NetworkUtils.getIpAddress(context));
        logReq.listener = new PostResponseHandler(1);
        logReq.execute();

        // The window opens only after the first click is handled, so that click skips both reset
        // checks above because the start time was still 0.
        if (AppConfig.clickCount == 1 && app.getClickStartTime() == 0) {
            app.setClickStartTime(currentUnixTime());
        }

        Log.e("b", "Clicked: " + AppConfig.clickCount);
    }

    public static void resetImpressionTime() {
        Log.e("b", "SHOW TIME RESET");
        // Drops the stored value, then writes the current second back under the same key name with
        // an asynchronous apply.
        AppPrefs.remove("lastTimeImpression");
        long time = currentUnixTime();
        SharedPreferences prefs = MyApplication.getInstance().getSharedPreferences(MyApplication.PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putLong("lastTimeImpression", time).apply();
    }
}
