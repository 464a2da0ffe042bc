// Stand-in for Huawei analytics (com.huawei.hms.analytics.HiAnalyticsInstance); not the real SDK.
package com.huawei.hms.analytics;

import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.iap.Iap;

import org.json.JSONException;
import org.json.JSONObject;

/** Logs each user property and event and keeps it in Iap.StandIn.analytics. */
public class HiAnalyticsInstance {

    HiAnalyticsInstance() {
    }

    public void setUserProfile(String name, String value) {
        keep("setUserProfile " + name + "=" + value);
    }

    /** The params (null when the caller has none) are kept as JSON. */
    public void onEvent(String eventId, Bundle params) {
        JSONObject json = null;
        if (params != null) {
            json = new JSONObject();
            for (String key : params.keySet()) {
                try {
                    json.put(key, JSONObject.wrap(params.get(key)));
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        keep("onEvent " + eventId + " " + json);
    }

    private static void keep(String record) {
        Log.i("HiAnalyticsStandIn", record);
        Iap.StandIn.analytics.add(record);
    }
}
