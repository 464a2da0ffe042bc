// Stand-in for the Adjust SDK (v4) entry class: nothing is sent anywhere; every call is logged
// with android.util.Log and kept in CALLS so a run or a test can see each event and its data.
package com.adjust.sdk;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Adjust {

    /**
     * Stand-in control for tests: every call in order, as
     * {"call": "onCreate" | "trackEvent" | "onResume" | "onPause" | "addSessionCallbackParameter"
     *  | "removeSessionCallbackParameter", "event": token (trackEvent only), "properties": {...}}.
     * A trackEvent's properties hold revenue, currency and orderId when set, and
     * "callbackParams" with the session callback parameters in force, which the real SDK
     * attaches to every event. Tests may clear() it.
     */
    public static final List<JSONObject> CALLS = new CopyOnWriteArrayList<JSONObject>();

    private static final Map<String, String> sSessionParams = new LinkedHashMap<String, String>();

    private Adjust() {
    }

    public static synchronized void onCreate(AdjustConfig config) {
        record("onCreate", null, "appToken", config.appToken, "environment", config.environment,
                "delayStart", config.delayStart, "logLevel", config.logLevel);
    }

    /**
     * Recorded even before onCreate. The real SDK drops an event tracked before onCreate.
     */
    public static synchronized void trackEvent(AdjustEvent event) {
        record("trackEvent", event.eventToken, "revenue", event.revenue, "currency", event.currency,
                "orderId", event.orderId, "callbackParams", new JSONObject(sSessionParams));
    }

    public static synchronized void onResume() {
        record("onResume", null);
    }

    public static synchronized void onPause() {
        record("onPause", null);
    }

    public static synchronized void addSessionCallbackParameter(String key, String value) {
        sSessionParams.put(key, value);
        record("addSessionCallbackParameter", null, key, value);
    }

    public static synchronized void removeSessionCallbackParameter(String key) {
        sSessionParams.remove(key);
        record("removeSessionCallbackParameter", null, "key", key);
    }

    /** Keeps the call with its properties, given as key, value, ...; null values are left out. */
    private static void record(String call, String event, Object... properties) {
        try {
            JSONObject props = new JSONObject();
            for (int i = 0; i < properties.length; i += 2) {
                props.putOpt((String) properties[i], properties[i + 1]);
            }
            CALLS.add(new JSONObject().put("call", call).putOpt("event", event).put("properties", props));
            Log.d("Adjust", call + (event == null ? "" : " " + event) + " " + props);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
