/*
 * Static helpers over the same preferences file MyApplication uses, reached through
 * MyApplication.getInstance, so calling them before the Application's onCreate throws a
 * NullPointerException.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.saudiarabia.findjobs.MyApplication;

public final class AppPrefs {

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(MyApplication.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static long getLastImpressionTime() {
        return prefs().getLong("lastTimeImpression", 0L);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * Takes the value first and the key second, the reverse of SharedPreferences.Editor.putInt.
     */
    public static void putInt(int value, String key) {
        prefs().edit().putInt(key, value).apply();
    }
}
