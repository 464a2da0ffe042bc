// Stand-in for Huawei analytics (com.huawei.hms.analytics.HiAnalytics); not the real SDK.
package com.huawei.hms.analytics;

import android.content.Context;

/** Hands out the one analytics instance; what it is given is logged and kept in Iap.StandIn.analytics. */
public class HiAnalytics {

    private static final HiAnalyticsInstance INSTANCE = new HiAnalyticsInstance();

    private HiAnalytics() {
    }

    public static HiAnalyticsInstance getInstance(Context context) {
        return INSTANCE;
    }
}
