/*
 * Options set at SDK start-up: logging, environment, vest and privacy-policy flags, forced
 * binding, toast display, login and pay types, and a Callback. Instances come only from the nested
 * Builder. Its constructor creates the config with its defaults, each of its methods writes one
 * option, and build logs and returns that same object. Because build hands out the object and not
 * a copy, builder calls after build still change it. The public setters also allow later changes.
 */
package com.q1.sdk.abroad.entity;

import com.q1.sdk.abroad.callback.Callback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.constants.Environment;
import com.q1.sdk.abroad.util.LogUtils;

/**
 * <p>初始化的时候允许设置的SDK配置
 *
 */
public class SdkConfig {

    /**默认不输出LOG日志*/
    private boolean mLogcat = false;
    /** 平台环境，取值0-5，默认4 */
    private int mEnvironment = Environment.ENV_DEBUG;
    private boolean mIsVest = false;
    /**
     * Has no initializer, so it starts false by the language default.
     */
    private boolean mNeedPrivacyPolicy;//默认不需要
    private boolean mNeedToutiao = false;//默认不需要
    private boolean mCanForceBinding = false;//默认不允许登录时绑定账号
    private boolean mNeedShowToast = true;//默认需要显示toast

    /**
     * Defaults come from CommConstants, and neither the setters nor the builder methods check that
     * a given login or pay type is one of them.
     */
    private int mLoginType = CommConstants.LOGIN_TYPE_DEFAULT;
    /**
     * 支付类型
     */
    private int mPayType = CommConstants.PAY_TYPE_GOOGLE;

    /**
     * Stays null unless a callback is given; this class never checks it.
     */
    private Callback mCallback;

    /**
     * Private, so configs are made only through Builder.
     */
    private  SdkConfig(){

    }

    /**
     * Leaves out mCallback, so the line logged by build never shows it.
     */
    @Override
    public String toString() {
        return "SdkConfig{" +
                "mLogcat=" + mLogcat +
                ", mEnvironment=" + mEnvironment +
                ", mIsVest=" + mIsVest +
                ", mNeedPrivacyPolicy=" + mNeedPrivacyPolicy +
                ", mNeedToutiao=" + mNeedToutiao +
                ", mCanForceBinding=" + mCanForceBinding +
                ", mNeedShowToast=" + mNeedShowToast +
                ", mLoginType=" + mLoginType +
                ", mPayType=" + mPayType +
                '}';
    }

    public boolean isNeedShowToast() {
        return mNeedShowToast;
    }

    public void setNeedShowToast(boolean needShowToast) {
        this.mNeedShowToast = needShowToast;
    }

    public boolean isCanForceBinding() {
        return mCanForceBinding;
    }

    public void setCanForceBinding(boolean canForceBinding) {
        this.mCanForceBinding = canForceBinding;
    }

    public int getPayType() {
        return mPayType;
    }

    public void setPayType(int payType) {
        this.mPayType = payType;
    }

    public int getLoginType() {
        return mLoginType;
    }

    public void setLoginType(int loginType) {
        this.mLoginType = loginType;
    }

    public boolean isNeedToutiao() {
        return mNeedToutiao;
    }

    public void setNeedToutiao(boolean needToutiao) {
        this.mNeedToutiao = needToutiao;
    }

    public boolean isNeedPrivacyPolicy() {
        return mNeedPrivacyPolicy;
    }

    public void setNeedPrivacyPolicy(boolean isNeedPrivacyPolicy) {
        mNeedPrivacyPolicy = isNeedPrivacyPolicy;
    }

    public boolean isVest() {
        return mIsVest;
    }

    public void setVest(boolean vest) {
        this.mIsVest = vest;
    }

    public Callback getCallback() {
        return mCallback;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public boolean isLogcat() {
        return mLogcat;
    }

    public void setLogcat(boolean isLogcat) {
        this.mLogcat = isLogcat;
    }

    public int getEnvironment() {
        return mEnvironment;
    }

    public void setEnvironment(int environment) {
        // Values outside 0 to 5 are dropped without notice and the old environment is kept. For
        // example, setEnvironment(7) leaves the default ENV_DEBUG in place.
        if (environment < 0 || environment > 5){
            return;
        }
        mEnvironment = environment;
    }



    public static class Builder{

        /**
         * One config per builder, created in the constructor. Every call to build returns this
         * same instance.
         */
        SdkConfig mConfig;
        public Builder(){
            mConfig = new SdkConfig();
        }
        public Builder canForceBinding(boolean flag){
            mConfig.setCanForceBinding(flag);
            return this;
        }
        public Builder loginType(int loginType){
            mConfig.setLoginType(loginType);
            return this;
        }
        public Builder payType(int payType){
            mConfig.setPayType(payType);
            return this;
        }
        public Builder logcat(boolean isLogcat){
            mConfig.setLogcat(isLogcat);
            return this;
        }
        public Builder environment(int environment){
            // set directly, without the range check of setEnvironment
            mConfig.mEnvironment = environment;
            return this;
        }
        public Builder showToast(boolean isShowToast){
            mConfig.setNeedShowToast(isShowToast);
            return this;
        }
        public Builder callback(Callback callback){
            mConfig.setCallback(callback);
            return this;
        }
        public Builder isNeedPrivacyPolicy(boolean needPrivacyPolicy){
            mConfig.setNeedPrivacyPolicy(needPrivacyPolicy);
            return this;
        }
        public Builder isVest(boolean isVest){
            mConfig.setVest(isVest);
            return this;
        }
        public Builder needToutiao(boolean needToutiao){
            mConfig.setNeedToutiao(needToutiao);
            return this;
        }
        public SdkConfig build(){
            // Logs the config through its toString before returning it.
            LogUtils.d(mConfig);
            return mConfig;
        }

    }
}
