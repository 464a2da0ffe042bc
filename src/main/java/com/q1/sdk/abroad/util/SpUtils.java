/*
 * Wraps one private SharedPreferences file, "q1sdk.cache", with typed static getters and setters.
 * The file is opened when the class initializes, so Q1Sdk must already have its context before
 * SpUtils is first touched, or class initialization fails. Every write uses apply(), which updates
 * memory at once and saves to disk in the background.
 */
package com.q1.sdk.abroad.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.q1.sdk.abroad.core.Q1Sdk;

import java.util.Set;

public class SpUtils {

    private static final String Q1_SP_NAME = "q1sdk.cache";

    /**
     * Opened once and shared by every method in this class.
     */
    private static SharedPreferences sPreferences =
            Q1Sdk.sharedInstance().getContext().getSharedPreferences(Q1_SP_NAME, Context.MODE_PRIVATE);


    public static void putString(String key, String value) {
        sPreferences.edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        sPreferences.edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        sPreferences.edit().putLong(key, value).apply();
    }

    public static void putStringSet(String key, Set<String> value) {
        sPreferences.edit().putStringSet(key, value).apply();
    }

    public static Set<String> getStringSet(String key) {
        return sPreferences.getStringSet(key, null);
    }

    public static void putBoolean(String key, boolean value) {
        sPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Missing keys read as 0 for int and long, "" for strings, false for booleans and null for
     * string sets.
     */
    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return sPreferences.getInt(key, defValue);
    }

    public static long getLong(String key) {
        return sPreferences.getLong(key, 0);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return sPreferences.getString(key, defaultValue);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return sPreferences.getBoolean(key, defaultValue);
    }

    public static void clear() {
        // Removes every key in this file, including keys written by other callers.
        sPreferences.edit().clear().apply();
    }

}
