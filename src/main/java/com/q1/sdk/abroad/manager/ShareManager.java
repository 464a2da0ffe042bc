/*
 * Declares sharing of a URL or a bitmap image, each reporting through the given ShareCallback.
 */
package com.q1.sdk.abroad.manager;

import android.graphics.Bitmap;

import com.q1.sdk.abroad.callback.ShareCallback;

/**
 * 分享管理器
 */

public interface ShareManager extends Resultable {
    void shareUrl(String url, ShareCallback shareCallback);

    void shareImage(Bitmap bitmap, ShareCallback shareCallback);

}
