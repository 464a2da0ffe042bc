// Stand-in for Firebase's (deprecated) FirebaseInstanceId: an instance id and token made from this
// device's build.
package com.google.firebase.iid;

import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token;

    private FirebaseInstanceId() {
        String device = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.FINGERPRINT;
        String id = b64(sha256("iid|" + device)).substring(0, 11);
        token = id + ":APA91b" + b64(sha256("token|" + id + "|" + device)) + b64(sha256("more|" + id));
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        Log.i("FirebaseStandIn", "getToken -> " + token);
        return token;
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
}
