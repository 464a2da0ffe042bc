/*
 * Acts as a game's host activity: it starts the SDK in onCreate, forwards each lifecycle,
 * activity-result and permission-result call to Q1SDKWrapper after the platform's own handling,
 * and implements the login, payment and binding callbacks by printing what arrives. All output
 * goes through print, which also keeps the latest line in sLast so that a caller on another thread
 * can poll for it.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.q1.sdk.callback.IQ1BindingCallback;
import com.q1.sdk.callback.IQ1SdkLoginCallback;
import com.q1.sdk.callback.IQ1SdkPayCallback;
import com.q1.sdk.callback.Q1UserInfo;
import com.q1.support.Q1SDKWrapper;

/**
 * The game's side of the SDK, as a Unity game plays it: it starts the SDK, forwards its lifecycle
 * and results, and prints what the SDK hands back.
 */
public class GameActivity extends Activity implements IQ1SdkLoginCallback, IQ1SdkPayCallback, IQ1BindingCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value init returns is printed first, so the output shows the start-up result before
        // any callback line.
        print("init: " + Q1SDKWrapper.init(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Q1SDKWrapper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Q1SDKWrapper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Q1SDKWrapper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Q1SDKWrapper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Q1SDKWrapper.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Q1SDKWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Q1SDKWrapper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onLogin(Q1UserInfo userInfo) {
        print("onLogin: userId=" + userInfo.getUserId() + " session=" + userInfo.getSession() + " pid=" + userInfo.getPid());
    }

    @Override
    public void onError(int code, String message) {
        print("login onError: " + code + " " + message);
    }

    @Override
    public void onResponse(int code, String message) {
        print("pay onResponse: " + code + " " + message);
    }

    @Override
    public void onErrorResponse(int code, String message) {
        print("pay onErrorResponse: " + code + " " + message);
    }

    @Override
    public void onSuccess(Q1UserInfo userInfo) {
        print("binding onSuccess: userId=" + userInfo.getUserId());
    }

    @Override
    public void hasBound() {
        print("binding hasBound");
    }

    /**
     * There are two onError methods: this one-string form belongs to the binding callback and the
     * int-and-string form belongs to the login callback. Their printed prefixes tell the two
     * apart.
     */
    @Override
    public void onError(String msg) {
        print("binding onError: " + msg);
    }

    /** The last thing the game received, for the example run to wait on. */
    static volatile String sLast = "";

    /**
     * Stores the line before printing it. sLast is volatile, so a thread polling it sees the
     * newest value, as the example run does when it waits for a line starting with "pay ".
     */
    static void print(String line) {
        sLast = line;
        System.out.println("[game] " + line);
    }
}
