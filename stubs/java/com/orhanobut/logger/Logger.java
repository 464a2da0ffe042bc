// Stand-in for Orhanobut Logger: hands each message straight on to android.util.Log.
package com.orhanobut.logger;

import android.util.Log;

import java.util.Arrays;

public final class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void d(Object object) {
        Log.d(TAG, text(object));
    }

    public static void e(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void w(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void i(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    private static String text(Object object) {
        if (object instanceof Object[]) {
            return Arrays.deepToString((Object[]) object);
        }
        return String.valueOf(object);
    }

    /** Arguments, when given, are filled in with String.format; a lone message is used as is. */
    private static String format(String message, Object... args) {
        if (args == null || args.length == 0 || message == null) {
            return String.valueOf(message);
        }
        return String.format(message, args);
    }
}
