/*
 * Holds the outcome of one HttpExecutor call: the status code, the body text, the parameter map,
 * the base URL, the URL actually requested and the method name. HttpExecutor puts -10 or -1 in
 * mResponseCode when the request threw, so a negative code means the call did not complete
 * normally.
 */
package com.q1.sdk.abroad.http;

import java.util.Map;

public class HttpResp {

    private int mResponseCode;
    private String mBody;
    /**
     * The constructor stores the caller's map reference, not a copy, so later changes to that map
     * show here.
     */
    private Map<String, Object> mParams;
    private String mUrl;

    /**
     * For GET this includes the encoded query string; for POST it equals mUrl.
     */
    private String mRealUrl;
    /**
     * HttpExecutor sets this to "get" or "post", in lower case.
     */
    private String mMethod;

    public HttpResp(int responseCode, String body, Map<String, Object> params, String url, String realUrl, String method) {
        this.mResponseCode = responseCode;
        this.mBody = body;
        this.mParams = params;
        this.mUrl = url;
        this.mRealUrl = realUrl;
        this.mMethod = method;
    }

    public String getRealUrl() {
        return mRealUrl;
    }

    public void setRealUrl(String realUrl) {
        this.mRealUrl = realUrl;
    }

    public String getMethod() {
        return mMethod;
    }

    public void setMethod(String method) {
        this.mMethod = method;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public void setResponseCode(int responseCode) {
        this.mResponseCode = responseCode;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        this.mBody = body;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    public void setParams(Map<String, Object> params) {
        this.mParams = params;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}
