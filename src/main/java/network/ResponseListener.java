/*
 * Callbacks for ApiRequest: onStart, then onResponse only for a parsed reply, then onFinish, each
 * posted to the main thread.
 */
package network;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseListener {

    public abstract void onStart();

    public abstract void onFinish();

    public abstract void onResponse(JSONObject response) throws JSONException;
}
