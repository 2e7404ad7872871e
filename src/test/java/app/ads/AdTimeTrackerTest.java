/*
 * Robolectric tests for AdTimeTracker's time helpers and its impression-interval check, which read
 * the shared preferences file and AppConfig statics. tearDown puts minIntervalSeconds back to 0,
 * because AppConfig fields are static and would otherwise carry over into other tests.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.saudiarabia.findjobs.MyApplication;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class AdTimeTrackerTest {

    @After
    public void tearDown() {
        AppConfig.minIntervalSeconds = 0L;
    }

    @Test
    public void hostStartsTheApplicationFromTheManifest() {
        // Confirms that Robolectric built MyApplication from the manifest and ran its onCreate,
        // which every static preference helper depends on.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
    }

    @Test
    public void formatTimeGivesDateTimeOrBothAndEmptyOnFailure() {
        TimeZone saved = TimeZone.getDefault();
        // Pinned to UTC so the expected strings do not depend on the host's zone; the finally
        // block restores the saved zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // 86400 + 3723 seconds is one day plus 1 h 2 min 3 s after the epoch, giving
            // 1970-01-02 06:02:03.
            assertEquals("1970-01-02", AdTimeTracker.formatTime("date", 86400L + 3723L));
            assertEquals("06:02:03", AdTimeTracker.formatTime("time", 86400L + 3723L));
            assertEquals("1970-01-02 06:02:03", AdTimeTracker.formatTime("datetime", 86400L + 3723L));
            // A null format gives an empty string, not an exception.
            assertEquals("", AdTimeTracker.formatTime(null, 0L));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void currentUnixTimeIsNowInSeconds() {
        long now = System.currentTimeMillis() / 1000L;
        assertTrue(Math.abs(AdTimeTracker.currentUnixTime() - now) <= 1);
    }

    @Test
    public void showIntervalElapsesAfterTheRecordedImpression() {
        AppConfig.minIntervalSeconds = 60L;
        // With no impression stored, the check passes even with a 60-second interval.
        assertTrue("no impression yet", AdTimeTracker.isShowIntervalElapsed());

        AdTimeTracker.resetImpressionTime();
        assertTrue(Math.abs(AppPrefs.getLastImpressionTime() - AdTimeTracker.currentUnixTime()) <= 1);
        // The impression was just recorded, so fewer than 60 seconds have passed.
        assertFalse(AdTimeTracker.isShowIntervalElapsed());

        AppConfig.minIntervalSeconds = 0L;
        // An interval of 0 passes even right after an impression.
        assertTrue("no interval set", AdTimeTracker.isShowIntervalElapsed());

        AppConfig.minIntervalSeconds = 60L;
        // Backdates the impression by 61 seconds, one past the 60-second interval, so the check
        // passes again.
        MyApplication.getInstance().getSharedPreferences(MyApplication.PREFS_NAME, 0).edit()
                .putLong("lastTimeImpression", AdTimeTracker.currentUnixTime() - 61L).apply();
        assertTrue(AdTimeTracker.isShowIntervalElapsed());
    }
}
