// Stand-in for the ThinkingData SDK's ThinkingAnalyticsSDK: nothing is sent anywhere; every
// call is logged with android.util.Log and kept in CALLS. Super properties are kept per
// instance and merged into each tracked event, the event's own properties winning.
package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThinkingAnalyticsSDK {

    private static final String TAG = "ThinkingAnalyticsSDK";

    /**
     * Stand-in control for tests: every call on every instance, in order, as
     * {"appId": ..., "call": "login" | "logout" | "flush" | "track" | "user_set" | "user_setOnce"
     *  | "user_add" | "setSuperProperties" | "clearSuperProperties",
     *  "event": name (track only), "account_id": id (when logged in), "properties": {...}}.
     * For track, properties are the super properties merged with the event's own; for login
     * they are {"account_id": id}; for user_add {key: amount}. Tests may clear() it.
     */
    public static final List<JSONObject> CALLS = new CopyOnWriteArrayList<JSONObject>();

    private static final Map<String, ThinkingAnalyticsSDK> sInstances =
            new HashMap<String, ThinkingAnalyticsSDK>();

    private final TDConfig mConfig;
    private final JSONObject mSuperProperties = new JSONObject();
    private String mAccountId;

    private ThinkingAnalyticsSDK(TDConfig config) {
        mConfig = config;
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        return sharedInstance(TDConfig.getInstance(context, appId, serverUrl));
    }

    /** One instance per app id, so login state and super properties last between calls. */
    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        if (config == null) {
            Log.w(TAG, "sharedInstance(null config)");
            return null;
        }
        synchronized (sInstances) {
            ThinkingAnalyticsSDK sdk = sInstances.get(config.appId);
            if (sdk == null) {
                sdk = new ThinkingAnalyticsSDK(config);
                sInstances.put(config.appId, sdk);
                Log.d(TAG, "instance for appId " + config.appId + ", server " + config.serverUrl);
            }
            return sdk;
        }
    }

    public synchronized void login(String accountId) {
        mAccountId = accountId;
        JSONObject props = new JSONObject();
        put(props, "account_id", accountId);
        record("login", null, props);
    }

    public synchronized void logout() {
        record("logout", null, new JSONObject());
        mAccountId = null;
    }

    public synchronized void flush() {
        record("flush", null, new JSONObject());
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject merged = copy(mSuperProperties);
        putAll(merged, properties);
        record("track", eventName, merged);
    }

    public synchronized void user_set(JSONObject properties) {
        record("user_set", null, copy(properties));
    }

    public synchronized void user_setOnce(JSONObject properties) {
        record("user_setOnce", null, copy(properties));
    }

    public synchronized void user_add(String propertyName, Number value) {
        JSONObject props = new JSONObject();
        put(props, propertyName, value);
        record("user_add", null, props);
    }

    /** Adds to the super properties kept so far; same keys are replaced. */
    public synchronized void setSuperProperties(JSONObject superProperties) {
        putAll(mSuperProperties, superProperties);
        record("setSuperProperties", null, copy(superProperties));
    }

    public synchronized void clearSuperProperties() {
        JSONArray names = mSuperProperties.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            mSuperProperties.remove(names.optString(i));
        }
        record("clearSuperProperties", null, new JSONObject());
    }

    private void record(String call, String event, JSONObject props) {
        JSONObject entry = new JSONObject();
        put(entry, "appId", mConfig.appId);
        put(entry, "call", call);
        put(entry, "event", event);
        put(entry, "account_id", mAccountId);
        put(entry, "properties", props);
        CALLS.add(entry);
        Log.d(TAG, call + (event == null ? "" : " " + event) + " " + props);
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
