// Stand-in for the Facebook SDK's GraphRequest: a /me request answered from the access token
// (id, name, email of the stand-in account) on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(answer(), new GraphResponse()));
    }

    /** The /me fields asked for ("fields", default id,name); null when there is no valid token. */
    private JSONObject answer() {
        if (accessToken.isExpired()) {
            return null;
        }
        String userId = accessToken.getUserId();
        JSONObject me = new JSONObject();
        try {
            for (String field : parameters.getString("fields", "id,name").split(",")) {
                if ("id".equals(field)) {
                    me.put("id", userId);
                } else if ("name".equals(field)) {
                    me.put("name", "Facebook User " + userId.substring(userId.length() - 4));
                } else if ("email".equals(field)) {
                    me.put("email", "fb" + userId + "@facebook.example");
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return me;
    }
}
