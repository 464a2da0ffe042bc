// Stand-in for Login with Amazon (com.amazon.identity.auth.device.api.authorization.AuthCancellation); not the real SDK.
package com.amazon.identity.auth.device.api.authorization;

/** The user cancelled the authorization. */
public class AuthCancellation {

    private final String description;

    AuthCancellation(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "AuthCancellation{" + description + "}";
    }
}
