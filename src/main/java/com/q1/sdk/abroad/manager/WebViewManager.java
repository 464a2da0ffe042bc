package com.q1.sdk.abroad.manager;

/**
 * Opens a url in a web page. The two-argument form also decides whether the title is shown.
 */
public interface WebViewManager {

    /**
     * open url
     *
     * @param url url
     */
    void openUrl(String url);

    /**
     * open url
     *
     * @param url       url
     * @param showTitle whether to show the title
     */
    void openUrl(String url, boolean showTitle);
}
