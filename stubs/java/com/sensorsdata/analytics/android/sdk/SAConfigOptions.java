// Stand-in for the SensorsData SDK's SAConfigOptions: only holds the server URL it is given.
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {

    final String serverUrl;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
