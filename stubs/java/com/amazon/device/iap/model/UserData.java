// Stand-in for Amazon In-App Purchasing (com.amazon.device.iap.model.UserData); not the real SDK.
package com.amazon.device.iap.model;

/** The Appstore user. */
public class UserData {

    private final String userId;

    /** Stand-in's own constructor. */
    public UserData(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
