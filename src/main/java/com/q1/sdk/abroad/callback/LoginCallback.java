package com.q1.sdk.abroad.callback;

import com.q1.sdk.abroad.entity.LoginParams;

/**
 * Result of a login step: login parameters on success, a status code on failure.
 */
public interface LoginCallback {

    /**
     * 登陆成功
     *
     * @param loginParams 登陆参数
     */
    void onSucceed(LoginParams loginParams);

    /**
     * 登陆失败
     * @param code 状态码
     */
    void onFailed(int code);
}
