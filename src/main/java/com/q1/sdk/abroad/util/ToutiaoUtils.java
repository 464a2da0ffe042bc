/*
 * Exposes pause, resume, register, login and purchase hooks whose bodies are all empty, so every
 * call returns with no effect.
 */
package com.q1.sdk.abroad.util;

public class ToutiaoUtils {

    private static void getToutiaoManager() {
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static void setRegister(String method, boolean success) {
    }

    public static void setLogin(boolean success) {
    }

    public static void setPurchase(int amount) {
    }
}
