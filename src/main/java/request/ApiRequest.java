/*
 * Describes one HTTP call: create it with a URL, set the method, timeout, retry policy and
 * listener, add form fields, then call execute. execute posts onStart to the main looper and runs
 * send on a new thread up to retries + 1 times. It then posts the parsed JSON reply and onFinish
 * back to the main looper. Form fields are written only for POST; with any other method they are
 * never sent.
 */
package request;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import retry.RetryPolicy;

public final class ApiRequest {
    public final String url;
    public String method = "GET";
    public int timeout = 30000;
    /**
     * Default of 0 retries means a single attempt with no pause.
     */
    public RetryPolicy retryPolicy = new RetryPolicy(0, 0);
    public ResponseListener listener;
    /**
     * Form body built up as name=value pairs joined by &.
     */
    private final StringBuilder params = new StringBuilder();

    private ApiRequest(String url) {
        this.url = url;
    }

    public static ApiRequest create(String url) {
        return new ApiRequest(url);
    }

    public void addParam(String name, String value) {
        if (params.length() > 0) {
            params.append('&');
        }
        // Uri.encode escapes both parts, so an & or = inside a value cannot split a pair; for
        // example "a b" becomes a%20b.
        params.append(Uri.encode(name)).append('=').append(Uri.encode(value));
    }

    public void addIntParam(String name, int value) {
        addParam(name, String.valueOf(value));
    }

    // Sends the request off the main thread; the listener hears back on the main thread
    public void execute() {
        Handler main = new Handler(Looper.getMainLooper());
        // The listener is read once here, so changing the field after execute does not affect this
        // call; a null listener throws at the method reference on the next line.
        ResponseListener target = listener;
        main.post(target::onStart);
        new Thread(() -> {
            JSONObject reply = null;
            // Stops at the first parsed reply; with retries 2 it makes at most 3 attempts and logs
            // each failure once.
            for (int attempt = 0; reply == null && attempt <= retryPolicy.retries; attempt++) {
                try {
                    if (attempt > 0) {
                        // The pause comes only before a repeat, never before the first attempt.
                        Thread.sleep(retryPolicy.delaySeconds * 1000L);
                    }
                    // A body that is not valid JSON throws here and counts as a failed attempt,
                    // just like a network error.
                    reply = new JSONObject(send());
                } catch (Exception e) {
                    Log.e("ApiRequest", "Request to " + url + " failed: " + e);
                }
            }
            // Copied into an effectively final variable so the lambda below can capture it.
            JSONObject response = reply;
            main.post(() -> {
                try {
                    // When every attempt failed, onResponse is skipped but onFinish still runs.
                    if (response != null) {
                        target.onResponse(response);
                    }
                } catch (JSONException e) {
                    Log.e("ApiRequest", "Bad reply from " + url + ": " + e);
                }
                // Also runs after onResponse has thrown a JSONException.
                target.onFinish();
            });
        }).start();
    }

    /**
     * Opens one connection, writes the form body for POST, and reads the whole response as UTF-8.
     * Status codes of 400 and above make getInputStream throw, which execute counts as a failed
     * attempt.
     */
    private String send() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            if (method.equals("POST")) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(params.toString().getBytes("UTF-8"));
                }
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read blocks until at least one byte arrives or returns -1 at end of stream,
                // which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            // Runs on every path, including when a write or read throws.
            conn.disconnect();
        }
    }
}
