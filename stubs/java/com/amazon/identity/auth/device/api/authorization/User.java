// Stand-in for Login with Amazon (com.amazon.identity.auth.device.api.authorization.User); not the real SDK.
package com.amazon.identity.auth.device.api.authorization;

/** The signed-in Amazon customer's profile. */
public class User {

    private final String userId;
    private final String userEmail;
    private final String userName;

    User(String userId, String userEmail, String userName) {
        this.userId = userId;
        this.userEmail = userEmail;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserName() {
        return userName;
    }
}
