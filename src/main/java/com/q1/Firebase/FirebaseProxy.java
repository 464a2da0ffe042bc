/*
 * Static helpers that log Firebase Analytics events and read the Firebase instance-ID token.
 * InitSdk creates the shared fA instance from UnityPlayer.currentActivity and must run before
 * LogEvent, which otherwise only writes a debug log. LogEvent turns a JSON object string into a
 * Bundle of event parameters.
 */
package com.q1.Firebase;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.unity3d.player.UnityPlayer;

import java.util.Iterator;

import org.json.JSONObject;

public class FirebaseProxy {
	
	/**
	 * -1 is the initial value; nothing changes it.
	 */
	static int googleValid = -1;
	static FirebaseAnalytics fA;
	
	private static final String TAG = "FirebaseProxy";

	/**
	 * 初始化
	 */
	public static void InitSdk()
	{
		// Repeated calls keep the first instance.
		if(fA == null)
		{
			// Obtain the FirebaseAnalytics instance.
			fA = FirebaseAnalytics.getInstance(UnityPlayer.currentActivity);
		}
	}

	public static void CheckGoogleState() {
	}
	
	/**
	 * 打点
	 */
	public static void LogEvent(String event, String jsonArgs) {
		if (fA != null) {
			try {
				// Add items to a bundle.
				JSONObject json = new JSONObject(jsonArgs);
				Iterator<String> it = json.keys();
				Bundle bundle = new Bundle();
				while (it.hasNext()) {
					String key = it.next();
					String value = json.getString(key);
					// getString returns numbers as text too, so any numeric-looking text is stored
					// as a double: "3" becomes 3.0 while "gold" stays a string.
					if (TryParseDouble(value)) {
						bundle.putDouble(key, Double.parseDouble(value));
					} else {
						bundle.putString(key, value);
					}
				}
				fA.logEvent(event, bundle);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.d(TAG, "LogEvent: fa == null");
		}
	}

    public static boolean TryParseDouble(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

	public static String GetToken(){
        String token = "";
        // If getToken throws, the empty string set above is returned.
        try {
            token = FirebaseInstanceId.getInstance().getToken();
        }
        catch (Exception ex){
            Log.e(TAG, "GetToken: error" );
        }

        return  token;
	}
}
