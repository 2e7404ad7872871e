/*
 * Keeps a static handle to the running Application and reads and writes click-window and login
 * state in one private SharedPreferences file named by PREFS_NAME. Other classes open that file by
 * the same name to share these values.
 */
package com.saudiarabia.findjobs;

import android.app.Application;
import android.content.SharedPreferences;

public class MyApplication extends Application {
    public static final String PREFS_NAME = "com.saudiarabia.findjobs_EsattoApp";

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs, so static callers must not reach it
        // before the Application is created.
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    }

    // Start of the current click window, in seconds
    public long getClickStartTime() {
        return prefs().getLong("clickStartTime", 0L);
    }

    public void setClickStartTime(long time) {
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        prefs().edit().putLong("clickStartTime", time).apply();
    }

    public boolean isLoggedIn() {
        return prefs().getBoolean("isLoggedIn", false);
    }

    public String getUserId() {
        // Gives the text "0", not null, when no id is stored.
        return prefs().getString("userId", "0");
    }
}
