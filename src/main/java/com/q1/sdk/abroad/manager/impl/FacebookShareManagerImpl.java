/*
 * Shares a link or a single bitmap photo through the Facebook share dialog and reports the outcome
 * to the caller's ShareCallback. Each share call stores the callback and builds a new dialog. That
 * dialog is tied to the SDK's current activity and to the one CallbackManager made in the
 * constructor, and it shows content only when canShow allows. The result arrives later: the host
 * must pass activity results to onActivityResult, which forwards request code 200 to the
 * CallbackManager, which then runs the registered success, cancel or error handler.
 */
package com.q1.sdk.abroad.manager.impl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.q1.sdk.abroad.callback.ShareCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.manager.ShareManager;
import com.q1.sdk.abroad.util.LogUtils;

/**
 * Facebook分享
 */
public class FacebookShareManagerImpl implements ShareManager {
    /**
     * Created once and shared by every dialog built in getShareDialog, so one forwarding point
     * serves all shares.
     */
    private CallbackManager mCallbackManager;
    /**
     * Replaced on each share call; the handlers read this field when a result arrives, so they
     * notify the most recently stored callback.
     */
    private ShareCallback mCallback;

    /**
     * Passed to registerCallback; onActivityResult forwards only results carrying this same value.
     */
    private final int REQUEST_CODE_FB_SHARE = 200;

    public FacebookShareManagerImpl() {
        mCallbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void shareUrl(String url, ShareCallback callback) {
        // Stored before the dialog is shown so it is already set when any handler runs.
        mCallback = callback;
        ShareDialog shareDialog = getShareDialog();
        // When the dialog cannot show, nothing happens and the callback is never called.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .build();
            shareDialog.show(content);
        }
    }

    @Override
    public void shareImage(Bitmap bitmap, ShareCallback callback) {
        mCallback = callback;
        ShareDialog shareDialog = getShareDialog();
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build();

            // Wraps the single photo in photo content, the type the dialog shows for image shares.
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();

            shareDialog.show(content);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallbackManager == null) {
            return;
        }

        // Only the share request code reaches the CallbackManager; results for any other request
        // code are ignored here.
        switch (requestCode) {
            case REQUEST_CODE_FB_SHARE:
                mCallbackManager.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }

    }

    private ShareDialog getShareDialog() {

        ShareDialog shareDialog = new ShareDialog(Q1Sdk.sharedInstance().getActivity());
        // Each handler first notifies the caller, then records a tracking event, then logs.
        shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                mCallback.onSuccess();
                ReportHelper.track("fb_share_suc");
                LogUtils.d("facebookShare:  onSuccess    postId = ");

            }

            @Override
            public void onCancel() {
                mCallback.onCancel();
                ReportHelper.track("fb_share_cancel");
                LogUtils.d("facebookShare: onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                String msg = error.getMessage();
                mCallback.onFailed(msg);
                // The error message travels with the tracking event as its "msg" parameter.
                ReportHelper.track("fb_share_fail", ParamsHelper.createParams("msg", error.getMessage()));
                LogUtils.d("facebookShare: onError, " + msg);
            }
        }, REQUEST_CODE_FB_SHARE);
        return shareDialog;
    }

}
