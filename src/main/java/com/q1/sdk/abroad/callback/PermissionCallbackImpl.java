/*
 * Adapts EasyPermissions results to the SDK's PermissionCallback, using a do-nothing default when
 * none is given, and splits denials into permanent and ordinary ones.
 */
package com.q1.sdk.abroad.callback;

import com.q1.sdk.abroad.core.Q1Sdk;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionCallbackImpl implements EasyPermissions.PermissionCallbacks {

    private final PermissionCallback mCallback;

    public PermissionCallbackImpl(PermissionCallback callback) {
        if (callback == null) {
            mCallback = new DefaultPermissionCallbackImpl();
        } else {
            mCallback = callback;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        mCallback.onPermissionsGranted(perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        List<String> permanentlyDenied = new ArrayList<>();
        List<String> denied = new ArrayList<>();

        // Each permission is checked alone because the library call answers for a whole list. For
        // denied A and B with only A permanent, the callback gets permanently denied [A], then
        // denied [B].
        for (String permission : perms) {
            List<String> singlePermission = new ArrayList<>();
            singlePermission.add(permission);
            if (EasyPermissions.somePermissionPermanentlyDenied(Q1Sdk.sharedInstance().getActivity(), singlePermission)) {
                permanentlyDenied.add(permission);

            } else {
                denied.add(permission);
            }

        }

        // Empty groups are skipped, so a denial produces one or both calls, with the permanent one
        // first.
        if (permanentlyDenied.size() > 0) {
            mCallback.onPermissionsPermanentlyDenied(permanentlyDenied);
        }

        if (denied.size() > 0) {
            mCallback.onPermissionsDenied(denied);
        }
    }
}
