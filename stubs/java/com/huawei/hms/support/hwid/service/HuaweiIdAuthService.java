// Stand-in for the Huawei account kit (com.huawei.hms.support.hwid.service.HuaweiIdAuthService); not the real SDK.
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;

/** Obtained from HuaweiIdAuthManager.getService; signing out clears the signed-in account. */
public interface HuaweiIdAuthService {

    Intent getSignInIntent();

    Task<Void> signOut();
}
