/*
 * Two-field settings holder passed to IReporter.init; either field may be left null.
 */
package com.q1.sdk.abroad.report;

public class InitConfig {
    public String appId;
    public String serverUrl;
}
