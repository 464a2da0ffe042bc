// Stand-in for the ThinkingData SDK's ThinkingAnalyticsSDK: nothing is sent anywhere; every
// call is logged with android.util.Log and kept in CALLS. Super properties are kept per
// instance and merged into each tracked event, the event's own properties winning.
package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThinkingAnalyticsSDK {

    /**
     * Stand-in control for tests: every call on every instance, in order, as
     * {"appId": ..., "call": "login" | "logout" | "flush" | "track" | "user_set" | "user_setOnce"
     *  | "user_add" | "setSuperProperties" | "clearSuperProperties",
     *  "event": name (track only), "account_id": id (when logged in), "properties": {...}}.
     * For track, properties are the super properties merged with the event's own; for login
     * they are {"account_id": id}; for user_add {key: amount}. Tests may clear() it.
     */
    public static final List<JSONObject> CALLS = new CopyOnWriteArrayList<JSONObject>();

    private static final Map<String, ThinkingAnalyticsSDK> sInstances = new HashMap<String, ThinkingAnalyticsSDK>();

    private final TDConfig mConfig;
    private JSONObject mSuperProperties = new JSONObject();
    private String mAccountId;

    private ThinkingAnalyticsSDK(TDConfig config) {
        mConfig = config;
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        return sharedInstance(TDConfig.getInstance(context, appId, serverUrl));
    }

    /** One instance per app id (made with its first config), so login state and super properties last. */
    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        synchronized (sInstances) {
            ThinkingAnalyticsSDK sdk = sInstances.get(config.appId);
            if (sdk == null) {
                sdk = new ThinkingAnalyticsSDK(config);
                sInstances.put(config.appId, sdk);
                Log.d("ThinkingAnalyticsSDK", "instance for appId " + config.appId + ", server " + config.serverUrl);
            }
            return sdk;
        }
    }

    public synchronized void login(String accountId) {
        mAccountId = accountId;
        record("login", null, single("account_id", accountId));
    }

    public synchronized void logout() {
        record("logout", null, new JSONObject());
        mAccountId = null;
    }

    public synchronized void flush() {
        record("flush", null, new JSONObject());
    }

    public synchronized void track(String eventName, JSONObject properties) {
        record("track", eventName, putAll(putAll(new JSONObject(), mSuperProperties), properties));
    }

    public synchronized void user_set(JSONObject properties) {
        record("user_set", null, putAll(new JSONObject(), properties));
    }

    public synchronized void user_setOnce(JSONObject properties) {
        record("user_setOnce", null, putAll(new JSONObject(), properties));
    }

    public synchronized void user_add(String propertyName, Number value) {
        record("user_add", null, single(propertyName, value));
    }

    /** Adds to the super properties kept so far; same keys are replaced. */
    public synchronized void setSuperProperties(JSONObject superProperties) {
        // Super properties live only in memory here. The real SDK also keeps them, with the
        // account id, across launches.
        putAll(mSuperProperties, superProperties);
        record("setSuperProperties", null, putAll(new JSONObject(), superProperties));
    }

    public synchronized void clearSuperProperties() {
        mSuperProperties = new JSONObject();
        record("clearSuperProperties", null, new JSONObject());
    }

    private void record(String call, String event, JSONObject props) {
        try {
            CALLS.add(new JSONObject().put("appId", mConfig.appId).put("call", call).putOpt("event", event)
                    .putOpt("account_id", mAccountId).put("properties", props));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Log.d("ThinkingAnalyticsSDK", call + (event == null ? "" : " " + event) + " " + props);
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
