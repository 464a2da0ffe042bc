// Stand-in for the SensorsData SDK's SensorsDataAPI: nothing is sent anywhere; every call is
// logged with android.util.Log and kept in CALLS. Super properties are kept and merged into each
// tracked event, the event's own properties winning.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SensorsDataAPI {

    /**
     * Stand-in control for tests: every call, in order, as
     * {"call": "init" | "enableAutoTrack" | "login" | "track" | "registerSuperProperties"
     *  | "clearSuperProperties" | "profileSet" | "profileSetOnce" | "profileIncrement"
     *  | "profileAppend", "event": name (track only), "login_id": id (when logged in),
     *  "properties": {...}}.
     * For track, properties are the super properties merged with the event's own; for the
     * single-key profile calls they are {key: value}. Tests may clear() it.
     */
    public static final List<JSONObject> CALLS = new CopyOnWriteArrayList<JSONObject>();

    private static final SensorsDataAPI sInstance = new SensorsDataAPI();

    private JSONObject mSuperProperties = new JSONObject();
    private String mLoginId;

    private SensorsDataAPI() {
    }

    public static SensorsDataAPI sharedInstance() {
        return sInstance;
    }

    public static SensorsDataAPI sharedInstance(Context context, SAConfigOptions options) {
        sInstance.record("init", null, single("serverUrl", options.serverUrl));
        return sInstance;
    }

    public synchronized void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
        record("enableAutoTrack", null, single("types", String.valueOf(eventTypeList)));
    }

    public synchronized void login(String loginId) {
        mLoginId = loginId;
        record("login", null, single("login_id", loginId));
    }

    public synchronized void track(String eventName, JSONObject properties) {
        // Only super properties are merged here. The real SDK also adds its preset properties,
        // such as $os and $lib, and sends the event.
        record("track", eventName, putAll(putAll(new JSONObject(), mSuperProperties), properties));
    }

    /** Adds to the super properties kept so far; same keys are replaced. */
    public synchronized void registerSuperProperties(JSONObject superProperties) {
        // Kept in memory only, whereas the real SDK stores super properties on the device so they
        // outlast a restart.
        putAll(mSuperProperties, superProperties);
        record("registerSuperProperties", null, putAll(new JSONObject(), superProperties));
    }

    public synchronized void clearSuperProperties() {
        mSuperProperties = new JSONObject();
        record("clearSuperProperties", null, new JSONObject());
    }

    public synchronized void profileSet(JSONObject properties) {
        record("profileSet", null, putAll(new JSONObject(), properties));
    }

    public synchronized void profileSet(String property, Object value) {
        record("profileSet", null, single(property, value));
    }

    public synchronized void profileSetOnce(JSONObject properties) {
        record("profileSetOnce", null, putAll(new JSONObject(), properties));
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
        try {
            CALLS.add(new JSONObject().put("call", call).putOpt("event", event).putOpt("login_id", mLoginId)
                    .put("properties", props));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Log.d("SensorsDataAPI", call + (event == null ? "" : " " + event) + " " + props);
    }

    private static JSONObject single(String key, Object value) {
        try {
            return new JSONObject().put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject putAll(JSONObject target, JSONObject source) {
        try {
            for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
                String key = keys.next();
                target.put(key, source.opt(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return target;
    }
}
