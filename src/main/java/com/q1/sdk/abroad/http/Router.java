/*
 * Turns each request command into a full URL. It picks a host from the command's group and the
 * SDK's current environment, then appends the command's path. Commands fall into five host groups:
 * app-data logs, login, order confirmation, order creation, and everything else, which uses the
 * register hosts. Each group has a debug, production, SA and EA host.
 */
package com.q1.sdk.abroad.http;

import com.q1.sdk.abroad.constants.Environment;
import com.q1.sdk.abroad.core.Q1Sdk;

public class Router {
    private static final String HOST_REGISTER_PRO = "https://passport.vendor.example/mapi.asmx/";
    private static final String HOST_REGISTER_SA = "https://passport-sa.vendor.example/mapi.asmx/";
    private static final String HOST_REGISTER_EA = "https://passport-ea.vendor.example/mapi.asmx/";
    private static final String HOST_REGISTER_DEBUG = "http://passport.4g.vendor.example:800/mapi.asmx/";

    private static final String HOST_ORDER_PRO = "https://pay-yy.vendor.example/payment/";
    private static final String HOST_ORDER_SA = "https://p-m-sa.vendor.example/payment/";
    private static final String HOST_ORDER_EA = "https://p-m-ea.vendor.example/payment/";
    private static final String HOST_ORDER_DEBUG = "http://pay.yy.4g.vendor.example:800/payment/";

    private static final String HOST_LOGIN_PRO = "https://login-hk.vendor.example/mapi.asmx/";
    private static final String HOST_LOGIN_SA = "https://login-sa.vendor.example/mapi.asmx/";
    private static final String HOST_LOGIN_EA = "https://login-ea.vendor.example/mapi.asmx/";
    private static final String HOST_LOGIN_DEBUG = "http://login.4g.vendor.example:800/mapi.asmx/";


    private static final String HOST_APPDATA_PRO = "https://appdata.vendor.example/api/";
    private static final String HOST_APPDATA_SA = "https://appdata-sa.vendor.example/api/";
    private static final String HOST_APPDATA_EA = "https://appdata-ea.vendor.example/api/";
    private static final String HOST_APPDATA_DEBUG = "http://appdata.4g.vendor.example:800/api/";


    private static final String HOST_APPPAYCONFIRM_PRO = "https://paycheck-hk.vendor.example/api/";
    private static final String HOST_APPPAYCONFIRM_SA = "https://paycheck-sa.vendor.example/api/";
    private static final String HOST_APPPAYCONFIRM_EA = "https://paycheck-ea.vendor.example/api/";
    private static final String HOST_APPPAYCONFIRM_DEBUG = "http://api-paycheck.4g.vendor.example:800/api/";


    /**
     * Example: CONFIG in the debug environment falls to the default branch and yields the register
     * debug host followed by MGetConfigData. Every host ends in a slash, so plain concatenation
     * forms the path.
     */
    public static String makeUrl(Cmd cmd) {
        String host = getHost(cmd);
        return host + cmd.getPath();
    }

    // environment: 4 debug, 0 production, 2 SA, 1 EA
    public static String getHost(Cmd cmd){
        // Read on every call, so a change of SDK environment affects the next URL built; nothing
        // is cached here.
        int environment = Q1Sdk.sharedInstance().getEnvironment();
        switch (cmd) {
            // App-data log commands. These, like the login group below, have no fallback: an
            // environment matching none of the four constants breaks out and returns null.
            case LOG_START:
            case LOG_LOGIN:
            case LOG_USER_LEVEL:
            case LOG_PAYMENT:
            case AppSdkCodeSet:
                if (Environment.ENV_DEBUG == environment) {
                    return HOST_APPDATA_DEBUG;
                } else if (Environment.ENV_PRO == environment) {
                    return HOST_APPDATA_PRO;
                } else if (Environment.ENV_SA == environment) {
                    return HOST_APPDATA_SA;
                } else if (Environment.ENV_EA == environment) {
                    return HOST_APPDATA_EA;
                }
                break;
            // Login, binding and token commands share the login hosts.
            case LOGIN:
            case CHECK_BIND:
            case MOpenUserLogOn:
            case MRefreshToken:
            case MGJUserBind:
            case MGJUserLogOn:
                if (Environment.ENV_DEBUG == environment) {
                    return HOST_LOGIN_DEBUG;
                } else if (Environment.ENV_PRO == environment) {
                    return HOST_LOGIN_PRO;
                } else if (Environment.ENV_SA == environment) {
                    return HOST_LOGIN_SA;
                } else if (Environment.ENV_EA == environment) {
                    return HOST_LOGIN_EA;
                }
                break;
            // Order confirmation checks EA before SA. Any environment other than debug, EA or SA
            // gets the production host.
            case HuaWeiOrderConfirm:
            case GoogleOrderConfirm:
            case OneStoreOrderConfirm:
            case AmazonOrderConfirm:
                if (Environment.ENV_DEBUG == environment) {
                    return HOST_APPPAYCONFIRM_DEBUG;
                }else if(Environment.ENV_EA == environment){
                    return HOST_APPPAYCONFIRM_EA;
                }else if(Environment.ENV_SA == environment){
                    return HOST_APPPAYCONFIRM_SA;
                }else {
                    return HOST_APPPAYCONFIRM_PRO;
                }
            // Order creation uses the same fallback to production.
            case OrderAddUrl:
                if (Environment.ENV_DEBUG == environment) {
                    return HOST_ORDER_DEBUG;
                }else if(Environment.ENV_EA == environment){
                    return HOST_ORDER_EA;
                }else if(Environment.ENV_SA == environment){
                    return HOST_ORDER_SA;
                }else {
                    return HOST_ORDER_PRO;
                }
            // Of the current commands only CONFIG reaches this branch. Any command added without
            // its own case also lands here, on the register hosts.
            default:
                if (Environment.ENV_DEBUG == environment) {
                    return HOST_REGISTER_DEBUG;
                } else if (Environment.ENV_EA == environment) {
                    return HOST_REGISTER_EA;
                } else if (Environment.ENV_SA == environment) {
                    return HOST_REGISTER_SA;
                } else {
                    return HOST_REGISTER_PRO;
                }
        }
        // Reached only through the break in the log or login group.
        return null;
    }

    /**
     * Each constant holds a path relative to its group's host. Some include a folder prefix such
     * as AppLog/, which makeUrl appends unchanged.
     */
    public enum Cmd {
        // LoginAccount
        LOGIN("MUserLogOnV2"),
        CHECK_BIND("MCheckUserV2"),


        // Log request
        LOG_START("AppLog/AddAppStartLog"),
        LOG_LOGIN("AppLog/AddAppLoginLog"),
        LOG_USER_LEVEL("AppLog/AddAppUserLevelLog"),
        LOG_PAYMENT("AddAppPayLog"),
        CONFIG("MGetConfigData"),
        MOpenUserLogOn("MOpenUserLogOn"),

        //OrderAdd
        OrderAddUrl("MOrderAdd"),
        AppSdkCodeSet("AppLog/AppSdkCodeSet"),
        MGJUserLogOn("MGJUserLogOn"),

        //OrderConfirm
        GoogleOrderConfirm("GooglePlay/PayOrderConfirm"),
        OneStoreOrderConfirm("OneStore/PayOrderConfirm"),
        AmazonOrderConfirm("Amazon/PayOrderConfirm"),
        HuaWeiOrderConfirm("HuaWei/PayOrderConfirm"),
        MGJUserBind("MGJUserBindMuti"),
        MRefreshToken("MRefreshToken");

        private String path;

        Cmd(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }
}
