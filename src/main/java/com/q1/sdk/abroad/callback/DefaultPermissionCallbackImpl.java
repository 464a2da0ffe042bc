/*
 * A PermissionCallback that ignores every result; PermissionCallbackImpl falls back to it when
 * given null.
 */
package com.q1.sdk.abroad.callback;

import java.util.List;

public class DefaultPermissionCallbackImpl implements PermissionCallback {

    @Override
    public void onPermissionsGranted(List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(List<String> perms) {

    }

    @Override
    public void onPermissionsPermanentlyDenied(List<String> deniedPerms) {

    }
}
