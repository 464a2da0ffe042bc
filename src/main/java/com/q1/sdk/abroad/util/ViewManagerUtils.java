package com.q1.sdk.abroad.util;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.manager.ViewManager;

/**
 * Static forwards to the ViewManager held by the Q1Sdk singleton.
 */
public class ViewManagerUtils {

    public static void back() {
        getViewManger().back();
    }

    public static void close() {
        getViewManger().close();
    }

    public static void showAutoLogin() {
        getViewManger().showAutoLogin();
    }

    public static void showEntry() {
        getViewManger().showEntry();
    }

    public static void showLoading() {
        getViewManger().showLoading();
    }

    public static void showLoading(String message) {
        getViewManger().showLoading(message);
    }

    public static void dismissLoading() {
        getViewManger().dismissLoading();
    }

    /**
     * Shows the same visitor login hint as showVisitorLoginHint.
     */
    public static void showBinding() {
        getViewManger().showVisitorLoginHint();
    }

    public static void showHint(String message) {
        getViewManger().showHint(message);
    }

    public static void showVisitorLoginHint() {
        getViewManger().showVisitorLoginHint();
    }

    public static void showVisitorPayHint(PayParams params) {
        getViewManger().showVisitorPayHint(params);
    }

    private static ViewManager getViewManger() {
        // Fetched on each call, so calls follow whichever manager the SDK holds at that moment.
        return Q1Sdk.sharedInstance().getViewManager();
    }

    public static void showKoreaEntry() {
        getViewManger().showKoreaEntry();
    }

    public static void showForceBindingHint(String title, String desc, String btnConfim, String btnCancel) {
        getViewManger().showForceBindingHint(title, desc, btnConfim, btnCancel);
    }

    public static void showForceBindingConfirm(String content, String oldToken, String newToken, String appId) {
        getViewManger().showForceBindingConfirm(content, oldToken, newToken, appId);
    }
}
