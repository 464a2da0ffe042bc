/*
 * Result of a bind-login, pairing the inherited Result fields with a canBinding flag and the
 * UserInfo returned on success. Both stay at their defaults, false and null, until set.
 */
package com.q1.sdk.abroad.entity;

/**
 * <p>绑定登录成功后的结果
 *
 *<p>userInfo对象会有用户标识、用户session等信息</p>
 *
 */
public class BindingResult extends Result {

    //是否可绑定
    private boolean mCanBinding;
    /**
     * 登录成功返回的用户信息
     */
    private UserInfo mUserInfo;

    public boolean isCanBinding() {
        return mCanBinding;
    }

    public void setCanBinding(boolean canBinding) {
        this.mCanBinding = canBinding;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.mUserInfo = userInfo;
    }
}
