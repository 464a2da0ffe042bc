// Stand-in for the Adjust SDK (v4) log level enum; only the constant the SDK code uses.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
