// Stand-in for the Huawei HMS task API (com.huawei.hmf.tasks.OnFailureListener); not the real SDK.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
