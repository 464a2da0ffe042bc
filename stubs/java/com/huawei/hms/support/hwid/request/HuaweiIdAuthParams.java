// Stand-in for the Huawei account kit (com.huawei.hms.support.hwid.request.HuaweiIdAuthParams); not the real SDK.
package com.huawei.hms.support.hwid.request;

/** What a sign-in asks for. The stand-in always answers with an open id and an id token. */
public class HuaweiIdAuthParams {

    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams();

    HuaweiIdAuthParams() {
    }
}
