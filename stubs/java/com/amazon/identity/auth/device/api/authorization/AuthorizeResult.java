// Stand-in for Login with Amazon (com.amazon.identity.auth.device.api.authorization.AuthorizeResult); not the real SDK.
package com.amazon.identity.auth.device.api.authorization;

/** A successful authorization: the customer, the access token and the client it was made for. */
public class AuthorizeResult {

    private final User user;
    private final String redirectUri;
    private final String clientId;
    private final String accessToken;

    AuthorizeResult(User user, String redirectUri, String clientId, String accessToken) {
        this.user = user;
        this.redirectUri = redirectUri;
        this.clientId = clientId;
        this.accessToken = accessToken;
    }

    public User getUser() {
        return user;
    }

    public String getRedirectURI() {
        return redirectUri;
    }

    public String getClientId() {
        return clientId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
