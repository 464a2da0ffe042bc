// Stand-in for the Huawei account kit (com.huawei.hms.support.hwid.service.HuaweiIdAuthService); not the real SDK.
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

/** Obtained from HuaweiIdAuthManager.getService; signing out clears the signed-in account. */
public interface HuaweiIdAuthService {

    Intent getSignInIntent();

    /**
     * Returns nothing here, while the real kit's signOut returns a Task.
     */
    void signOut();
}
