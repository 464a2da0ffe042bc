/*
 * Carries the int idAuth code returned alongside the inherited Result fields, read and written
 * through a plain getter and setter.
 */
package com.q1.sdk.abroad.entity;

/**
 * <p>getAuthUserVerify调用之后的结果
 *
 *<p>idAuth状态说明：0未实名认证，1未成年，2青少年，3成年，4老年人</p>
 *
 */
public class AuthResult extends Result {

    /** 实名认证之后会有返回 */
    private int idAuth;

    public int getIdAuth() {
        return idAuth;
    }

    public void setIdAuth(int idAuth) {
        this.idAuth = idAuth;
    }
}
