/*
 * Static shortcuts that forward each call to the ViewManager held by the Q1Sdk singleton. The
 * manager is looked up through Q1Sdk on every call rather than stored here. These methods add no
 * checks of their own, so the SDK must hold a ViewManager before any of them is called.
 */
package com.q1.sdk.abroad.util;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.manager.ViewManager;

public class ViewManagerUtils {

    public static void back() {
        getViewManager().back();
    }

    public static void close() {
        getViewManager().close();
    }

    public static void showAutoLogin() {
        getViewManager().showAutoLogin();
    }

    public static void showEntry() {
        getViewManager().showEntry();
    }

    public static void showLoading() {
        getViewManager().showLoading();
    }

    public static void showLoading(String message) {
        getViewManager().showLoading(message);
    }

    public static void dismissLoading() {
        getViewManager().dismissLoading();
    }

    public static void showBinding() {
        // Shows the same visitor login hint as showVisitorLoginHint; no separate binding screen is
        // called.
        getViewManager().showVisitorLoginHint();
    }

    public static void showHint(String message) {
        getViewManager().showHint(message);
    }

    public static void showVisitorLoginHint() {
        getViewManager().showVisitorLoginHint();
    }

    public static void showVisitorPayHint(PayParams params) {
        getViewManager().showVisitorPayHint(params);
    }

    private static ViewManager getViewManager() {
        return Q1Sdk.sharedInstance().getViewManager();
    }

    public static void showKoreaEntry() {
        getViewManager().showKoreaEntry();
    }

    public static void showForceBindingHint(String appId, String token, String userId, String userType) {
        // The four values reach the force-binding hint unchanged; showForceBindingConfirm forwards
        // the same four.
        getViewManager().showForceBindingHint(appId, token, userId, userType);
    }

    public static void showForceBindingConfirm(String appId, String token, String userId, String userType) {
        getViewManager().showForceBindingConfirm(appId, token, userId, userType);
    }
}
