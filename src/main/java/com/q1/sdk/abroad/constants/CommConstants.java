/*
 * Shared keys and integer codes for the overseas SDK: string keys for each channel's manager and
 * payment bank code, and integer groups for result codes, SKU types, pay types, error sources,
 * login platforms and binding platforms. Each integer group has its own numbering, so a value like
 * 1 means different things in different groups, and a code should be compared only with constants
 * from its own group.
 */
package com.q1.sdk.abroad.constants;

/**
 * 常规常量
 *
 */
public class CommConstants {

    //=========渠道管理器=============
    public static final String USER_MANAGER = "userManager";
    /**
     * Each key ends in "Manager" and differs only in its prefix, so a new key needs a prefix that
     * is not already used.
     */
    public static final String AM_PAY_MANAGER = "amPayManager";
    public static final String HW_PAY_MANAGER = "hwPayManager";
    public static final String GOOGLE_PAY_MANAGER = "googlePayManager";
    public static final String ONESTORE_PAY_MANAGER = "onestorePayManager";
    public static final String MYCARD_PAY_MANAGER = "mycardPayManager";
    public static final String HW_LOGIN_MANAGER = "hwLoginManager";
    public static final String AM_LOGIN_MANAGER = "amLoginManager";
    public static final String FB_LOGIN_MANAGER = "fbLoginManager";
    public static final String GOOGLE_ID_MANAGER = "googleIdManager";
    public static final String GOOGLE_LOGIN_MANAGER = "googleLoginManager";
    public static final String FACEBOOK_SHARE_MANAGER = "facebookShareManager";

    //=========支付请求=============
    public static final String BANK_CODE = "bankcode";
    public static final String BANK_CODE_GOOGLE = "googleplay";
    public static final String BANK_CODE_ONESTORE = "onestore";
    public static final String BANK_CODE_MYCARD = "mycard";
    public static final String BANK_CODE_HUAWEI = "huawei";
    public static final String BANK_CODE_AMAZON = "amazon";

    //=========渠道应用标识=============
    public static final String APP_ID_AMAZON = "amazon";
    public static final String APP_ID_HUAWEI = "huawei";
    //=========用户类型=============
    public static final String USER_TYPE_FACEBOOK = "1";
    public static final String USER_TYPE_GOOGLE = "2";
    public static final String USER_TYPE_AMAZON = "9";
    public static final String USER_TYPE_HUAWEI = "8";

    //=========平台授权头=============

    public static final String PREFIX = "overseas_";

    /**
     * Login types 1 and 2 form their own group, apart from LOGIN_PLATFORM and LOGIN_BY, even
     * though they use the same numbers.
     */
    public static final int LOGIN_TYPE_DEFAULT = 1;
    public static final int LOGIN_TYPE_KOREA = 2;

    //=========请求码=============
    public static final int RC_GOOGLE_SIGN_IN = 9001;


    //=========结果码=============
    public static final int CODE_SUCCESS = 0;

    /**
     * These two failure codes are the only negative result codes, so a sign test separates them
     * from success (0) and from every positive cancel or error code.
     */
    public static final int CODE_MYCARD_FAILURE = -10;
    public static final int CODE_SESSION_INVALID = -11;


    // 支付取消
    public static final int CODE_PAY_CANCEL = 1;
    //登录相关
    public static final int CODE_LOGIN_CANCEL = 1001;

    public static final int CODE_LOGIN_FAILURE = 1002;
    //支付相关
    public static final int CODE_PAY_FAILURE = 2001;
    /**
     * Each result code in this class, from -11 up to 6006, has a distinct value, so one int maps
     * back to exactly one result constant.
     */
    public static final int CODE_GOOGLE_PAY_INNER_ERROR = 6;
    public static final int CODE_ORDER_SIGN_ERROR=4;

    public static final int CODE_ONESTORE_UNAVAILABLE = 100;
    public static final int CODE_GOOGLE_SERVICE_UNAVAILABLE = 1003;

