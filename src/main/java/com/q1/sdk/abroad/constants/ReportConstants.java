/*
 * Event names, payload field keys and message texts for SDK reporting, grouped by service: Google,
 * Amazon, Huawei, Facebook and the Q1 backend. Event names are lower snake case, built from a
 * service prefix, a step and usually a _suc or _fail ending. Field keys such as userId or orderNo
 * are lowerCamel, and the MSG_ constants hold full English sentences.
 */
package com.q1.sdk.abroad.constants;

/**
 * 上报常量
 *
 */
public class ReportConstants {
    /**
     * The platform names are typed Object though each holds a String, so code that needs a String
     * must cast them or call toString; equals still compares them as strings.
     */
    public static final Object PLATFORM_HW = "Huawei";
    public static final Object PLATFORM_GL = "Google";
    public static final Object PLATFORM_FB = "Facebook";
    public static final Object PLATFORM_AM = "Amazon";
    public static final Object PLATFORM_SESSION = "Session";
    /**
     * Payload field keys; RESULT_CODE has the same text "code" as RequestKeys.CODE.
     */
    public static final String MSG = "msg";
    public static final String SKU = "sku";

    public static final String USER_ID = "userId";

    public static final String RESULT_CODE = "code";

    public static final String GOODS_ID = "goodsId";



    /**
     * Auto and guest login calls have their own events, apart from the per-service login groups
     * below.
     */
    public static final String AUTO_LOGIN_CALLED = "auto_login_called";
    public static final String GUEST_LOGIN_CALLED = "guest_login_called";



    /**
     * This finish event shares the q1_request_order_confirm_ prefix with the _suc and _fail events
     * in the Q1 group, so a filter on that prefix catches all three.
     */
    public static final String Q1_REQUEST_ORDER_CONFIRM_FINISH = "q1_request_order_confirm_finish";


    /**
     * Session refresh events have no service prefix, unlike most event names here.
     */
    public static final String REQUEST_REFRESH_SESSION_SUC = "request_refresh_session_suc";
    public static final String REQUEST_REFRESH_SESSION_FAIL = "request_refresh_session_fail";

    //-------google service---------------

    // 谷歌登录上报key
    public static final String GL_LOGIN_CALLED = "gl_login_called";
    /**
     * Each login group here and for Amazon, Huawei and Facebook has the same four steps: called,
     * init success, init failure, then launch.
     */
    public static final String GL_LOGIN_INIT_SUC = "gl_login_init_suc";
    public static final String GL_LOGIN_INIT_FAIL = "gl_login_init_fail";
    public static final String GL_LAUNCH_LOGIN = "gl_launch_login";

    /**
     * Google pay keeps its init events apart from the service connection events below, which add a
     * third "broken" state besides success and failure.
     */
    public static final String GL_PAY_CALLED = "gl_pay_called";
    public static final String GL_PAY_INIT_SUC = "gl_pay_init_suc";
    public static final String GL_PAY_INIT_FAIL = "gl_pay_init_fail";

    public static final String GL_SERVICE_CONNECT_SUC = "gl_service_connect_suc";
    public static final String GL_SERVICE_CONNECT_FAIL = "gl_service_connect_fail";
    public static final String GL_SERVICE_CONNECT_BROKEN = "gl_service_connect_broken";

    public static final String GL_LAUNCH_BILLING_FLOW = "gl_launch_billing_flow";


    /**
     * Consume results are split by outcome, and the inapp pair records whether any goods were
     * there to consume, alongside MSG_GOOGLE_NO_GOODS_CONSUMED.
     */
    public static final String GL_PURCHASE_CONSUME_SUC = "gl_purchase_consume_suc";
    public static final String GL_PURCHASE_CONSUME_FAIL = "gl_purchase_consume_fail";
    public static final String GL_HAS_GOODS_CONSUMED_INAPP = "gl_has_goods_consumed_inapp";
    public static final String GL_NO_GOODS_CONSUMED_INAPP = "gl_no_goods_consumed_inapp";

    //google谷歌上报错误描述信息
    public static final String MSG_GOOGLE_CLIENT_ID_EMPTY = "Cannot config google client id in AndroidManifest.xml";
    public static final String MSG_GOOGLE_CONNECT_FAIL = "The Google service connection failed";
    /**
     * SKU detail query events sit among the Google message texts; the gl_ values are event names
     * and the MSG_ values are readable text.
     */
    public static final String GL_QUERY_SKU_DETAILS_SUC = "gl_query_sku_details_suc";
    public static final String GL_QUERY_SKU_DETAILS_FAIL = "gl_query_sku_details_fail";
    public static final String MSG_GOOGLE_QUERY_SKU_DETAIL_FAIL = "Google query sku detail error";
    public static final String MSG_GOOGLE_PURCHASE_CONSUME_FAIL = "Google billing consume failed";
    public static final String MSG_GOOGLE_NO_GOODS_CONSUMED = "There are no goods to be consumed";
    public static final String MSG_GOOGLE_QUERY_SKU_DETAIL_NOT_FOUND = "No items were found";


    //-------amazon service---------------
    public static final String AM_LOGIN_CALLED = "am_login_called";
    public static final String AM_LOGIN_INIT_SUC = "am_login_init_suc";
    public static final String AM_LOGIN_INIT_FAIL = "am_login_init_fail";
    public static final String AM_LAUNCH_LOGIN = "am_launch_login";

