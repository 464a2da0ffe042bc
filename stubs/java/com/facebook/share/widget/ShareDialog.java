// Stand-in for the Facebook SDK's ShareDialog: show() starts an activity for result with the
// registered request code; CallbackManager.onActivityResult then gives RESULT_OK with that intent ->
// onSuccess, RESULT_CANCELED -> onCancel, anything else (or CallbackManager.StandIn.failNext) -> onError.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {

    private static final String TAG = "FacebookStandIn";
    private static final String ACTION_SHARE = "com.facebook.share.STAND_IN_SHARE";
    private static final String EXTRA_CONTENT = "content";

    private final Activity activity;
    private int requestCode = 0xface + 1;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType != null;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback,
                                 int requestCode) {
        this.requestCode = requestCode;
        this.callback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(requestCode, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                onShareResult(resultCode, data, callback);
                return true;
            }
        });
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(ACTION_SHARE);
        intent.setPackage(activity.getPackageName());
        intent.putExtra(EXTRA_CONTENT, String.valueOf(content));
        Log.i(TAG, "share " + content + " -> startActivityForResult(" + requestCode + ")");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(new FacebookException("Share failed: " + e.getMessage()));
            }
        }
    }

    private static void onShareResult(int resultCode, Intent data, FacebookCallback<Sharer.Result> callback) {
        FacebookException forced = CallbackManager.StandIn.takeError();
        if (forced != null) {
            Log.i(TAG, "share error (forced): " + forced.getMessage());
            callback.onError(forced);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Log.i(TAG, "share cancelled");
            callback.onCancel();
        } else if (resultCode == Activity.RESULT_OK && data != null && ACTION_SHARE.equals(data.getAction())) {
            Sharer.Result result = new Sharer.Result(String.valueOf(System.currentTimeMillis()));
            Log.i(TAG, "share success: " + data.getStringExtra(EXTRA_CONTENT) + " " + result);
            callback.onSuccess(result);
        } else {
            Log.i(TAG, "share error: result " + resultCode + ", data " + data);
            callback.onError(new FacebookException("Share failed: result code " + resultCode));
        }
    }
}
