// Stand-in for the Huawei HMS task API (com.huawei.hmf.tasks.OnSuccessListener); not the real SDK.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
