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

    private static final String TAG = "Adjust";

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
    private static AdjustConfig sConfig;

    private Adjust() {
    }

    public static synchronized void onCreate(AdjustConfig config) {
        sConfig = config;
        JSONObject props = new JSONObject();
        if (config != null) {
            put(props, "appToken", config.appToken);
            put(props, "environment", config.environment);
            put(props, "delayStart", config.delayStart);
            put(props, "logLevel", config.logLevel == null ? null : config.logLevel.name());
        }
        record("onCreate", null, props);
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        if (sConfig == null) {
            // Like the real SDK: an event before onCreate is not tracked.
            Log.w(TAG, "trackEvent before onCreate, dropped");
            return;
        }
        if (event == null) {
            Log.w(TAG, "trackEvent(null), dropped");
            return;
        }
        JSONObject props = new JSONObject();
        if (event.revenue != null) {
            put(props, "revenue", event.revenue);
            put(props, "currency", event.currency);
        }
        put(props, "orderId", event.orderId);
        put(props, "callbackParams", new JSONObject(sSessionParams));
        record("trackEvent", event.eventToken, props);
    }

    public static synchronized void onResume() {
        record("onResume", null, new JSONObject());
    }

    public static synchronized void onPause() {
        record("onPause", null, new JSONObject());
    }

    public static synchronized void addSessionCallbackParameter(String key, String value) {
        sSessionParams.put(key, value);
        JSONObject props = new JSONObject();
        put(props, key, value);
        record("addSessionCallbackParameter", null, props);
    }

    public static synchronized void removeSessionCallbackParameter(String key) {
        sSessionParams.remove(key);
        JSONObject props = new JSONObject();
        put(props, "key", key);
        record("removeSessionCallbackParameter", null, props);
    }

    private static void record(String call, String event, JSONObject props) {
        JSONObject entry = new JSONObject();
        put(entry, "call", call);
        put(entry, "event", event);
        put(entry, "properties", props);
        CALLS.add(entry);
        Log.d(TAG, call + (event == null ? "" : " " + event) + " " + props);
    }

    private static void put(JSONObject json, String key, Object value) {
        if (key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Log.w(TAG, "cannot keep " + key + ": " + e.getMessage());
        }
    }
}
