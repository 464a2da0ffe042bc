// Stand-in for the Huawei account kit (com.huawei.hms.support.hwid.result.AuthHuaweiId); not the real SDK.
package com.huawei.hms.support.hwid.result;

/** A signed-in HUAWEI ID. */
public class AuthHuaweiId {

    private final String openId;
    private final String idToken;

    /** Stand-in's own constructor. */
    public AuthHuaweiId(String openId, String idToken) {
        this.openId = openId;
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getOpenId() {
        return openId;
    }
}
