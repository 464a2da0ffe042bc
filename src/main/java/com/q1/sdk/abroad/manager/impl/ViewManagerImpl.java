/*
 * Keeps a static stack of SDK dialogs so that only the top one is visible. showDialog dismisses
 * the current top and then pushes and shows the new dialog; back pops the top and re-shows the one
 * below; close dismisses and removes them all. A single loading dialog is created lazily and
 * handled apart from the stack. All stack and dialog work is posted to Task.UI_THREAD_EXECUTOR, so
 * calls may come from any thread but run on the UI thread.
 */
package com.q1.sdk.abroad.manager.impl;

import bolts.Task;

import com.q1.sdk.abroad.base.BaseDialog;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.manager.ViewManager;
import com.q1.sdk.abroad.ui.AutoLoginDialog;
import com.q1.sdk.abroad.ui.EntryDialog;
import com.q1.sdk.abroad.ui.ForceBindingConfirmDialog;
import com.q1.sdk.abroad.ui.ForceBindingHintDialog;
import com.q1.sdk.abroad.ui.HintDialog;
import com.q1.sdk.abroad.ui.KoreaEntryDialog;
import com.q1.sdk.abroad.ui.LoadingDialog;
import com.q1.sdk.abroad.ui.VisitorLoginHintDialog;
import com.q1.sdk.abroad.ui.VisitorPayHintDialog;

import java.util.Stack;
import java.util.concurrent.Callable;

public class ViewManagerImpl implements ViewManager {
    /**
     * The stack is static, so all instances share it; dialogs below the top stay in it after being
     * dismissed, so back can show them again.
     */
    private static Stack<BaseDialog> sDialogs = new Stack<>();
    /**
     * Created on the first showLoading and reused afterwards; it is never pushed onto the dialog
     * stack.
     */
    private static LoadingDialog sLoadingDialog;

    /**
     * show new dialog from top of stack.
     */
    private void showDialog(final BaseDialog dialog) {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {

                // The previous top is only dismissed, not popped, so it stays on the stack under
                // the new dialog.
                if (!sDialogs.isEmpty()) {
                    BaseDialog preDialog = sDialogs.peek();
                    preDialog.dismiss();
                }

                sDialogs.push(dialog);
                dialog.show();

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * stack size is 1, can not go back.
     */
    private boolean canGoBack() {
        // With one dialog or none there is nothing to return to, so back does nothing.
        return sDialogs.size() > 1;
    }

    /**
     * stack top pop, and show new top dialog.
     */
    @Override
    public void back() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                // For example, with the stack [Entry, Hint], back dismisses Hint and re-shows
                // Entry, leaving [Entry].
                if (canGoBack()) {
                    BaseDialog removedDialog = sDialogs.pop();
                    removedDialog.dismiss();

                    BaseDialog newDialog = sDialogs.peek();
                    newDialog.show();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void close() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                // Empties the stack completely, so the next showDialog has no previous dialog to
                // dismiss; the loading dialog is not affected.
                while (!sDialogs.isEmpty()) {
                    BaseDialog dialog = sDialogs.pop();
                    dialog.dismiss();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void showAutoLogin() {
        // Each call builds a new dialog instance, so showing the same kind twice pushes two
        // separate stack entries.
        showDialog(new AutoLoginDialog());
    }

    @Override
    public void showEntry() {
        showDialog(new EntryDialog());
    }

    @Override
    public void showLoading() {
        showLoading("");
    }

    @Override
    public void showLoading(final String message) {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                // The same LoadingDialog instance is shown on every call once it exists.
                if (sLoadingDialog == null) {
                    sLoadingDialog = new LoadingDialog();
                }
                sLoadingDialog.show();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void dismissLoading() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                // The null check covers a dismissLoading call made before any showLoading.
                if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
                    sLoadingDialog.dismiss();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void showLogin() {
    }

    @Override
    public void showVisitorLoginHint() {
        showDialog(new VisitorLoginHintDialog());
    }

    @Override
    public void showVisitorPayHint(PayParams params) {
        showDialog(new VisitorPayHintDialog(params));
    }


    @Override
    public void showCaptchaErrorHint() {
    }

    @Override
    public void showRetrievePwd() {
    }

    @Override
    public void showRetrievePwdConfirm(String account, String phone) {
    }

    @Override
    public void showRetrieveResetPwd(String account, String phone) {
    }

    @Override
    public void showUnableRetrievePwd() {
    }

    @Override
    public void showPrivacyPolicy() {
    }

    @Override
    public void showAccountRegister() {
    }

    @Override
    public void showAccountSetPwd(String account) {
    }

    @Override
    public void showPhoneRegister() {
    }

    @Override
    public void showPhoneRegisterConfirm(String phone) {
    }

    @Override
    public void showPhoneRegisterSetPwd(String phone, String account) {
    }

    @Override
    public void showBindingVerifyPwd(String platform) {
    }

    @Override
    public void showBindingVerifyCaptcha(String platform, String userName, int who) {
    }

    @Override
    public void showBindingSetPwd(String platform) {
    }

    @Override
    public void showBindingOlderUserSetPwd(String platform, String userName) {
    }

    @Override
    public void showBindingSetPwd(String platform, String userName) {
    }

    @Override
    public void showBindingSucceed(String platform, String account) {
    }

    @Override
    public void showPayCenter(PayParams params) {
    }

    @Override
    public void showIdAuth(boolean prelogin) {
    }

    @Override
    public void showHint(String message) {
        // The message is given to a new HintDialog, which goes on the stack like any other dialog,
        // so back returns to the dialog below it.
        showDialog(new HintDialog(message));
    }

    @Override
    public void showKoreaEntry() {
        showDialog(new KoreaEntryDialog());
    }

    @Override
    public void showForceBindingHint(String appId, String token, String userId,
                                     String userType) {
        // The four binding values go into the dialog's constructor; the confirm variant below
        // takes the same four.
        showDialog(new ForceBindingHintDialog(appId, token, userId, userType));
    }

    @Override
    public void showForceBindingConfirm(String appId, String token, String userId,
                                        String userType) {
        showDialog(new ForceBindingConfirmDialog(appId, token, userId, userType));
    }
}
