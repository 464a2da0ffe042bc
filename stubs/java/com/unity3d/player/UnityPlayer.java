// Stand-in for Unity's com.unity3d.player.UnityPlayer: the current activity field, and
// UnitySendMessage, which logs each message and keeps it in MESSAGES instead of reaching a game.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {

    private static final String TAG = "UnityPlayer";

    /** Set by the Unity player when its activity starts; tests set it themselves. */
    public static Activity currentActivity;

    /**
     * Stand-in control for tests: every UnitySendMessage in order, as
     * {"gameObject": ..., "method": ..., "message": ...} (the message as the string sent).
     * Tests may clear() it.
     */
    public static final List<JSONObject> MESSAGES = new CopyOnWriteArrayList<JSONObject>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("gameObject", gameObject);
            entry.put("method", methodName);
            entry.put("message", message);
        } catch (JSONException e) {
            Log.w(TAG, "cannot keep message: " + e.getMessage());
        }
        MESSAGES.add(entry);
        Log.d(TAG, "UnitySendMessage " + gameObject + "." + methodName + " " + message);
    }
}
