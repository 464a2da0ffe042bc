/*
 * Opens a URL in the SDK's WebActivity, launched from the activity held by Q1Sdk, with the title
 * bar shown or hidden as the caller chooses.
 */
package com.q1.sdk.abroad.manager.impl;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.manager.WebViewManager;
import com.q1.sdk.abroad.webview.WebActivity;

public class WebViewManagerImpl implements WebViewManager {

    @Override
    public void openUrl(String url, boolean showTitle) {
        WebActivity.launch(Q1Sdk.sharedInstance().getActivity(), url, showTitle);
    }

    @Override
    public void openUrl(String url) {
        // The one-argument form always shows the title.
        WebActivity.launch(Q1Sdk.sharedInstance().getActivity(), url, true);
    }
}
