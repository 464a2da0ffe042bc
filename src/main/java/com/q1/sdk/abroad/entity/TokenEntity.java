/*
 * Response entity holding an openinfo string and an external-login token, each with a plain getter
 * and setter.
 */
package com.q1.sdk.abroad.entity;

public class TokenEntity extends BaseRespEntity{
    // 未成年验证的openinfo
    private String openinfo;
    // 外部登录的token
    private String token;

    public String getOpeninfo() {
        return openinfo;
    }

    public void setOpeninfo(String openinfo) {
        this.openinfo = openinfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
