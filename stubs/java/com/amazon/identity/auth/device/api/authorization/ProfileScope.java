// Stand-in for Login with Amazon (com.amazon.identity.auth.device.api.authorization.ProfileScope); not the real SDK.
package com.amazon.identity.auth.device.api.authorization;

/** The customer-profile scopes. */
public class ProfileScope implements Scope {

    private ProfileScope() {
    }

    public static Scope userId() {
        return new ProfileScope();
    }

    public static Scope profile() {
        return new ProfileScope();
    }

    public static Scope postalCode() {
        return new ProfileScope();
    }
}
