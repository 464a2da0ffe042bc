package com.q1.sdk.abroad.manager;

import com.q1.sdk.abroad.callback.LoginCallback;

/**
 * @describe 登录接口
 */
public interface LoginManager extends Resultable{

    /**
     * 登录
     * @param callback 登录结果回调
     */
    void signIn(LoginCallback callback);

    /**
     * 退出登录
     */
    void signOut();
}
