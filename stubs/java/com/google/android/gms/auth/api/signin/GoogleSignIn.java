// Stand-in for Google Play services' GoogleSignIn: the result Intent of a sign-in started with
// GoogleSignInClient.getSignInIntent() gives an account for this app's client id and this device;
// null data (the user backed out) gives ApiException 12501; other data gives ApiException 12500.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONObject;

public class GoogleSignIn {

    static final String TAG = "GoogleStandIn";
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
            return failed(forced, "forced by test");
        }
        if (data == null) {
            return failed(12501, "Sign in cancelled");
        }
        if (!ACTION_SIGN_IN.equals(data.getAction())) {
            return failed(12500, "Sign in failed: not a sign-in result");
        }
        String clientId = data.getStringExtra(EXTRA_CLIENT_ID);
        String device = data.getStringExtra(EXTRA_DEVICE);
        String id = new BigInteger(1, sha256("google|" + clientId + "|" + device)).toString().substring(0, 21);
        String email = data.getBooleanExtra(EXTRA_REQUEST_EMAIL, false)
                ? "user" + id.substring(id.length() - 8) + "@gmail.example" : null;
        String idToken = clientId == null ? null : idToken(clientId, id, email);
        GoogleSignInAccount account = new GoogleSignInAccount(id, email, idToken);
        signedIn = account;
        Log.i(TAG, "sign-in success: " + account);
        return new Done<>(account, null);
    }

    /** A JWT-shaped ID token: audience = the client id, subject = the account id. */
    private static String idToken(String clientId, String id, String email) {
        long now = System.currentTimeMillis() / 1000;
        JSONObject payload = new JSONObject();
        try {
            payload.put("iss", "https://accounts.google.com");
            payload.put("aud", clientId);
            payload.put("sub", id);
            if (email != null) {
                payload.put("email", email);
            }
            payload.put("iat", now);
            payload.put("exp", now + 3600);
        } catch (Exception ignored) {
        }
        String body = b64("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes()) + "." + b64(payload.toString().getBytes());
        return body + "." + b64(sha256(body));
    }

    private static Task<GoogleSignInAccount> failed(int statusCode, String message) {
        Log.i(TAG, "sign-in failed: " + statusCode + " " + message);
        return new Done<>(null, new ApiException(statusCode, message));
    }

    private static String b64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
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
            if (error == null) {
                return result;
            }
            if (exceptionType.isInstance(error)) {
                throw exceptionType.cast(error);
            }
            throw new IllegalStateException(error);
        }
    }

    /**
     * Stand-in control for tests (the one for the Google Play services stand-in): force the next
     * sign-in result to fail, make Play services look unavailable, see the signed-in account.
     */
    public static final class StandIn {
        private static Integer nextFailure;
        private static int playServicesStatus = ConnectionResult.SUCCESS;

        private StandIn() {
        }

        /** The next getSignedInAccountFromIntent fails with ApiException(statusCode), e.g. 12501 = cancelled. */
        public static synchronized void failNextSignIn(int statusCode) {
            nextFailure = statusCode;
        }

        /** What GoogleApiAvailability.isGooglePlayServicesAvailable answers (default SUCCESS = 0). */
        public static synchronized void setPlayServicesStatus(int status) {
            playServicesStatus = status;
        }

        /** The status set above. Used by GoogleApiAvailability. */
        public static synchronized int playServicesStatus() {
            return playServicesStatus;
        }

        /** The account of the last successful sign-in, or null (none yet, or signed out). */
        public static GoogleSignInAccount signedInAccount() {
            return signedIn;
        }

        /** Back to the start: no forced failure, Play services available, nobody signed in. */
        public static synchronized void reset() {
            nextFailure = null;
            playServicesStatus = ConnectionResult.SUCCESS;
            signedIn = null;
        }

        static synchronized Integer takeFailure() {
            Integer failure = nextFailure;
            nextFailure = null;
            return failure;
        }
    }
}
