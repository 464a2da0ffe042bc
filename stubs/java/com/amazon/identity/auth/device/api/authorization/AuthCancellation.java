// Stand-in for Login with Amazon (com.amazon.identity.auth.device.api.authorization.AuthCancellation); not the real SDK.
package com.amazon.identity.auth.device.api.authorization;

/** The user cancelled the authorization (the stand-in's users never do). */
public class AuthCancellation {

    private AuthCancellation() {
    }
}
