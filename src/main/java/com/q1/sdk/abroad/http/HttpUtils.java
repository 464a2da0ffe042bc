/*
 * Sends SDK requests over HTTP and hands parsed results to callbacks; any non-200 status is
 * retried up to three more times. The asynchronous get and the callback post chain Bolts tasks:
 * get checks connectivity on the UI thread, both run the request on a background executor, and
 * both deliver the outcome back on the UI thread. The synchronous post runs on one shared
 * single-thread executor and blocks its caller until done. The callback overloads read the entity
 * type from the callback's generic declaration, so a callback must be a concrete subclass or
 * implementation that names its type argument.
 */
package com.q1.sdk.abroad.http;

import bolts.CancellationTokenSource;
import bolts.Continuation;
import bolts.Task;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.RequestCallback;
import com.q1.sdk.abroad.entity.BaseRespEntity;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.ToastUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class HttpUtils {

    /**
     * Parameter key that get fills in only when the caller's map does not already have it.
     */
    private static final String KEY_SDK_VERSION = "sdk_version";

    /**
     * Builds the URL for the environment current at call time and stores the command on the
     * callback before delegating. This overload takes a DefaultRequestCallback because that is the
     * type given the command.
     */
    public static <T extends BaseRespEntity> void get(Router.Cmd cmd,
                                                      final Map<String, Object> params,
                                                      final DefaultRequestCallback<T> callback,
                                                      final CancellationTokenSource source) {
        String url = Router.makeUrl(cmd);
        callback.setCmd(cmd);
        get(url, params, callback, source);
    }

    public static <T extends BaseRespEntity> void get(final String url,
                                                      final Map<String, Object> params,
                                                      final RequestCallback<T> callback,
                                                      final CancellationTokenSource source) {
        // Writes into the caller's map, so params must be non-null and modifiable; an sdk_version
        // already present is kept.
        putSdkVersionIfAbsent(params);
        // Taken before the connectivity step, so the logged time spans the whole chain, retries
        // included.
        final long start = System.currentTimeMillis();
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                // Runs on the UI thread because it shows a toast. Cancelling the source stops the
                // network step below, which is registered with the same token.
                if (!Q1Utils.connected()) {
                    ToastUtils.showTips(R.string.hint_network_unconnected);
                    source.cancel();
                    callback.onStart();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR, source.getToken()).onSuccess(new Continuation<Void, HttpResp>() {
            @Override
            public HttpResp then(Task<Void> task) {
                HttpResp httpResp = HttpExecutor.doGet(url, params);
                // One first attempt plus up to three retries, so at most four requests; retriesLeft
                // ends at 0 when every attempt failed, which is what gets logged.
                int retriesLeft = 3;
                while (httpResp.getResponseCode() != HttpURLConnection.HTTP_OK && retriesLeft > 0) {
                    retriesLeft--;
                    httpResp = HttpExecutor.doGet(url, params);
                }
                LogUtils.logHttpResp(retriesLeft, httpResp, start);
                return httpResp;
            }
        }, Task.BACKGROUND_EXECUTOR, source.getToken()).continueWith(new Continuation<HttpResp, Void>() {
            @Override
            public Void then(Task<HttpResp> task) throws Exception {
                // continueWith, unlike onSuccess, runs this block on the UI thread even when an
                // earlier step failed or was cancelled.
                HttpResp httpResp = task.getResult();
                if (httpResp.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    Type type;
                    // For a DefaultRequestCallback the type comes from its generic superclass, as
                    // in an anonymous new DefaultRequestCallback<X>(){}; for other callbacks it
                    // comes from the first implemented interface. A raw or non-generic declaration
                    // makes the ParameterizedType cast throw.
                    if (callback instanceof DefaultRequestCallback) {
                        ParameterizedType parameterizedType = (ParameterizedType) callback.getClass().getGenericSuperclass();
                        type = parameterizedType.getActualTypeArguments()[0];
                    } else {
                        ParameterizedType parameterizedType = (ParameterizedType) callback.getClass().getGenericInterfaces()[0];
                        type = parameterizedType.getActualTypeArguments()[0];
                    }
                    T t = GsonUtils.toBean(httpResp.getBody(), type);
                    // A body code of 1 means success. Any other code goes to onError together with
                    // the body's message, even though HTTP returned 200.
                    if (t.getCode() == 1) {
                        callback.onSuccess(t);
                    } else {
                        callback.onError(t.getCode(), t.getMessage());
                    }
                } else {
                    // Reached only when all attempts failed; the last HTTP status is reported with
                    // a fixed message.
                    callback.onError(httpResp.getResponseCode(), "Server error");
                }
                // Called after whichever of onSuccess or onError ran.
                callback.onFinish();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * A single thread, so synchronous posts from all callers run one at a time in submission
     * order.
     */
    private static Executor sExecutor = Executors.newSingleThreadExecutor();

    /**
     * Blocks the same way the URL overload does; the host depends on the environment at call time.
     */
    public static HttpResp post(final Router.Cmd cmd, final Map<String, Object> params) {
        String url = Router.makeUrl(cmd);
        return post(url, params);
    }

    /**
     * Uses the same three-retry rule on sExecutor and waits for it. It returns the final HttpResp
     * whatever its status, so callers must check the response code themselves.
     */
    public static HttpResp post(final String url, final Map<String, Object> params) {
        final long start = System.currentTimeMillis();
        Task<HttpResp> task = Task.call(new Callable<HttpResp>() {
            @Override
            public HttpResp call() {
                HttpResp httpResp = HttpExecutor.doPost(url, params);
                int retriesLeft = 3;
                while (httpResp.getResponseCode() != HttpURLConnection.HTTP_OK && retriesLeft > 0) {
                    retriesLeft--;
                    httpResp = HttpExecutor.doPost(url, params);
                }
                // Goes through the report logger, which takes no retry count, unlike the callback
                // paths.
                LogUtils.logReportResp(start, httpResp);
                return httpResp;
            }
        }, sExecutor);
        try {
            task.waitForCompletion();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return task.getResult();
    }

    /**
     * The asynchronous POST counterpart of get. It adds no sdk_version and does not store the
     * command on the callback, and its connectivity check runs on the calling thread rather than
     * the UI executor.
     */
    public static <T extends BaseRespEntity> void post(final Router.Cmd cmd,
                                                       final Map<String, Object> params,
                                                       final RequestCallback<T> callback,
                                                       final CancellationTokenSource source) {
        if (!Q1Utils.connected()) {
            ToastUtils.showTips(R.string.hint_network_unconnected);
            source.cancel();
        }
        final String url = Router.makeUrl(cmd);
        final long start = System.currentTimeMillis();
        Task.call(new Callable<HttpResp>() {
            @Override
            public HttpResp call() {
                HttpResp httpResp = HttpExecutor.doPost(url, params);
                int retriesLeft = 3;
                while (httpResp.getResponseCode() != HttpURLConnection.HTTP_OK && retriesLeft > 0) {
                    retriesLeft--;
                    httpResp = HttpExecutor.doPost(url, params);
                }
                LogUtils.logHttpResp(retriesLeft, httpResp, start);
                return httpResp;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<HttpResp, Void>() {
            @Override
            public Void then(Task<HttpResp> task) {
                // Result handling matches get: the entity type comes from the callback's generic
                // declaration, code 1 is success, a non-200 status is reported as Server error,
                // and onFinish comes last.
                HttpResp httpResp = task.getResult();
                if (httpResp.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    Type type;
                    if (callback instanceof DefaultRequestCallback) {
                        ParameterizedType parameterizedType = (ParameterizedType) callback.getClass().getGenericSuperclass();
                        type = parameterizedType.getActualTypeArguments()[0];
                    } else {
                        ParameterizedType parameterizedType = (ParameterizedType) callback.getClass().getGenericInterfaces()[0];
                        type = parameterizedType.getActualTypeArguments()[0];
                    }

                    T t = GsonUtils.toBean(httpResp.getBody(), type);
                    if (t.getCode() == 1) {
                        callback.onSuccess(t);
                    } else {
                        callback.onError(t.getCode(), t.getMessage());
                    }
                } else {
                    callback.onError(httpResp.getResponseCode(), "Server error");
                }
                callback.onFinish();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Throws if params is null or unmodifiable; a value the caller already supplied is left
     * unchanged.
     */
    private static void putSdkVersionIfAbsent(Map<String, Object> params) {
        if (!params.containsKey(KEY_SDK_VERSION)) {
            params.put(KEY_SDK_VERSION, "2.5.1");
        }
    }
}
