/*
 * Shows a URL in a full-screen WebView. launch packs the URL and the title flag into the intent
 * and onCreate reads them back. onCreate stacks an optional title bar above the WebView, and the
 * bar's close button finishes the activity. The back key walks the page history before leaving.
 */
package com.q1.sdk.abroad.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.q1.sdk.abroad.widget.TitleView;

/**
 * Shows a web page in a WebView, under the SDK's title bar when the caller asks for it.
 */
public class WebActivity extends Activity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_SHOW_TITLE = "show_title";

    private WebView mWebView;

    public static void launch(Activity activity, String url, boolean showTitle) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_SHOW_TITLE, showTitle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // A missing extra defaults to showing the title, although launch always sets it.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_TITLE, true)) {
            TitleView titleView = new TitleView(this);
            titleView.showBack(false);
            titleView.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            root.addView(titleView);
        }
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, links the page follows load inside this WebView instead
        // of being handed to another app.
        mWebView.setWebViewClient(new WebViewClient());
        // A height of 0 with a weight of 1 lets the WebView fill all the space the title bar
        // leaves.
        root.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the pages visited in this WebView first; only with no history left
        // does it close the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
