/*
 * Result of a successful login that adds the returned UserInfo and an int login type to the Result
 * base. The fields stay at their defaults, null and 0, until set.
 */
package com.q1.sdk.abroad.entity;

/**
 * <p>登录成功后的结果
 *
 *<p>userInfo对象会有用户标识、用户session等信息</p>
 *
 */
public class LoginResult extends Result {

    /**
     * 登录成功返回的用户信息
     */
    private UserInfo mUserInfo;

    /**
     * 登录类型
     */
    private int mLoginType;

    public int getLoginType() {
        return mLoginType;
    }

    public void setLoginType(int loginType) {
        this.mLoginType = loginType;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.mUserInfo = userInfo;
    }
}
