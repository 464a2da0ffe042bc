/*
 * Wraps the Huawei analytics SDK so the rest of the app can call it whether or not that SDK is on
 * the classpath. The constructor probes for the SDK class by reflection and records the result in
 * the static needHuawei flag. When the SDK is present, it also stores a shared
 * HiAnalyticsInstance. The static methods check that flag and return early without the SDK. Events
 * arrive as a JSON string, which is flattened into a Bundle of string values before it is sent.
 */
package com.q1.ext;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.analytics.HiAnalyticsTools;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Q1HwAnalytics {
    private static HiAnalyticsInstance instance;
    private static boolean needHuawei;
    private boolean isDebug = false;

    public Q1HwAnalytics(Activity activity, Boolean isDebug) {
        this.isDebug = isDebug;
        init(activity);
    }

    /**
     * needHuawei and instance are static, so the most recent construction sets them for every
     * static caller. Until a constructor runs, needHuawei is false and every static method does
     * nothing.
     */
    private void init(Activity activity) {
        try {
            Class.forName("com.huawei.hms.analytics.HiAnalytics");
            needHuawei = true;
            Log.d("Q1HwAnalytics    ", "init");
        } catch (ClassNotFoundException e) {
            needHuawei = false;
        }
        if (!needHuawei) {
            return;
        }
        if (isDebug) {
            Log.d("Q1HwAnalytics    ", "enable log");
            HiAnalyticsTools.enableLog();
        }

        instance = HiAnalytics.getInstance(activity);

    }

    public static HiAnalyticsInstance getInstance() {
        if (!needHuawei) {
            return null;
        }
        return instance;
    }

    public static void setUserProfile(String key, String value) {
        if (!needHuawei) {
            return;
        }

        instance.setUserProfile(key, value);
    }

    public static void onEvent(String eventId, String content) {
        if (!needHuawei) {
            return;
        }

        Bundle bundle = jsonStringToBundle(content);
        instance.onEvent(eventId, bundle);
    }


    /**
     * Returns null instead of throwing when the text is not valid JSON, so onEvent passes a null
     * bundle in that case.
     */
    public static Bundle jsonStringToBundle(String jsonStr) {
        try {
            JSONObject jsonObject = toJsonObject(jsonStr);
            return jsonToBundle(jsonObject);
        } catch (JSONException ex) {
            return null;
        }
    }

    public static JSONObject toJsonObject(String jsonStr) throws JSONException {
        return new JSONObject(jsonStr);
    }

    /**
     * Only top-level keys are read, and getString turns each value into text, so {"lv":5} becomes
     * key lv with value "5".
     */
    public static Bundle jsonToBundle(JSONObject jsonObject) throws JSONException {
        Bundle bundle = new Bundle();
        Iterator<String> iter = jsonObject.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            String value = jsonObject.getString(key);
            bundle.putString(key, value);
        }
        return bundle;
    }
}
