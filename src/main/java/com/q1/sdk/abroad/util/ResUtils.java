/*
 * Looks up resources in the SDK context's own package by name at run time. get resolves a name and
 * type to an id, and getStringValue turns a name into its text, returning the name itself when the
 * lookup fails.
 */
package com.q1.sdk.abroad.util;

import android.content.Context;
import android.content.res.Resources;

import com.q1.sdk.abroad.core.Q1Sdk;

/**
 * 资源工具类
 */

public final class ResUtils {


    public static int getString(String name) {
        return get(name, "string");
    }

    public static String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public static String getStringValue(String name) {
        try {
            return Q1Sdk.sharedInstance().getContext().getString(getString(name));
        } catch (Exception e) {
            LogUtils.e("getStringValue " + name + " exception");
        }
        return name;
    }

    public static int getDrawable(String name) {
        return get(name, "drawable");
    }


    private static int get(String name, String type) {
        Context ctx = Q1Sdk.sharedInstance().getContext();
        // An unmatched name gives id 0, which the later getString call rejects.
        return getResources().getIdentifier(name, type, ctx.getPackageName());
    }


    private static Resources getResources() {
        return Q1Sdk.sharedInstance().getContext().getResources();
    }
}
