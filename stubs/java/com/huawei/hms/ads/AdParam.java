// Stand-in for Huawei Ads (com.huawei.hms.ads.AdParam); not the real SDK.
package com.huawei.hms.ads;

/** Ad request parameters; the stand-in's request has none. */
public class AdParam {

    private AdParam() {
    }

    public static class Builder {

        public AdParam build() {
            return new AdParam();
        }
    }
}
