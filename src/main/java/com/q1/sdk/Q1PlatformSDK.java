/*
 * Gives a game one static entry point: lifecycle, login, payment, URL, binding and permission
 * calls go to the Q1Sdk singleton, while the track methods send reporting events through the
 * Reporter singleton. The class has no fields, so any state and any required call order live in
 * those two singletons. Each method only passes its arguments on and returns the result unchanged.
 * trackRoleLogin is the one method that uses both: it reports the role login and then marks it on
 * Q1Sdk.
 */
package com.q1.sdk;

import android.app.Activity;
import android.content.Intent;

import com.q1.sdk.abroad.callback.PermissionCallback;
import com.q1.sdk.abroad.core.Configuration;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.SdkConfig;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.entity.EventParams;

/**
 * Every member is static; nothing here needs an instance of this class.
 */
public class Q1PlatformSDK {

    /**
     * 初始化SDK
     * @param activity 你的launcher activity
     * @param config 初始化sdk需要的一些配置，用于上报给服务端
     */
    public static void onCreate(Activity activity, SdkConfig config) {
        // Only this method hands an activity to Q1Sdk; the lifecycle methods below pass no
        // arguments at all.
        Q1Sdk.sharedInstance().onCreate(activity, config);
    }

    /**
     * 如果Application没有实现相对应的生命周期，则需要在你的Laucnher Activity实现对应的生命周期
     */
    public static void onStart() {
        Q1Sdk.sharedInstance().onStart();
    }

    /**
     * 如果Application没有实现相对应的生命周期，则需要在你的Laucnher Activity实现对应的生命周期
     */
    public static void onResume() {
        Q1Sdk.sharedInstance().onResume();
    }

    /**
     * 如果Application没有实现相对应的生命周期，则需要在你的Laucnher Activity实现对应的生命周期
     */
    public static void onPause() {
        Q1Sdk.sharedInstance().onPause();
    }

    /**
     * 如果Application没有实现相对应的生命周期，则需要在你的Laucnher Activity实现对应的生命周期
     */
    public static void onStop() {
        Q1Sdk.sharedInstance().onStop();
    }

    /**
     * 如果Application没有实现相对应的生命周期，则需要在你的Laucnher Activity实现对应的生命周期
     */
    public static void onDestroy() {
        Q1Sdk.sharedInstance().onDestroy();
    }

    /**
     * 登录游戏,如果登录成功，{@link SdkListener#onLoginSuccess(User)} 会返回用户信息
     */
    public static void login() {
        Q1Sdk.sharedInstance().login();
    }

    /**
     * 发起内购，内购结果通过{@link SdkListener#onPaySuccess(OrderInfo)}返回，
     * 如果内购成功， 你可以收到一个订单信息，将这些信息上报给游戏服务端，再通过OSPP的支付回调接口，进行发货
     *
     * @param payParams 调起支付 SDK 的必要参数信息
     */
    public static void pay(PayParams payParams) {
        Q1Sdk.sharedInstance().pay(payParams);
    }

    /**
     * 打开一个URL，当你的游戏需要打开落地页或者其他网页的时候,类似于谷歌的自定义页面。
     *
     * @param url ：一个合法的URL地址.
     * @param isSignIn ： true：需要自动登录，,
     *                 false: 无需登录，直接访问页面
     */
    public static void openUrl(String url, boolean isSignIn) {
        // The url and flag are passed unchanged; no URL check happens in this class.
        Q1Sdk.sharedInstance().openUrl(url, isSignIn);
    }

    public static void logout() {
        Q1Sdk.sharedInstance().logout();
    }

    /**
     * 如果游戏游客登录,可以通过Facebook/Google进行绑定账号
     */
    public static void binding() {
        Q1Sdk.sharedInstance().binding();
    }

    public static boolean isEmulator() {
        // Nothing is cached here, so each call asks Q1Sdk again.
        return Q1Sdk.sharedInstance().isEmulator();
    }

    /**
     * 如果你的游戏没有实现对应的回调，那么需要在你的游戏的Launcher Activity实现对应的回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On Android, data may be null when the returning activity sets no result intent; it is
        // forwarded as received, along with both codes.
        Q1Sdk.sharedInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Q1Sdk.sharedInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static Configuration getConfiguration() {
        return Q1Sdk.sharedInstance().getConfiguration();
    }

    public static void requestPermissions(String rationale, String[] permissions, PermissionCallback callback) {
        // Rationale, permission array and callback are handed over as given; when the callback
        // runs is up to Q1Sdk.
        Q1Sdk.sharedInstance().requestPermissions(rationale, permissions, callback);
    }

    public static void setEnvironment(int environment) {
        // The int is forwarded without a range check; which values are valid is decided by Q1Sdk.
        Q1Sdk.sharedInstance().setEnvironment(environment);
    }

    public static boolean hasPermission(String... permissions) {
        // The varargs arrive as one array and are passed on as that array; a call with no
        // arguments passes an empty array.
        return Q1Sdk.sharedInstance().hasPermission(permissions);
    }

    /**
     * 游戏更新开始,如果不需要更新,则不需要调用
     * @param version ：更新文件的版本, 不能为空
     */
    public static void trackUpdateBegin(String version) {
        // The three update methods differ only in which Reporter method they reach; version is
        // forwarded without a check in this class.
        Reporter.getInstance().trackUpdateBegin(version);
    }

