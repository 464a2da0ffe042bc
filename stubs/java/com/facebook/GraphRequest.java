// Stand-in for the Facebook SDK's GraphRequest: a /me request answered from the access token
// (id, name, email of the stand-in account) on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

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
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = answer();
                Log.i("FacebookStandIn", "GraphRequest /me " + parameters.getString("fields") + " -> " + me);
                if (callback != null) {
                    callback.onCompleted(me, new GraphResponse(me));
                }
            }
        });
    }

    /** The /me fields asked for ("fields", default id,name); null when there is no valid token. */
    private JSONObject answer() {
        if (accessToken == null || accessToken.isExpired()) {
            return null;
        }
        String userId = accessToken.getUserId();
        String fields = parameters.getString("fields", "id,name");
        JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                String f = field.trim();
                if ("id".equals(f)) {
                    me.put("id", userId);
                } else if ("name".equals(f)) {
                    me.put("name", "Facebook User " + userId.substring(userId.length() - 4));
                } else if ("email".equals(f)) {
                    me.put("email", "fb" + userId + "@facebook.example");
                }
            }
        } catch (Exception e) {
            return null;
        }
        return me;
    }
}