    /**
     * Amazon names its launch step the purchase service, where Google launches a billing flow and
     * Huawei a purchase intent.
     */
    public static final String AM_PAY_CALLED = "am_pay_called";
    public static final String AM_PAY_INIT_SUC = "am_pay_init_suc";
    public static final String AM_PAY_INIT_FAIL = "am_pay_init_fail";
    public static final String AM_LAUNCH_PURCHASE_SERVICE = "am_launch_purchase_service";
    public static final String AM_PURCHASE_CONSUME_SUC = "am_purchase_consume_suc";
    public static final String AM_PURCHASE_CONSUME_FAIL = "am_purchase_consume_fail";


    /**
     * Message texts for Amazon failures; the API key text names main/assets as the directory where
     * the key file is expected.
     */
    public static final String MSG_AMAZON_INVALID_API_KEY = "The API key file does not exist in the main/assets directory or the file name is incorrect";
    public static final String MSG_AMAZON_RECEIPT_CANCEL = "Amazon purchase receipt has been cancelled";
    public static final String MSG_AMAZON_SKU_EMPTY = "Amazon receipt sku is empty";

    //-------huawei service---------------
    public static final String HW_LOGIN_CALLED = "hw_login_called";
    public static final String HW_LOGIN_INIT_SUC = "hw_login_init_suc";
    public static final String HW_LOGIN_INIT_FAIL = "hw_login_init_fail";
    public static final String HW_LAUNCH_LOGIN = "hw_launch_login";

    public static final String HW_PAY_CALLED = "hw_pay_called";
    public static final String HW_PAY_INIT_SUC = "hw_pay_init_suc";
    public static final String HW_PAY_INIT_FAIL = "hw_pay_init_fail";
    /**
     * Huawei pay adds an environment-ready event between init and launch, and a purchase-intent
     * result event before consume; no other store in this class has events for these steps.
     */
    public static final String HW_PAY_ENV_READY_SUC = "hw_pay_env_ready_suc";


    public static final String HW_LAUNCH_PURCHASE_INTENT = "hw_launch_purchase_intent";
    public static final String HW_PURCHASE_INTENT_RESULT_SUC = "hw_purchase_intent_result_suc";
    public static final String HW_PURCHASE_CONSUME_SUC = "hw_purchase_consume_suc";
    public static final String HW_PURCHASE_CONSUME_FAIL = "hw_purchase_consume_fail";


    //-------facebook service---------------
    public static final String FB_LOGIN_CALLED = "fb_login_called";
    public static final String FB_LOGIN_INIT_SUC = "fb_login_init_suc";
    public static final String FB_LOGIN_INIT_FAIL = "fb_login_init_fail";
    public static final String FB_LAUNCH_LOGIN = "fb_launch_login";

    /**
     * Sharing has three outcomes, with cancel counted apart from failure.
     */
    public static final String FB_SHARE_SUC = "fb_share_suc";
    public static final String FB_SHARE_FAIL = "fb_share_fail";
    public static final String FB_SHARE_CANCEL = "fb_share_cancel";

    //-------q1 service---------------
    public static final String Q1_SDK_INIT_SUC = "q1_sdk_init_suc";
    public static final String Q1_SDK_INIT_FAIL = "q1_sdk_init_fail";
    public static final String Q1_LOGIN_FAIL = "q1_login_fail";
    public static final String Q1_LOGIN_SUC = "q1_login_suc";
    public static final String Q1_BIND_CALLED = "q1_bing_called";
    public static final String Q1_BIND_LOGIN_SUC = "q1_bing_login_suc";
    public static final String Q1_BIND_LOGIN_FAIL = "q1_bind_login_fail";
    public static final String Q1_BIND_SUC = "q1_bind_suc";
    public static final String Q1_BIND_FAIL = "q1_bind_fail";
    public static final String Q1_PAY_BEGIN = "q1_pay_begin";
    public static final String Q1_PAY_SUC = "q1_pay_suc";
    public static final String Q1_PAY_FAIL = "q1_pay_fail";

    public static final String Q1_ON_PAUSE = "q1_on_pause";
    public static final String Q1_ON_RESUME = "q1_on_resume";
    public static final String Q1_LOGOUT_CALLED = "q1_logout_called";
    public static final String Q1_PAY_CANCEL = "q1_pay_cancel";


    /**
     * Platform order requests and order confirmations each have a _suc and a _fail event.
     */
    public static final String Q1_REQUEST_PLATFORM_ORDER_SUC = "q1_request_platform_order_suc";
    public static final String Q1_REQUEST_PLATFORM_ORDER_FAIL = "q1_request_platform_order_fail";

    public static final String Q1_REQUEST_ORDER_CONFIRM_SUC = "q1_request_order_confirm_suc";
    public static final String Q1_REQUEST_ORDER_CONFIRM_FAIL = "q1_request_order_confirm_fail";


    /**
     * Payload keys for platform, server, role and order fields; ORDER_MONEY's text is "money",
     * with no order prefix.
     */
    public static final String PLATFORM = "platform";


    public final static String SERVER_ID = "serverId";

    public final static String ROLE_ID = "roldId";


    public final static String ORDER_NO = "orderNo";

    public final static String ORDER_CURRENCY_TYPE = "currencyType";

    public final static String ORDER_SIGN = "orderSign";

    public final static String ORDER_ITEM = "orderItem";

    public final static String ORDER_MONEY = "money";
    //-------facebook服务错误描述信息---------------
    public static final String MSG_FACEBOOK_APP_ID_EMPTY = "Cannot config facebook id in AndroidManifest.xml or string.xml";

}
