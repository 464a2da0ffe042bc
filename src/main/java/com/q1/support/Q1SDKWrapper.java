/*
 * Exposes the Q1 platform SDK to the game through static methods, so callers never hold an SDK
 * object themselves. Initialisation builds one SdkConfig around a single shared callback and hands
 * it to the SDK together with the activity. Login, binding and payment calls first register the
 * caller's listener with CallbackMgr and then start the SDK flow. The SDK's result later comes
 * back through the shared callback, which forwards it to CallbackMgr as a success or failure
 * dispatch. Lifecycle hooks, permission and activity results, and event or profile reporting are
 * passed straight through to the SDK, Reporter or ReportDataHelper.
 */
package com.q1.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.ReportDataHelper;
import com.q1.sdk.abroad.callback.Callback;
import com.q1.sdk.abroad.callback.DefaultCallbackImpl;
import com.q1.sdk.abroad.callback.PermissionCallback;
import com.q1.sdk.abroad.callback.SessionCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.constants.Environment;
import com.q1.sdk.abroad.core.Configuration;
import com.q1.sdk.abroad.entity.BindingResult;
import com.q1.sdk.abroad.entity.LoginResult;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.entity.SdkConfig;
import com.q1.sdk.abroad.entity.UserInfo;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.callback.CallbackMgr;
import com.q1.sdk.callback.IQ1BindingCallback;
import com.q1.sdk.callback.IQ1SdkLoginCallback;
import com.q1.sdk.callback.IQ1SdkPayCallback;
import com.q1.sdk.callback.Q1SDKListener;

// Q1 SDK 的静态封装接口
public class Q1SDKWrapper {
    public final static String TAG = Q1SDKWrapper.class.getSimpleName();

    /**
     * Set by either init overload and read by initThinkingDate and getString; it stays null until
     * init has run once, even if that init returned false.
     */
    private static Context sApplicationContext;
    /**
     * Region or environment code that the next init call builds into its SdkConfig, so setRegion
     * must run before init for the SDK to start with that value; it starts as the debug
     * environment.
     */
    private static int sRegionCode = Environment.ENV_DEBUG;

    /**
     * One shared result handler, given to the SDK by every init call, that turns each SDK login,
     * payment or binding result into a CallbackMgr dispatch; it reaches the listeners registered
     * by login, userBind and pay.
     */
    private static Callback mCallback = new DefaultCallbackImpl(){
        @Override
        public void onLoginCallback(LoginResult loginResult) {
            // The user info is logged before the result code is checked, so on a failed login this
            // line may print a null user.
            Log.d(TAG, "onLoginCallback() called with: result = [" + loginResult.getUserInfo() + "]");
            int result = loginResult.getResult();

            // Only CommConstants.CODE_SUCCESS counts as success; any other code, including codes
            // this class does not know, is passed on to the login listeners with the SDK's
            // message.
            switch (result) {
                case CommConstants.CODE_SUCCESS: {
                    UserInfo userInfo = loginResult.getUserInfo();
                    userInfo.getExtra();
                    CallbackMgr.dispatchLoginSuc(userInfo);
                    break;
                }
                default:
                    CallbackMgr.dispatchLoginFailed(result, loginResult.getMessage());
                    break;
            }
        }

        @Override
        public void onPaymentCallback(PaymentResult paymentResult) {

            // A success code dispatches the whole PaymentResult, while any other code passes only
            // the numeric result and message on to the pay listeners.
            if (paymentResult.getResult() == CommConstants.CODE_SUCCESS) {
                CallbackMgr.dispatchPaySuc(paymentResult);
            } else {
                CallbackMgr.dispatchPayFailed(paymentResult.getResult(), paymentResult.getMessage());
            }
        }

        @Override
        public void onBindingCallback(BindingResult bindingResult) {
            int result = bindingResult.getResult();
            Log.d("MainActivity", "onBindingCallback() called with: bindingResult = [" + bindingResult.getMessage() + "]");
            // On success and on failure the whole BindingResult object is dispatched, so listeners
            // read the code and message from it themselves.
            switch (result) {
                case CommConstants.CODE_SUCCESS:
                    CallbackMgr.dispatchBindingSuc(bindingResult);
                    break;
                default:
                    CallbackMgr.dispatchBindingFailed(bindingResult);
                    break;
            }
        }
    };

