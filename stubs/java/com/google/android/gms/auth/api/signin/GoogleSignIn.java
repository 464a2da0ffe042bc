// Stand-in for Google Play services' GoogleSignIn: the result Intent of a sign-in started with
// GoogleSignInClient.getSignInIntent() gives an account for this app's client id and this device;
// null data (the user backed out) gives ApiException 12501; other data gives ApiException 12500.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignIn {

    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.STAND_IN_SIGN_IN";
    static final String EXTRA_CLIENT_ID = "client_id";
    static final String EXTRA_REQUEST_EMAIL = "request_email";
    static final String EXTRA_DEVICE = "device";

    static volatile GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Integer forced = StandIn.takeFailure();
        if (forced != null) {
            return new Done<>(null, new ApiException(forced, "forced by test"));
        }
        if (data == null) {
            return new Done<>(null, new ApiException(12501, "Sign in cancelled"));
        }
        if (!ACTION_SIGN_IN.equals(data.getAction())) {
            return new Done<>(null, new ApiException(12500, "Sign in failed: not a sign-in result"));
        }
        String clientId = data.getStringExtra(EXTRA_CLIENT_ID);
        String id = new BigInteger(1, sha256(clientId + "|" + data.getStringExtra(EXTRA_DEVICE))).toString().substring(0, 21);
        String email = data.getBooleanExtra(EXTRA_REQUEST_EMAIL, false)
                ? "user" + id.substring(id.length() - 8) + "@gmail.example" : null;
        String idToken = clientId == null ? null : idToken(clientId, id, email);
        signedIn = new GoogleSignInAccount(id, email, idToken);
        return new Done<>(signedIn, null);
    }

    /** A JWT-shaped ID token: audience = the client id, subject = the account id. */
    private static String idToken(String clientId, String id, String email) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("aud", clientId).put("sub", id).putOpt("email", email);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String body = b64("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes()) + "." + b64(payload.toString().getBytes());
        // The third part is a plain SHA-256 hash, not the RS256 signature of Google's ID tokens,
        // so it fails verification against Google's keys.
        return body + "." + b64(sha256(body));
    }

    private static String b64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A task that is already complete, with a result or an ApiException. */
    private static final class Done<T> extends Task<T> {
        private final T result;
        private final ApiException error;

        Done(T result, ApiException error) {
            this.result = result;
            this.error = error;
        }

        @Override
        public boolean isSuccessful() {
            return error == null;
        }

        @Override
        public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
            if (error != null) {
                // A non-matching exceptionType gives ClassCastException here; the real Task throws
                // RuntimeExecutionException.
                throw exceptionType.cast(error);
            }
            return result;
        }
    }

    /**
     * Stand-in control for tests (the one for the Google Play services stand-in): force the next
     * sign-in result to fail, see the signed-in account.
     */
    public static final class StandIn {
        private static Integer nextFailure;

        private StandIn() {
        }

        /** The next getSignedInAccountFromIntent fails with ApiException(statusCode), e.g. 12501 = cancelled. */
        public static synchronized void failNextSignIn(int statusCode) {
            nextFailure = statusCode;
        }

        /** The account of the last successful sign-in, or null (none yet, or signed out). */
        public static GoogleSignInAccount signedInAccount() {
            return signedIn;
        }

        /** Back to the start: no forced failure, nobody signed in. */
        public static synchronized void reset() {
            nextFailure = null;
            signedIn = null;
        }

        static synchronized Integer takeFailure() {
            Integer failure = nextFailure;
            nextFailure = null;
            return failure;
        }
    }
}
