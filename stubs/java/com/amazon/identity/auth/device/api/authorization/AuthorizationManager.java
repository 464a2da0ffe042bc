// Stand-in for Login with Amazon (com.amazon.identity.auth.device.api.authorization.AuthorizationManager); not the real SDK.
package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;
import android.provider.Settings;

import com.amazon.device.iap.PurchasingService;
import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;
import com.amazon.identity.auth.device.api.workflow.RequestContext;

import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Scanner;

/**
 * Login with Amazon. authorize answers at once, on the caller's thread, to the listener
 * registered on the request's RequestContext: onSuccess with the customer of this device (ids and
 * token made from the app's api_key.txt asset, its package and Settings.Secure.ANDROID_ID), or
 * onError when PurchasingService.StandIn.loginResult says so. signOut forgets the customer.
 */
public class AuthorizationManager {

    private AuthorizationManager() {
    }

    public static void authorize(AuthorizeRequest request) {
        RequestContext requestContext = request.requestContext;
        AuthorizeListener listener = requestContext.getAuthorizeListener();
        if (PurchasingService.StandIn.loginResult == PurchasingService.StandIn.LOGIN_ERROR) {
            listener.onError(new AuthError("authorization failed"));
            return;
        }
        Context context = requestContext.getContext();
        // An empty or unreadable key still signs in here; Login with Amazon rejects an invalid
        // key.
        String clientId = "amzn1.application-oa2-client." + sha256(apiKey(context) + "|" + context.getPackageName()).substring(0, 32);
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String userId = "amzn1.account." + sha256(clientId + "|" + device).substring(0, 28).toUpperCase();
        String shortId = userId.substring(userId.length() - 8).toLowerCase();
        User user = new User(userId, "customer-" + shortId + "@example.com", "Amazon Customer " + shortId);
        String accessToken = "Atza|" + sha256(clientId + "|" + userId + "|access");
        PurchasingService.StandIn.signedInUserId = userId;
        listener.onSuccess(new AuthorizeResult(user, "amzn://" + context.getPackageName(), clientId, accessToken));
    }

    /**
     * Ignores context and answers at once; Login with Amazon answers asynchronously.
     */
    public static void signOut(Context context, Listener<Void, AuthError> listener) {
        PurchasingService.StandIn.signedInUserId = null;
        listener.onSuccess(null);
    }

    /** The app's assets/api_key.txt, which the real library needs; empty if it cannot be read. */
    private static String apiKey(Context context) {
        try (InputStream in = context.getAssets().open("api_key.txt");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next().trim() : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static String sha256(String text) {
        try {
            return String.format("%064x", new BigInteger(1,
                    MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