    /**
     * Returns true once the SDK accepts the config and false when onCreate throws; the exception
     * is swallowed, so the only sign of failure is the returned boolean.
     */
    public static boolean init(Activity activity) {
        sApplicationContext = activity.getApplicationContext();
        // Google payment is fixed here; the two-argument overload builds the same config but with
        // a caller-chosen pay type.
        SdkConfig config = new SdkConfig.Builder().environment(sRegionCode).logcat(true).payType(CommConstants.PAY_TYPE_GOOGLE).callback(mCallback).build();
        try {
            Q1PlatformSDK.onCreate(activity, config);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * For example, after setRegion(2), init(activity, type) builds a config with environment 2,
     * the given pay type, logcat on and the shared callback.
     */
    public static boolean init(Activity activity, int payType) {
        sApplicationContext = activity.getApplicationContext();
        SdkConfig config = new SdkConfig.Builder().environment(sRegionCode).logcat(true).payType(payType).callback(mCallback).build();
        try {
            Q1PlatformSDK.onCreate(activity, config);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void getLatestSession(SessionCallback callback) {
        Q1SdkOpenApi.getLatestSession(callback);
    }

    /**
     * 初始化数据上报，需在 init 之后调用
     * @param appId
     * @param serverUrl
     */
    public static void initThinkingDate(String appId,String serverUrl){
        // Without a prior init there is no application context, so the call returns silently and
        // reporting stays uninitialised.
        if (sApplicationContext == null) {
            return;
        }
        ReportDataHelper.init(sApplicationContext, appId, serverUrl);

    }
    /**
     * onResume, onStart and onPause notify both the SDK and the Reporter singleton, whereas onStop
     * and onDestroy notify only the SDK.
     */
    public static void onResume() {
        Q1PlatformSDK.onResume();
        Reporter.getInstance().onResume();
    }

    public static void onStart() {
        Q1PlatformSDK.onStart();
        Reporter.getInstance().onStart();
    }

    public static void onPause() {
        Q1PlatformSDK.onPause();
        Reporter.getInstance().onPause();
    }

    public static void onStop() {
        Q1PlatformSDK.onStop();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Q1PlatformSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onDestroy() {
        Q1PlatformSDK.onDestroy();
    }

    public static void requestPermission(String permission, String[] text, PermissionCallback permissionCallback) {
        Q1PlatformSDK.requestPermissions(permission, text, permissionCallback);
    }

    public static boolean hasPermission(String permission) {
        return Q1PlatformSDK.hasPermission(permission);
    }

    /**
     * The listener is registered before the SDK login starts, so a result that the shared callback
     * dispatches can find it; every provider-specific login method below follows the same order.
     */
    public static void login(IQ1SdkLoginCallback loginCallback) {
        CallbackMgr.registerLoginCallback(loginCallback);
        Q1PlatformSDK.login();
    }

    /**
     * Maps the type code to a binding platform: 2 is Facebook, 3 Huawei and 4 Amazon, and every
     * other value, such as 0, 1 or 5, binds Google.
     */
    public static void userBind(int iType) {
        if (iType == 2) {
            Q1SdkOpenApi.binding(CommConstants.BINDING_PLATFORM_FACEBOOK);
        } else if (iType == 3) {
            Q1SdkOpenApi.binding(CommConstants.BINDING_PLATFORM_HUAWEI);
        } else if (iType == 4) {
            Q1SdkOpenApi.binding(CommConstants.BINDING_PLATFORM_AMAZON);
        } else {
            Q1SdkOpenApi.binding(CommConstants.BINDING_PLATFORM_GOOGLE);
        }
    }

    /**
     * Uses the same type mapping as the overload above, but first registers the listener that the
     * shared callback's binding dispatch will reach.
     */
    public static void userBind(int iType, IQ1BindingCallback bindingCallback) {
        CallbackMgr.registerBindingCallback(bindingCallback);
        if (iType == 2) {
            Q1SdkOpenApi.binding(CommConstants.BINDING_PLATFORM_FACEBOOK);
        } else if (iType == 3) {
            Q1SdkOpenApi.binding(CommConstants.BINDING_PLATFORM_HUAWEI);
        } else if (iType == 4) {
            Q1SdkOpenApi.binding(CommConstants.BINDING_PLATFORM_AMAZON);
        } else {
            Q1SdkOpenApi.binding(CommConstants.BINDING_PLATFORM_GOOGLE);
        }
    }

    public static void guestLogin(IQ1SdkLoginCallback loginCallback) {
        CallbackMgr.registerLoginCallback(loginCallback);
        Q1SdkOpenApi.guestLogin();
    }

    public static void googleLogin(IQ1SdkLoginCallback loginCallback) {
        CallbackMgr.registerLoginCallback(loginCallback);
        Q1SdkOpenApi.googleLogin();
    }

    public static void hwLogin(IQ1SdkLoginCallback loginCallback) {
        CallbackMgr.registerLoginCallback(loginCallback);
        Q1SdkOpenApi.hwLogin();
    }

    public static void facebookLogin(IQ1SdkLoginCallback loginCallback) {
        CallbackMgr.registerLoginCallback(loginCallback);
        Q1SdkOpenApi.facebookLogin();
    }

    public static void amazonLogin(IQ1SdkLoginCallback loginCallback) {
        CallbackMgr.registerLoginCallback(loginCallback);
        Q1SdkOpenApi.amazonLogin();
    }

    /**
     * Copies every argument unchanged into a PayParams object; the amount travels as a string, so
     * any formatting or rounding is left to the caller.
     */
    public static void pay(int serverId, String userId, String money, String orderItem, String orderNo, String orderSign, String roleId, String currencyType, IQ1SdkPayCallback iQ1SdkPayCallback) {
        PayParams params = new PayParams();
        params.serverId = serverId;
        params.userId = userId;
        params.money = money;
        params.orderItem = orderItem;
        params.orderNo = orderNo;
        params.orderSign = orderSign;
        params.roleId = roleId;
        params.currencyType = currencyType;
        // The pay listener is registered before the payment starts so that the shared callback's
        // payment dispatch can reach it.
        CallbackMgr.registerPayCallback(iQ1SdkPayCallback);
        Q1PlatformSDK.pay(params);
    }

    public static boolean isIdAuth() {
        return Q1SdkOpenApi.currentUser().isTrial();
    }

    /**
     * The code is stored for later init calls in every case, but the SDK environment is switched
     * at once only for values 0 to 4; for example, setRegion(7) stores 7 and leaves the current
     * environment unchanged.
     */
    public static void setRegion(int regionCode) {
        Q1SDKWrapper.sRegionCode = regionCode;
        LogUtils.d("setRegion:  " + regionCode);
        if (regionCode == 0) {
            Q1PlatformSDK.setEnvironment(0);
        } else if (1 == regionCode) {
            Q1PlatformSDK.setEnvironment(1);
        } else if (2 == regionCode) {
            Q1PlatformSDK.setEnvironment(2);
        } else if (3 == regionCode) {
            Q1PlatformSDK.setEnvironment(3);
        } else if (4 == regionCode) {
            Q1PlatformSDK.setEnvironment(4);
        }
    }

    public static int getRegion() {
        return 1;
    }

    /**
     * appId, appKey, pid, radid and rsid are all read from the SDK's Configuration through the
     * helper below.
     */
    public static String appId() {
        return getConfiguration().getAppId();
    }

    private static Configuration getConfiguration() {
        return Q1PlatformSDK.getConfiguration();
    }

    public static String appKey() {
        return getConfiguration().getAppKey();
    }

    public static int pid() {
        return getConfiguration().getPid();
    }

    public static int puid() {
        return 0;
    }

    public static int recommender() {
        return 0;
    }

    public static String radid() {
        return getConfiguration().getRadid();
    }

    public static String rsid() {
        return getConfiguration().getRsid();
    }

    public static boolean visitor() {
        return Q1SdkOpenApi.visitor();
    }


    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Q1PlatformSDK.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads from the same SDK configuration as the helper above, but calls the SDK directly.
     */
    public static String imeiMD5() {
        return Q1PlatformSDK.getConfiguration().getImeiMd5();
    }

    public static void clearCache() {
        Q1SdkOpenApi.clearGoogleAndFbCache();
    }

    /**
     * Forwards all nine arguments unchanged to the reporting helper, in the same order.
     */
    public static void trackCreateRole(int serverId, String serverName, int roleId, String roleName, int roleLevel, int vipLevel, int totalRevenue, int gameUserId, String userId) {
        ReportDataHelper.createRole(serverId,  serverName,  roleId,  roleName,  roleLevel,  vipLevel,  totalRevenue,  gameUserId,  userId);
    }

    /**
     * Maps the game's fields onto the event builder: totalLevel becomes the role id as text, area
     * the role name and chartype the role level, so totalLevel 35 is sent as role id "35".
     */
    public static void startTrack(int gameUserId,int totalLevel,String area,int chartype,int vip,int serverid){
        // 登记事件
        EventParams params = new EventParams.Builder()
                .serverId(serverid)
                .roleId(totalLevel + "")
                .roleName(area)
                .roleLevel(chartype)
                .vipLevel(vip)
                .gameUserId(gameUserId + "").build();
        // Goes through the Reporter singleton rather than ReportDataHelper, like the lifecycle
        // hooks above.
        Reporter.getInstance().trackStartEvent(params);
    }

    /**
     * The properties string is passed on unparsed; its format is whatever ReportDataHelper.track
     * accepts.
     */
    public static void trackEvent(String eventName, String properties){
        ReportDataHelper.track(eventName,properties);
    }

    public static void trackUpdateTotalRevenue(int totalRevenue){
        ReportDataHelper.updateTotalRevenue(totalRevenue);
    }

    public static void trackUpdateName(String roleName){
        ReportDataHelper.updateName(roleName);
    }

    public static void trackLevelUp(int chartype){
        ReportDataHelper.levelUp(chartype);
    }

    public static void trackVipLevelUp(int vip){
        ReportDataHelper.vipLevelUp(vip);
    }

    /**
     * The String overload appends to a profile property, while the long overload below increments
     * it numerically, so the argument type chooses the operation.
     */
    public static void userAdd(String name, String content){
        ReportDataHelper.profileAppend(name,content);
    }
    public static void userAdd(String name, long content){
        ReportDataHelper.profileIncrement(name,content);
    }

    /**
     * The userSet overloads pass the value to ReportDataHelper.profileSet, and the userSetOnce
     * overloads to profileSetOnce.
     */
    public static void userSet(String name, String content){
        ReportDataHelper.profileSet(name,content);
    }
    public static void userSet(String name, long content){
        ReportDataHelper.profileSet(name,content);
    }
    public static void userSet(String name, double content){
        ReportDataHelper.profileSet(name,content);
    }
    public static void userSet(String name, boolean content){
        ReportDataHelper.profileSet(name,content);
    }
    public static void userSet(String name){
        ReportDataHelper.profileSet(name);
    }
    public static void userSetOnce(String name){
        ReportDataHelper.profileSetOnce(name);
    }
    public static void userSetOnce(String name, String content){
        ReportDataHelper.profileSetOnce(name,content);
    }
    public static void userSetOnce(String name, long content){
        ReportDataHelper.profileSetOnce(name,content);
    }
    public static void userSetOnce(String name, boolean content){
        ReportDataHelper.profileSetOnce(name,content);
    }

    public static void userSetOnce(String name, double content){
        ReportDataHelper.profileSetOnce(name,content);
    }
    /**
     * Super properties are registered from a single string, passed on without change.
     */
    public static void setSuperProperties(String content){
        ReportDataHelper.registerSuperProperties(content);
    }

    // 按名称读取应用的字符串资源
    public static String getString(String str) {
        // Needs init to have run first; otherwise sApplicationContext is null and this line throws
        // a NullPointerException.
        String packageName = sApplicationContext.getPackageName();
        // getIdentifier returns 0 when no string resource has this name.
        int resId = sApplicationContext.getResources().getIdentifier(str, "string", packageName);
        // A resource id of 0 makes getString throw Resources.NotFoundException, so an unknown name
        // ends in an exception rather than a null or empty result.
        return sApplicationContext.getString(resId);
    }
    /*以下是扩展接口*/
    public static void MyCardPay(int cashFlag, String holder, int amount, String goodsName, String tradeNo, String itemId, String privateField, IQ1SdkPayCallback payCallback) {
    }

    public static boolean changeLanguage(int client_language) {
        return false;
    }

    public static void endTrack() {
    }

    public static void endTrackWithoutEvent() {

    }

    public static void setDebug(boolean debug) {
        Q1PlatformSDK.setEnvironment(Environment.ENV_DEBUG);
    }

    public static void openUrl(String url) {
        Q1PlatformSDK.openUrl(url, true);
    }

    /**
     * Builds an event that carries only the action name and the extra properties string, with no
     * server or role fields.
     */
    public static void startEvent(String eventName, String properties) {
        Q1PlatformSDK.trackStartEvent(new EventParams.Builder()
                .action(eventName)
                .extra(properties)
                .build());
    }

    /**
     * The fields shift by one place: partnerId goes into the builder's serverId, serverId becomes
     * the role id as text, area the role name and chartype the role level; for example, serverId
     * 12 is sent as role id "12".
     */
    public static void userEvent(int partnerId, int serverId, String area, int chartype, String userId, String eventName, String extra) {
        Q1PlatformSDK.trackUserEvent(new EventParams.Builder()
                .action(eventName)
                .serverId(partnerId)
                .roleId(serverId + "")
                .roleName(area)
                .roleLevel(chartype)
                .userId(userId)
                .extra(extra)
                .build());
    }

    /**
     * Uses the same field mapping as userEvent, but without an action or extra, and reports it as
     * a role-creation event.
     */
    public static void roleCreate(int partnerId, int serverId, String area, int chartype, String userId) {
        Q1PlatformSDK.trackCreateRole(new EventParams.Builder()
                .serverId(partnerId)
                .roleId(serverId + "")
                .roleName(area)
                .roleLevel(chartype)
                .userId(userId)
                .build());
    }

    /**
     * Uses the same mapping as roleCreate, sent as a role-login event.
     */
    public static void roleLogin(int partnerId, int serverId, String area, int chartype, String userId) {
        Q1PlatformSDK.trackRoleLogin(new EventParams.Builder()
                .serverId(partnerId)
                .roleId(serverId + "")
                .roleName(area)
                .roleLevel(chartype)
                .userId(userId)
                .build());
    }

    /**
     * Sends the same event as roleLogin, with the extra parameter.
     */
    public static void loginInfo(int partnerId, int serverId, String area, int chartype, String userId, String extra) {
        Q1PlatformSDK.trackRoleLogin(new EventParams.Builder()
                .serverId(partnerId)
                .roleId(serverId + "")
                .roleName(area)
                .roleLevel(chartype)
                .userId(userId)
                .extra(extra)
                .build());
    }

    /**
     * Uses the same mapping as roleCreate, sent as a level-up event.
     */
    public static void levelUp(int partnerId, int serverId, String area, int chartype, String userId) {
        Q1PlatformSDK.trackLevelUp(new EventParams.Builder()
                .serverId(partnerId)
                .roleId(serverId + "")
                .roleName(area)
                .roleLevel(chartype)
                .userId(userId)
                .build());
    }

    public static void logout() {
        Q1SdkOpenApi.logout();
    }

    public static boolean isEmulator() {
        return Q1PlatformSDK.isEmulator();
    }

    /**
     * Reads the value from the SDK configuration on every call and keeps no copy in this class.
     */
    public static String uuid() {
        return Q1PlatformSDK.getConfiguration().getUuid();
    }

    public static void idAuth(boolean isTrial) {

    }

    public static void reportPayment(int partnerId, String userId, int amount, String orderItem, String currency, String orderNo, String roleId) {

    }

    public static void reportPayment(int partnerId, String userId, String amount, String orderItem, String currency, String orderNo, String roleId) {

    }

    public static void reportPayment(int partnerId, String userId, int amount, String orderItem, String currency, String orderNo) {

    }

    public static String getEmail() {
        return "";
    }

    public static boolean sessionValid() {
        return false;
    }

    public static boolean hasAndroidId() {
        return true;
    }

    public static void showBindingView() {

    }

    public static void showUserCenter() {

    }

    public static void setRadidAndRsid(String radId, String rsId) {
    }

    public static void setLogcat(boolean isLog) {
    }

    public static void setQ1SDKListener(Q1SDKListener listener) {

    }
}
