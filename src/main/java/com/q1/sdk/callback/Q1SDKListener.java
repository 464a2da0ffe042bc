/*
 * Base listener whose methods are empty, so subclasses override only what they need.
 */
package com.q1.sdk.callback;

public abstract class Q1SDKListener {

    public void onAuthSuccess(int type){

    }

    public void sdkChange(int sSdkChange){

    }

    public void onAuthFail(){

    }
}
