// Stand-in for Huawei analytics (com.huawei.hms.analytics.HiAnalyticsInstance); not the real SDK.
package com.huawei.hms.analytics;

import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.iap.Iap;

import org.json.JSONObject;

/** Logs each user property and event and keeps it in Iap.StandIn.analytics. */
public class HiAnalyticsInstance {

    private static final String TAG = "HiAnalyticsStandIn";
    private final String packageName;

    HiAnalyticsInstance(String packageName) {
        this.packageName = packageName;
    }

    public void setUserProfile(String name, String value) {
        keep("setUserProfile " + name + "=" + value);
    }

    public void onEvent(String eventId, Bundle params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (String key : params.keySet()) {
                try {
                    json.put(key, JSONObject.wrap(params.get(key)));
                } catch (Exception e) {
                    // a key the JSON cannot hold is left out of the record
                }
            }
        }
        keep("onEvent " + eventId + " " + (params == null ? "null" : json.toString()));
    }

    private void keep(String record) {
        Log.i(TAG, packageName + ": " + record);
        Iap.StandIn.analytics.add(record);
    }
}
