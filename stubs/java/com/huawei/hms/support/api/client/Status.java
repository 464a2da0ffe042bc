// Stand-in for Huawei HMS (com.huawei.hms.support.api.client.Status); not the real SDK.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/**
 * Status code and message of an HMS call. A status "has a resolution" when it carries a screen
 * to show (payment): startResolutionForResult starts that Intent with
 * {@code activity.startActivityForResult(intent, requestCode)} (the real kit uses a
 * PendingIntent), and the screen's answer travels back in the same Intent's extras.
 */
public class Status {

    private final int statusCode;
    private final String errorString;
    private final Intent resolution;

    /** Stand-in's own constructor; resolution may be null. */
    public Status(int statusCode, String errorString, Intent resolution) {
        this.statusCode = statusCode;
        this.errorString = errorString;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorString() {
        return errorString;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        activity.startActivityForResult(resolution, requestCode);
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", statusMessage=" + errorString
                + ", resolution=" + (resolution != null) + "}";
    }
}
