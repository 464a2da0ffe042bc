// Stand-in for the Facebook SDK's ShareDialog: show() starts an activity for result with the
// registered request code; CallbackManager.onActivityResult then gives RESULT_OK with that intent ->
// onSuccess, RESULT_CANCELED -> onCancel, anything else (or CallbackManager.StandIn.failNext) -> onError.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {

    private static final String ACTION_SHARE = "com.facebook.share.STAND_IN_SHARE";

    private final Activity activity;
    /**
     * Stays 0 until registerCallback sets it, so an earlier show() uses request code 0, while the
     * real dialog has a default share request code.
     */
    private int requestCode;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Any non-null content type counts as showable, while the real dialog checks whether a share
     * handler is available.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType != null;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback,
                                 int requestCode) {
        this.requestCode = requestCode;
        ((CallbackManagerImpl) callbackManager).registerCallback(requestCode,
                (resultCode, data) -> onShareResult(resultCode, data, callback));
    }

    /** The share screen gets the content as the extra "content". */
    public void show(ShareContent content) {
        Intent intent = new Intent(ACTION_SHARE);
        intent.setPackage(activity.getPackageName());
        intent.putExtra("content", String.valueOf(content));
        Log.i("FacebookStandIn", "share " + content + " -> startActivityForResult(" + requestCode + ")");
        activity.startActivityForResult(intent, requestCode);
    }

    private static void onShareResult(int resultCode, Intent data, FacebookCallback<Sharer.Result> callback) {
        FacebookException forced = CallbackManager.StandIn.takeError();
        if (forced != null) {
            callback.onError(forced);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode == Activity.RESULT_OK && data != null && ACTION_SHARE.equals(data.getAction())) {
            callback.onSuccess(new Sharer.Result());
        } else {
            callback.onError(new FacebookException("Share failed: result code " + resultCode));
        }
    }
}