    /**
     *  游戏更新结束
     * @param version ：更新文件的版本, 不能为空
     */
    public static void trackUpdateEnd(String version) {
        Reporter.getInstance().trackUpdateEnd(version);
    }

    /**
     *  游戏更新失败
     * @param version ：更新文件的版本, 不能为空
     */
    public static void trackUpdateError(String version) {
        Reporter.getInstance().trackUpdateError(version);
    }

    /**
     * 用户登录帐号，游戏视设备调用。该接口协助OSPP后台获取数据。登录成功之后调用
     * @param eventParams ：用于调整布里的上报数据
     */
    public static void trackUserLogin(EventParams eventParams) {
        Reporter.getInstance().trackUserLogin(eventParams);
    }

    /**
     * 用户登录帐号失败，游戏视设备调用。该接口协助OSPP后台获取数据。失败的时候调用
     * @param eventParams ：用于调整布里的上报数据
     */
    public static void trackUserLoginError(EventParams eventParams) {
        Reporter.getInstance().trackUserLoginError(eventParams);
    }

    /**
     * 用户选择服务器，游戏视设备调用。该接口协助OSPP后台获取数据。
     * @param eventParams ：用于调整布里的上报数据
     */
    public static void trackSelectServer(EventParams eventParams) {
        Reporter.getInstance().trackSelectServer(eventParams);

    }

    /**
     * 创角成功，游戏视设备调用。该接口协助OSPP后台获取数据。
     * @param eventParams ：用于调整布里的上报数据
     */
    public static void trackCreateRole(EventParams eventParams) {
        Reporter.getInstance().trackCreateRole(eventParams);
    }

    /**
     * 游戏启动,游戏视设备调用。该接口协助OSPP后台获取数据。
     * @param eventParams ：用于调整布里的上报数据
     */
    public static void trackStartEvent(EventParams eventParams) {
        Reporter.getInstance().trackStartEvent(eventParams);
    }

    /**
     * 游戏引导，游戏视设备调用。该接口协助OSPP后台获取数据。
     * @param eventParams ：用于调整布里的上报数据
     */
    public static void trackUserEvent(EventParams eventParams) {
        Reporter.getInstance().trackUserEvent(eventParams);
    }

    /**
     * 自定事件，游戏视设备调用。该接口协助OSPP后台获取数据。
     * @param eventName ：事件名称
     * @param eventData: 事件数据
     */
    public static void trackEvent(String eventName, String eventData) {
        // Named trackEvent here, but it calls Reporter.track with the name and data as two
        // strings.
        Reporter.getInstance().track(eventName, eventData);
    }

    /**
     * 角色登录，游戏视设备调用。该接口协助OSPP后台获取数据。
     * @param eventParams ：用于调整布里的上报数据
     */
    public static void trackRoleLogin(EventParams eventParams) {
        // Reporting comes first: if trackRoleLogin throws, setRoleLogin(true) is not reached and
        // the flag on Q1Sdk stays as it was.
        Reporter.getInstance().trackRoleLogin(eventParams);
        // The only track method here that also changes Q1Sdk state; the others touch Reporter
        // alone.
        Q1Sdk.sharedInstance().setRoleLogin(true);
    }

    /**
     * 角色等级提升，游戏视设备调用。该接口协助OSPP后台获取数据。
     * @param eventParams ：用于调整布里的上报数据
     */
    public static void trackLevelUp(EventParams eventParams) {
        Reporter.getInstance().trackLevelUp(eventParams);
    }

    /**
     * 游戏扣费，游戏视设备调用。该接口协助OSPP后台获取数据。
     * 游戏开始扣费的时候调用
     * @param eventParams ：用于调整布里的上报数据
     */
    public static void trackPayBegin(EventParams eventParams) {
        // trackPayBegin marks the start of a charge, and trackPayEnd, trackPayCancel or
        // trackPayError report how it finished; nothing in this class enforces that order.
        Reporter.getInstance().trackPayBegin(eventParams);
    }

    /**
     * 游戏扣费，游戏视设备调用。该接口协助OSPP后台获取数据。
     * 游戏扣费结束的时候调用
     * @param eventParams ：用于调整布里的上报数据
     */
    public static void trackPayEnd(EventParams eventParams) {
        Reporter.getInstance().trackPayEnd(eventParams);
    }

    /**
     * 游戏扣费，游戏视设备调用。该接口协助OSPP后台获取数据。
     * 扣费过程中取消的时候调用
     * @param eventParams ：用于调整布里的上报数据
     */
    public static void trackPayCancel(EventParams eventParams) {
        Reporter.getInstance().trackPayCancel(eventParams);
    }

    /**
     * 游戏扣费，游戏视设备调用。该接口协助OSPP后台获取数据。
     * 扣费过程中错误的时候调用
     * @param eventParams ：用于调整布里的上报数据
     */
    public static void trackPayError(EventParams eventParams) {
        // As with every track method here, the same EventParams instance is handed to Reporter
        // without checks.
        Reporter.getInstance().trackPayError(eventParams);
    }
}
