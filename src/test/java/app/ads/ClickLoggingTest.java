/*
 * Integration tests for AdTimeTracker.logClick and ApiRequest against a local HTTP server started
 * in a child JVM. startBackend picks a free port, launches the server and waits for its first
 * output line. It then collects the rest of the output in backendLines and routes plain-HTTP
 * traffic through the server as a proxy, so requests to the app's endpoint URLs arrive there.
 * Tests check both the app's log messages under tag "b" and the lines the server prints. setUp
 * resets the AppConfig statics and the click start time before each test, because both persist
 * between tests.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.saudiarabia.findjobs.MyApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import network.ResponseListener;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import prefs.AppPrefs;

import request.ApiRequest;
import retry.RetryPolicy;

// Jobs that post to the backend, run against the stand-in in stubs/ through the JVM's proxy settings
@RunWith(RobolectricTestRunner.class)
public class ClickLoggingTest {
    private static Process backend;
    private static final List<String> backendLines = new CopyOnWriteArrayList<>();
    private static String port;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Binding to port 0 lets the OS choose a free port; the socket is closed at once so the
        // child process can bind the same port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = String.valueOf(free.getLocalPort());
        }
        backend = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/JobsBoardBackend.java", port)
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(backend.getInputStream()));
        String first = out.readLine();
        // Blocks until the server's first line; if that line is an error instead of the ready
        // message, the assertion fails and shows it.
        assertTrue(first, first.contains("listening"));
        // A daemon thread keeps draining the output, so the child never stalls on a full pipe and
        // the thread does not hold the JVM open.
        Thread reader = new Thread(() -> out.lines().forEach(backendLines::add));
        reader.setDaemon(true);
        reader.start();
        // HttpURLConnection honours these system properties, so plain-http requests to any host
        // outside the JDK's default http.nonProxyHosts go to the local server, which dispatches on
        // the path.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // The proxy properties are cleared first so later tests in this JVM connect directly.
        backend.destroy();
    }

    @Before
    public void setUp() {
        AppConfig.clickCount = 0;
        AppConfig.maxClicks = 5;
        // Ten minutes matches the backdating in the window-reset test, and maxClicks 5 keeps the
        // first test below the blocking limit.
        AppConfig.blockMinutes = 10;
        AppConfig.deviceId = 7;
        // A start time of 0 lies far outside any window, so the next click opens a new one.
        AdTimeTracker.app.setClickStartTime(0L);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 polls of 20 ms, about ten seconds; each poll drains the paused main looper so
        // posted listener callbacks actually run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("b").stream().anyMatch(log -> log.msg.equals(message));
    }

    private static boolean backendGot(String path, String field) {
        // Plain substring match on a printed server line, which holds the path and the decoded
        // form fields as map text.
        return backendLines.stream().anyMatch(line -> line.contains(path) && line.contains(field));
    }

    @Test
    public void logClickStartsTheWindowAndPostsTheLog() throws Exception {
        MyApplication app = MyApplication.getInstance();
        // The first click from a start time of 0 sets the count to 1 and starts the window now.
        AdTimeTracker.logClick(app, "job_list", "banner_1");

        assertEquals(1, AppConfig.clickCount);
        assertTrue(Math.abs(AdTimeTracker.app.getClickStartTime() - AdTimeTracker.currentUnixTime()) <= 1);
        await(() -> logged("DEVICES ACTIVITY HAS POSTED SUCCESSFULLY"));
        // The server keeps fields in arrival order, so this also fixes the parameter order. The
        // user id is 0 while no one is logged in, and the IP is expected as 0.0.0.0.
        assertTrue(backendLines.toString(), backendGot("/post/add-logs",
                "{logs_device_id=7, logs_user_id=0, logs_source=job_list, logs_tag=banner_1, logs_device_ip=0.0.0.0}"));

        // Logging in as user 42 makes later clicks send that id in place of 0.
        app.getSharedPreferences(MyApplication.PREFS_NAME, 0).edit()
                .putBoolean("isLoggedIn", true).putString("userId", "42").apply();
        AdTimeTracker.logClick(app, "job_detail", "native_2");
        await(() -> backendGot("/post/add-logs", "logs_user_id=42, logs_source=job_detail"));
        // Still inside the 10-minute window, so the count grows instead of restarting.
        assertEquals(2, AppConfig.clickCount);
    }

    @Test
    public void clickWindowResetsAfterBlockMinutesAndOnANewDay() {
        long now = AdTimeTracker.currentUnixTime();
        AppConfig.clickCount = 4;
        // A start 11 minutes back is past blockMinutes 10, so the count of 4 restarts at 1 with a
        // fresh start time.
        AdTimeTracker.app.setClickStartTime(now - 11 * 60L);
        AdTimeTracker.logClick(MyApplication.getInstance(), "job_list", "banner_1");
        assertEquals(1, AppConfig.clickCount);
        assertTrue(AdTimeTracker.app.getClickStartTime() >= now);

        // With a three-day block the window has not expired, yet a start one day back still
        // restarts the count, so a new day resets it on its own.
        AppConfig.blockMinutes = 3 * 24 * 60;
        AppConfig.clickCount = 4;
        AdTimeTracker.app.setClickStartTime(now - 24 * 60 * 60L);
        AdTimeTracker.logClick(MyApplication.getInstance(), "job_list", "banner_1");
        assertEquals(1, AppConfig.clickCount);
        assertTrue(AdTimeTracker.app.getClickStartTime() >= now);
    }

    @Test
    public void tooManyClicksBlockTheDeviceAndResetTheAdFlags() throws Exception {
        // With maxClicks 1, the second click goes past the limit and triggers the block.
        AppConfig.maxClicks = 1;
        AppConfig.blockedSplash = "1";
        AppConfig.blockedBanner = "1";
        AppPrefs.putInt(1, "isListInterstitialAds");
        AdTimeTracker.logClick(MyApplication.getInstance(), "job_list", "banner_1");
        AdTimeTracker.logClick(MyApplication.getInstance(), "job_list", "banner_1");

        await(() -> logged("BLOCKED SUCCESSFULLY"));
        // The block post carries the device id 7 and an empty advertising id.
        assertTrue(backendGot("/post/blocked-device", "{devi_id=7, devi_advertising_id=}"));
        // Blocking sets the splash and banner flags to "0" and writes 0 over the interstitial flag
        // set to 1 above.
        assertEquals("0", AppConfig.blockedSplash);
        assertEquals("0", AppConfig.blockedBanner);
        assertEquals(0, MyApplication.getInstance().getSharedPreferences(MyApplication.PREFS_NAME, 0)
                .getInt("isListInterstitialAds", -1));
    }

    @Test
    public void updateDeviceGetsTheBackendsReply() throws Exception {
        ApiRequest request = ApiRequest.create(AppConfig.URL_UPDATE_DEVICE);
        request.method = "POST";
        request.addIntParam("devi_id", 7);
        request.listener = new PostResponseHandler(0);
        request.execute();

        await(() -> logged("UPDATE SUCCESSFULLY"));
    }

    @Test
    public void failedRequestIsTriedAgainAsTheRetryPolicySays() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<>();
        // 127.* hosts are in the JDK's default http.nonProxyHosts, so this request bypasses the
        // proxy and goes straight to port 1, where the test expects nothing to listen.
        ApiRequest request = ApiRequest.create("http://127.0.0.1:1/post/update-device");
        // Two retries with no delay make three attempts in all.
        request.retryPolicy = new RetryPolicy(2, 0);
        request.listener = new ResponseListener() {
            @Override
            public void onStart() {
                heard.add("start");
            }

            @Override
            public void onFinish() {
                heard.add("finish");
            }

            @Override
            public void onResponse(JSONObject response) {
                heard.add("response");
            }
        };
        request.execute();

        await(() -> heard.contains("finish"));
        // onResponse never ran because no attempt succeeded, yet onFinish did; three ApiRequest
        // errors mean one log line per attempt.
        assertEquals(List.of("start", "finish"), heard);
        assertEquals(3, ShadowLog.getLogsForTag("ApiRequest").size());
    }
}
