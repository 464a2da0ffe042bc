package com.q1.sdk.abroad.manager;

import com.q1.sdk.abroad.entity.PayParams;

/**
 * Manage page-related operations, some operations require uniform processing
 */
public interface ViewManager {
    /**
     * Close the current page and return（Soft key or top bar left icons）
     */
    void back();

    /**
     * Close all Q1 pages
     */
    void close();

    /**
     * Show loading without showing any prompt
     */
    void showLoading();

    /**
     * Show loading while displaying the prompt text
     *
     * @param message prompt information
     */
    void showLoading(String message);

    /**
     * To cancel loading page
     */
    void dismissLoading();

    /**
     * When the login is failed, do the same for display page, that is, set the prompt text.
     *
     * @param message prompt information
     */
    void showHint(String message);

    /**
     * Show privacy policy page
     */
    void showPrivacyPolicy();

    /**
     * Show Korea main page
     */
    void showKoreaEntry();

    /**
     * Show main page
     */
    void showEntry();

    /**
     * Show login page.
     */
    void showLogin();

    /**
     * Show automatic login page
     */
    void showAutoLogin();

    /**
     * Show identity page
     *
     * @param isKr need verify ID info for korea
     */
    void showIdAuth(boolean isKr);

    /**
     * Show payment page
     *
     * @param payParams payment parameters
     */
    void showPayCenter(PayParams payParams);

    /**
     * Show account registration page
     */
    void showAccountRegister();

    /**
     * Show mobile phone registration page
     */
    void showPhoneRegister();

    /**
     * Show account reset page
     */
    void showRetrievePwd();

    /**
     * Show binding account for upgrade confirmation page
     */
    void showBindingVerifyPwd(String binding);

    /**
     * Show account registration set password page
     *
     * @param account account
     */
    void showAccountSetPwd(String account);

    /**
     * Show mobile phone registration confirm page
     *
     * @param phone phone number
     */
    void showPhoneRegisterConfirm(String phone);

    /**
     * Show mobile phone registration set password page
     *
     * @param phone    phone number
     * @param captcha captcha code
     */
    void showPhoneRegisterSetPwd(String phone, String captcha);

    /**
     * Show cannot reset password page
     */
    void showUnableRetrievePwd();

    /**
     * Show reset password confirm page
     *
     * @param account      account
     * @param authCaptcha captcha code
     */
    void showRetrievePwdConfirm(String account, String authCaptcha);

    /**
     * Show reset password page
     *
     * @param account account
     * @param captcha captcha code
     */
    void showRetrieveResetPwd(String account, String captcha);

    /**
     * Show binding upgrade captcha page
     *  @param account account
     * @param type    binding type
     * @param bindAuthCaptchaType      scene type
     */
    void showBindingVerifyCaptcha(String account, String type, int bindAuthCaptchaType);

    /**
     * Show binding upgrade set password page
     *
     * @param account account
     */
    void showBindingSetPwd(String account);

    /**
     * Show binding upgrade set password page
     *
     * @param account account
     * @param token token
     */
    void showBindingSetPwd(String account, String token);
    /**
     * show bind success page
     *
     * @param account account
     * @param type    binding type
     */
    void showBindingSucceed(String account, String type);

    /**
     * Show binding and upgrading to set new password page
     *
     * @param oldPassword old password
     * @param newPassword new password
     */
    void showBindingOlderUserSetPwd(String oldPassword, String newPassword);

    /**
     * Show a forced binding page
     *
     * @param appId    app id of the platform being bound
     * @param token    platform token
     * @param userId   platform user id
     * @param userType platform user type
     */
    void showForceBindingConfirm(String appId, String token, String userId, String userType);

    /**
     * Show the forced binding hint page. It takes the same four values as showForceBindingConfirm:
     * the app id of the platform being bound, the platform token, the platform user id and the
     * platform user type.
     */
    void showForceBindingHint(String appId, String token, String userId, String userType);

    /**
     * Show visitor login tips
     */
    void showVisitorLoginHint();

    /**
     * Show visitor pay tips
     */
    void showVisitorPayHint(PayParams payParams);

    /**
     * Show error prompts for captcha
     */
    void showCaptchaErrorHint();
}
