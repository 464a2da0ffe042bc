// Stand-in for Login with Amazon (com.amazon.identity.auth.device.api.workflow.RequestContext); not the real SDK.
package com.amazon.identity.auth.device.api.workflow;

import android.content.Context;

import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;

/**
 * Holds the listener that authorization answers go to. The stand-in answers at once inside
 * AuthorizationManager.authorize (there is no browser step to come back from), so onResume has
 * nothing left to deliver.
 */
public class RequestContext {

    private final Context context;
    private AuthorizeListener listener;

    private RequestContext(Context context) {
        this.context = context;
    }

    public static RequestContext create(Context context) {
        return new RequestContext(context);
    }

    public void registerListener(AuthorizeListener listener) {
        this.listener = listener;
    }

    public void onResume() {
    }

    /** Read by the stand-in AuthorizationManager. */
    public Context getContext() {
        return context;
    }

    /** Read by the stand-in AuthorizationManager. */
    public AuthorizeListener getAuthorizeListener() {
        return listener;
    }
}
