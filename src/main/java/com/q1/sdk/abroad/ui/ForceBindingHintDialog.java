/*
 * Reminder step before forced binding. Confirm opens the code confirmation dialog through
 * ViewManagerUtils and hands on the app id, token, user id and user type this dialog was built
 * with. Cancel closes the view.
 */
package com.q1.sdk.abroad.ui;

import android.view.View;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.base.BaseDialog;
import com.q1.sdk.abroad.util.ViewManagerUtils;

public class ForceBindingHintDialog extends BaseDialog {
    /**
     * These four values are never read here except to pass them on unchanged to the confirmation
     * dialog.
     */
    private String mAppId;
    private String mToken;
    private String mUserId;
    private String mUserType;

    public ForceBindingHintDialog(String appId, String token, String userId, String userType) {
        mAppId = appId;
        mToken = token;
        mUserId = userId;
        mUserType = userType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_force_binding_hint;
    }

    @Override
    protected void init() {
        title(R.string.str_reminder);
        setOnClickListener(R.id.btn_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewManagerUtils.showForceBindingConfirm(mAppId, mToken, mUserId, mUserType);
            }
        });

        setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewManagerUtils.close();
            }
        });
    }
}