    /**
     * Codes 11 and 12 run straight into ERROR_FROM_Q1 through ERROR_FROM_AMAZON at 13 to 17, so
     * the two groups share one range without overlapping.
     */
    public static final int CODE_GOOGLE_PAY_GOODS_NOT_EXISTS = 11;
    public static final int CODE_GOOGLE_CLIENT_ID_NOT_FOUND = 12;


    public static final int CODE_CONSUME_FAIL_HW = 601;
    public static final int CODE_ORDER_CONFIRM_FAIL_AM = 602;
    //=========Amazon内部错误码=============
    public static final int CODE_AMAZON_PAY_RESPONSE_EMPTY = 3001;
    public static final int CODE_AMAZON_PAY_RECEIPT_EMPTY = 3002;
    public static final int CODE_AMAZON_PAY_ALREADY_PURCHASED = 3003;
    public static final int CODE_AMAZON_PAY_OTHER_ERROR = 3004;
    public static final int CODE_AMAZON_PAY_INVALID_SKU = 3005;
    public static final int CODE_AMAZON_PAY_NOT_SUPPORTED = 3006;
    public static final int CODE_AMAZON_PAY_CANCEL = 3000;


    //=========华为内部错误码=============
    public static final int CODE_AUTH_INFO_NOT_EXIST_HW = 6002;
    public static final int CODE_CERT_FINGERPRINT_ERROR_HW = 6003;
    public static final int CODE_PERMISSION_NOT_EXIST_HW = 6004;
    public static final int CODE_PERMISSION_NOT_AUTHORIZED_HW = 6005;
    public static final int CODE_PERMISSION_EXPIRED_HW = 6006;


    //=========SKU类型=============
    public static final int SKU_TYPE_INAPP = 1;
    public static final int SKU_TYPE_SUBS = 2;


    //=========支付渠道类型=============
    public static final int PAY_TYPE_GOOGLE = 1;
    /**
     * Pay types give Google 1, Huawei 4 and Amazon 5, the same numbers LOGIN_PLATFORM gives those
     * channels, but 2 and 3 mean OneStore and MyCard here and Facebook and guest there.
     */
    public static final int PAY_TYPE_ONESTORE = 2;
    public static final int PAY_TYPE_MYCARD = 3;
    public static final int PAY_TYPE_HW = 4;
    public static final int PAY_TYPE_AMAZON = 5;


    public static final int ERROR_FROM_Q1 = 13;
    public static final int ERROR_FROM_GOOGLE = 14;
    public static final int ERROR_FROM_FACEBOOK = 15;
    public static final int ERROR_FROM_HUAWEI = 16;
    public static final int ERROR_FROM_AMAZON = 17;

    //=========登录平台类型=============
    public static final int LOGIN_PLATFORM_GOOGLE = 1;
    public static final int LOGIN_PLATFORM_FACEBOOK = 2;
    public static final int LOGIN_PLATFORM_GUEST = 3;
    public static final int LOGIN_PLATFORM_HUAWEI = 4;
    public static final int LOGIN_PLATFORM_AMAZON = 5;


    //=========登录类型=============
    public static final int LOGIN_BY_GOOGLE = 1;
    /**
     * LOGIN_BY puts session login at 4, which moves Huawei to 5 and Amazon to 6, one above their
     * LOGIN_PLATFORM values, so converting between the two groups needs an explicit mapping rather
     * than the raw number.
     */
    public static final int LOGIN_BY_FACEBOOK = 2;
    public static final int LOGIN_BY_GUEST = 3;
    public static final int LOGIN_BY_SESSION = 4;
    public static final int LOGIN_BY_HUAWEI = 5;
    public static final int LOGIN_BY_AMAZON = 6;


    //=========绑定平台类型=============

    public static final int BINDING_PLATFORM_FACEBOOK = 1;
    public static final int BINDING_PLATFORM_GOOGLE = 2;
    public static final int BINDING_PLATFORM_HUAWEI = 8;
    public static final int BINDING_PLATFORM_AMAZON = 9;




    //=========Notification=============
    public static final int REQUEST_CODE_PERMISSION = 4132;

}
