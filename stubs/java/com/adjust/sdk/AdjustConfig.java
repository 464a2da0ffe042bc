// Stand-in for the Adjust SDK (v4) AdjustConfig: holds what the SDK code sets on it.
package com.adjust.sdk;

import android.content.Context;

/**
 * Token and environment go unchecked, unlike Adjust.
 */
public class AdjustConfig {

    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final String appToken;
    final String environment;
    double delayStart;
    LogLevel logLevel;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    /** Seconds the real SDK holds back its first sends; the stand-in only records the value. */
    public void setDelayStart(double delayStart) {
        this.delayStart = delayStart;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }
}
