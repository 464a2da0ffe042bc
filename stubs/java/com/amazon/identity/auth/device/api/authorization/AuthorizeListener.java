// Stand-in for Login with Amazon (com.amazon.identity.auth.device.api.authorization.AuthorizeListener); not the real SDK.
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.AuthError;

/** Receives the answer of AuthorizationManager.authorize. */
public abstract class AuthorizeListener {

    public abstract void onSuccess(AuthorizeResult result);

    public abstract void onError(AuthError error);

    public abstract void onCancel(AuthCancellation cancellation);
}
