/*
 * Plain transparent, untitled Android dialog shown over the SDK's current activity as a loading
 * indicator.
 */
package com.q1.sdk.abroad.ui;

import android.app.Dialog;
import android.view.Window;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.core.Q1Sdk;

public class LoadingDialog extends Dialog {

    public LoadingDialog() {
        super(Q1Sdk.sharedInstance().getActivity());
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Has to come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        // The back key may dismiss it, but touches outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
    }
}
