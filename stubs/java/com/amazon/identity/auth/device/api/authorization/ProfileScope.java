// Stand-in for Login with Amazon (com.amazon.identity.auth.device.api.authorization.ProfileScope); not the real SDK.
package com.amazon.identity.auth.device.api.authorization;

/** The customer-profile scopes. */
public class ProfileScope implements Scope {

    private final String name;

    private ProfileScope(String name) {
        this.name = name;
    }

    public static Scope userId() {
        return new ProfileScope("profile:user_id");
    }

    public static Scope profile() {
        return new ProfileScope("profile");
    }

    public static Scope postalCode() {
        return new ProfileScope("postal_code");
    }

    @Override
    public String toString() {
        return name;
    }
}
