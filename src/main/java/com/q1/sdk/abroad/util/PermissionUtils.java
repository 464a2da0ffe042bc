/*
 * Permission checks go through EasyPermissions. hasPermission uses the Q1Sdk context, so that
 * context must already be set, while hasPermissions takes the caller's context. The private
 * constructor blocks instantiation.
 */
package com.q1.sdk.abroad.util;

import android.content.Context;

import com.q1.sdk.abroad.core.Q1Sdk;

import pub.devrel.easypermissions.EasyPermissions;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean hasPermissions(Context context, String... perms) {
        return EasyPermissions.hasPermissions(context, perms);
    }

    public static boolean hasPermission(String permission) {
        return EasyPermissions.hasPermissions(Q1Sdk.sharedInstance().getContext(), permission);
    }

}
