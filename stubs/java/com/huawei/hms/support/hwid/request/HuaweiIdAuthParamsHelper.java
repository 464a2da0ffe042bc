// Stand-in for the Huawei account kit (com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper); not the real SDK.
package com.huawei.hms.support.hwid.request;

/** Builds sign-in params; the stand-in's sign-in always gives an id token, so setIdToken adds nothing. */
public class HuaweiIdAuthParamsHelper {

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
    }

    public HuaweiIdAuthParamsHelper setIdToken() {
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams();
    }
}
