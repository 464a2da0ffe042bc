/*
 * Receives permission results, with permanent denials kept apart from ordinary denials.
 */
package com.q1.sdk.abroad.callback;

import java.util.List;

public interface PermissionCallback {

    void onPermissionsGranted(List<String> perms);

    void onPermissionsDenied(List<String> perms);

    void onPermissionsPermanentlyDenied(List<String> deniedPerms);
}
