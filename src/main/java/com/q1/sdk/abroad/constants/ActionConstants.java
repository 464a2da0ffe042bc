/*
 * Event names for the real-time action reports, kept as string constants so every caller sends the
 * same spelling; the class holds no state or methods.
 */
package com.q1.sdk.abroad.constants;

/**
 * 及时上报配置常量
 *
 */
public class ActionConstants {
    public final static String OPEN_SDK = "openSDK";//打开SDK
    public final static String OPEN_SDK_ERROR = "openSdkError";//打开SDK错误

    public final static String SDK_LOGIN = "sdkLogin";//sdk登录

    public final static String SDK_LOGIN_ERROR = "sdkLoginError";//sdk登录错误


    /**
     * Role entry uses the bare names "login" and "loginError", while the SDK and account login
     * events carry "sdk" and "user" prefixes, so those prefixes are what keep the three login
     * stages apart.
     */
    public final static String ROLE_LOGIN = "login";//进入角色(开始游戏)

    public final static String ROLE_LOGIN_ERROR = "loginError";//进入角色(开始游戏错误)
    public final static String CREATE_ROLE = "create";//创建角色
    public final static String USER_LOGIN = "userLogin";//账号登陆
    public final static String USER_LOGIN_ERROR = "userLoginError";//账号登陆错误
    public final static String SELECT_SERVER = "selectServer";//选择服务器

    public final static String PAY_BEGIN = "payBegin";//生成订单
    public final static String LEVEL_UP = "upgrade";//升级

    public final static String PAY_CANCEL = "payCancel";//支付取消

    public final static String PAY_ERROR = "payError";//支付错误

    public final static String PAY_END = "payEnd";//支付结束

    public final static String PAY_CHECK = "payCheckOk";//支付校验成功

    public final static String PAY_CHECK_ERROR = "payCheckError";//支付校验失败

    public final static String UPDATE_BEGIN = "updateBegin";//开始更新
    public final static String UPDATE_ERROR = "updateError";//更新错误
    public final static String UPDATE_END = "updateEnd";//更新结束

    public final static String ONLINE_TIME = "onlineTime";//更新在线时间

    public final static String AD_CHECK = "adCheck";//广告校验
    /**
     * These three values are the same strings as the Android Activity lifecycle callback names,
     * with "onCreate" standing here for ad activation.
     */
    public final static String CREATE = "onCreate";//广告激活
    public final static String RESUME = "onResume";//切换到前台
    public final static String PAUSE = "onPause";//退到后台
}
