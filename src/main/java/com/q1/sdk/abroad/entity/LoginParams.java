package com.q1.sdk.abroad.entity;

/**
 * 第三方的登录参数
 *
 */
public class LoginParams {

    /** 用户id，facebook为浮点数，QQ、微信不用设置 */
    public String userId;
    /** token - 访问令牌，一般第三方的登录成功会有 */
    public String token;
    /** google登录的时候需要 */
    public String authorizationCode;

}
