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

    /** Set by the Unity player when its activity starts; tests set it themselves. */
    public static Activity currentActivity;

    /**
     * Stand-in control for tests: every UnitySendMessage in order, as
     * {"gameObject": ..., "method": ..., "message": ...} (the message as the string sent).
     * Tests may clear() it.
     */
    public static final List<JSONObject> MESSAGES = new CopyOnWriteArrayList<JSONObject>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        try {
            MESSAGES.add(new JSONObject().put("gameObject", gameObject).put("method", methodName).put("message", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Log.d("UnityPlayer", "UnitySendMessage " + gameObject + "." + methodName + " " + message);
    }
}
