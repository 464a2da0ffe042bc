// Stand-in for Huawei Ads (com.huawei.hms.ads.HwAds); not the real SDK.
package com.huawei.hms.ads;

/** Only looked up by name, to tell that the Huawei ads kit is present. */
public class HwAds {

    private HwAds() {
    }
}
