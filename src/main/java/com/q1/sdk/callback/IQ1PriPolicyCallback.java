package com.q1.sdk.callback;

/**
 *  玩家对隐私政策的同意回调。
 */
public interface IQ1PriPolicyCallback {

    /**
     * 玩家同意隐私政策.
     */
    void onAgreed();

    /**
     * 玩家拒绝隐私政策.
     */
    void onRefused();
}
