// Stand-in for Huawei analytics (com.huawei.hms.analytics.HiAnalytics); not the real SDK.
package com.huawei.hms.analytics;

import android.content.Context;

/** Hands out the one analytics instance; what it is given is logged and kept in Iap.StandIn.analytics. */
public class HiAnalytics {

    private static HiAnalyticsInstance instance;

    private HiAnalytics() {
    }

    public static synchronized HiAnalyticsInstance getInstance(Context context) {
        if (instance == null) {
            instance = new HiAnalyticsInstance(context.getPackageName());
        }
        return instance;
    }
}
