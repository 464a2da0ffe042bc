// Stand-in for Huawei analytics (com.huawei.hms.analytics.HiAnalyticsTools); not the real SDK.
package com.huawei.hms.analytics;

import android.util.Log;

public class HiAnalyticsTools {

    private HiAnalyticsTools() {
    }

    public static void enableLog() {
        Log.i("HiAnalyticsStandIn", "enableLog");
    }
}
