/*
 * Shows short toasts only when the SDK config enables them. It reuses one Toast created on first
 * use, so a new message replaces the previous text instead of queuing another toast.
 */
package com.q1.sdk.abroad.util;

import android.widget.Toast;

import com.q1.sdk.abroad.core.Q1Sdk;

public class ToastUtils {

    private static Toast sToast;

    public static void showTips(int resId) {
        if (!Q1Sdk.sharedInstance().getConfig().isNeedShowToast()) {
            return;
        }
        Toast toast = getToast();
        toast.setText(resId);
        toast.show();
    }

    public static void showTips(String message) {
        if (!Q1Sdk.sharedInstance().getConfig().isNeedShowToast()) {
            return;
        }
        Toast toast = getToast();
        toast.setText(message);
        toast.show();
    }

    private static Toast getToast() {
        if (sToast == null) {
            // Built from the activity that is current at first use and kept for every later toast.
            sToast = Toast.makeText(Q1Sdk.sharedInstance().getActivity(), "", Toast.LENGTH_SHORT);
        }
        return sToast;
    }
}
