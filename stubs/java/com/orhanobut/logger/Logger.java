// Stand-in for Orhanobut Logger: hands each message straight on to android.util.Log (the SDK code
// passes no format arguments).
package com.orhanobut.logger;

import android.util.Log;

public final class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void d(Object object) {
        Log.d(TAG, String.valueOf(object));
    }

    /**
     * args are ignored, whereas Orhanobut Logger formats them into the message.
     */
    public static void e(String message, Object... args) {
        Log.e(TAG, message);
    }

    public static void w(String message, Object... args) {
        Log.w(TAG, message);
    }

    public static void i(String message, Object... args) {
        Log.i(TAG, message);
    }
}
