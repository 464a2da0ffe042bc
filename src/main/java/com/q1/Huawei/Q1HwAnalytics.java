/*
 * Optional wrapper around HUAWEI HiAnalytics that switches itself off when the SDK class cannot be
 * loaded. Constructing it probes for HiAnalytics, records the result in the static needHuawei flag
 * and, if found, creates the shared instance. Until a construction has found the SDK, the static
 * methods return null or do nothing. Event parameters arrive as a JSON object string and are
 * passed on as a Bundle of strings.
 */
package com.q1.Huawei;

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

	/**
	 * Only read during init, to turn on SDK logging.
	 */
	private boolean isDebug = false;
	private static boolean needHuawei = false;
	private static HiAnalyticsInstance instance;

	public Q1HwAnalytics(Activity _activity, Boolean isDebug) {
		this.isDebug = isDebug;
		init(_activity);
	}

	private void init(Activity _activity) {
		try {
			// Probing by name avoids touching HiAnalytics types when the class cannot be loaded.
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
		instance = HiAnalytics.getInstance(_activity);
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

	public static void onEvent(String eventID, String jsonParams) {
		if (!needHuawei) {
			return;
		}
		// On malformed JSON jsonStringToBundle returns null, and that null is still passed to
		// onEvent.
		Bundle param = jsonStringToBundle(jsonParams);
		instance.onEvent(eventID, param);
	}

	public static Bundle jsonStringToBundle(String jsonString) {
		try {
			JSONObject jsonObject = toJsonObject(jsonString);
			return jsonToBundle(jsonObject);
		} catch (JSONException e) {
			return null;
		}
	}

	public static JSONObject toJsonObject(String jsonString) throws JSONException {
		return new JSONObject(jsonString);
	}

	public static Bundle jsonToBundle(JSONObject jsonObject) throws JSONException {
		Bundle bundle = new Bundle();
		Iterator<String> iter = jsonObject.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			// Every value is stored as a string: a JSON 5 becomes "5".
			String value = jsonObject.getString(key);
			bundle.putString(key, value);
		}
		return bundle;
	}
}
