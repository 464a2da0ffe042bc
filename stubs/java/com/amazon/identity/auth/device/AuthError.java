// Stand-in for Login with Amazon (com.amazon.identity.auth.device.AuthError); not the real SDK.
package com.amazon.identity.auth.device;

/** A failed Login with Amazon call. */
public class AuthError extends Exception {

    /** Stand-in's own constructor. */
    public AuthError(String message) {
        super(message);
    }
}
