// Stand-in for the SensorsData SDK's SensorsDataAPI: nothing is sent anywhere; every call is
// logged with android.util.Log and kept in CALLS. Super properties are kept and merged into each
// tracked event, the event's own properties winning. Before sharedInstance(Context,
// SAConfigOptions) the instance exists but drops what it is given, as the real SDK's empty
// implementation does.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SensorsDataAPI {

    private static final String TAG = "SensorsDataAPI";

    /**
     * Stand-in control for tests: every call made after init, in order, as
     * {"call": "init" | "enableAutoTrack" | "login" | "track" | "registerSuperProperties"
     *  | "clearSuperProperties" | "profileSet" | "profileSetOnce" | "profileIncrement"
     *  | "profileAppend", "event": name (track only), "login_id": id (when logged in),
     *  "properties": {...}}.
     * For track, properties are the super properties merged with the event's own; for the
     * single-key profile calls they are {key: value}. Tests may clear() it.
     */
    public static final List<JSONObject> CALLS = new CopyOnWriteArrayList<JSONObject>();

    private static final SensorsDataAPI sInstance = new SensorsDataAPI();

    private final JSONObject mSuperProperties = new JSONObject();
    private boolean mReady;
    private String mLoginId;

    private SensorsDataAPI() {
    }

    /** The shared instance; it only records calls once the two-argument sharedInstance ran. */
    public static SensorsDataAPI sharedInstance() {
        return sInstance;
    }

    public static SensorsDataAPI sharedInstance(Context context, SAConfigOptions options) {
        synchronized (sInstance) {
            sInstance.mReady = true;
            JSONObject props = new JSONObject();
            put(props, "serverUrl", options == null ? null : options.serverUrl);
            sInstance.record("init", null, props);
        }
        return sInstance;
    }

    public synchronized void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
        JSONArray types = new JSONArray();
        if (eventTypeList != null) {
            for (AutoTrackEventType type : eventTypeList) {
                types.put(String.valueOf(type));
            }
        }
        JSONObject props = new JSONObject();
        put(props, "types", types);
        record("enableAutoTrack", null, props);
    }

    public synchronized void login(String loginId) {
        if (!mReady) {
            drop("login");
            return;
        }
        mLoginId = loginId;
        JSONObject props = new JSONObject();
        put(props, "login_id", loginId);
        record("login", null, props);
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject merged = copy(mSuperProperties);
        putAll(merged, properties);
        record("track", eventName, merged);
    }

    /** Adds to the super properties kept so far; same keys are replaced. */
    public synchronized void registerSuperProperties(JSONObject superProperties) {
        if (!mReady) {
            drop("registerSuperProperties");
            return;
        }
        putAll(mSuperProperties, superProperties);
        record("registerSuperProperties", null, copy(superProperties));
    }

    public synchronized void clearSuperProperties() {
        if (!mReady) {
            drop("clearSuperProperties");
            return;
        }
        JSONArray names = mSuperProperties.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            mSuperProperties.remove(names.optString(i));
        }
        record("clearSuperProperties", null, new JSONObject());
    }

    public synchronized void profileSet(JSONObject properties) {
        record("profileSet", null, copy(properties));
    }

    public synchronized void profileSet(String property, Object value) {
        record("profileSet", null, single(property, value));
    }

    public synchronized void profileSetOnce(JSONObject properties) {
        record("profileSetOnce", null, copy(properties));
    }

    public synchronized void profileSetOnce(String property, Object value) {
        record("profileSetOnce", null, single(property, value));
    }

    public synchronized void profileIncrement(String property, Number value) {
        record("profileIncrement", null, single(property, value));
    }

    public synchronized void profileAppend(String property, String value) {
        record("profileAppend", null, single(property, value));
    }

    /** Event types for enableAutoTrack; only the ones the SDK code uses. */
    public enum AutoTrackEventType {
        APP_START,
        APP_END
    }

    private void record(String call, String event, JSONObject props) {
        if (!mReady) {
            drop(call);
            return;
        }
        JSONObject entry = new JSONObject();
        put(entry, "call", call);
        put(entry, "event", event);
        put(entry, "login_id", mLoginId);
        put(entry, "properties", props);
        CALLS.add(entry);
        Log.d(TAG, call + (event == null ? "" : " " + event) + " " + props);
    }

    private static void drop(String call) {
        Log.w(TAG, call + " before init, dropped");
    }

    private static JSONObject single(String key, Object value) {
        JSONObject json = new JSONObject();
        put(json, key, value);
        return json;
    }

    private static JSONObject copy(JSONObject source) {
        JSONObject target = new JSONObject();
        putAll(target, source);
        return target;
    }

    private static void putAll(JSONObject target, JSONObject source) {
        if (source == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(target, key, source.opt(key));
        }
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
