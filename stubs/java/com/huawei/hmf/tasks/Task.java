// Stand-in for the Huawei HMS task API (com.huawei.hmf.tasks.Task); not the real SDK.
package com.huawei.hmf.tasks;

/**
 * A finished task: it holds either a result or an exception. The stand-ins only hand out tasks
 * that are already complete, so a listener is called as soon as it is added (on the caller's
 * thread). Stand-ins create one with {@code new Task<X>(result, null) {}}.
 */
public abstract class Task<TResult> {

    private final TResult result;
    private final Exception exception;

    /** Stand-in's own constructor: exception == null means success. */
    protected Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        if (isSuccessful()) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (!isSuccessful()) {
            listener.onFailure(exception);
        }
        return this;
    }
}
