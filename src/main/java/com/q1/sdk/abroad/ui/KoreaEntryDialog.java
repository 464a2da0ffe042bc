/*
 * Login chooser offering only Facebook and Google, plus the terms link; both buttons call one
 * UserManager fetched from Q1Sdk. Unlike EntryDialog, it sets neither back nor close visibility
 * and does not override close, so closing it reports no cancel.
 */
package com.q1.sdk.abroad.ui;

import android.view.View;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.base.BaseDialog;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.manager.UserManager;
import com.q1.sdk.abroad.util.ConfigUtils;
import com.q1.sdk.abroad.util.Q1Utils;

public class KoreaEntryDialog extends BaseDialog {
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_korea_entry;
    }

    @Override
    protected void init() {
        title(R.string.hint_choose_login_way);
        // tos
        setOnClickListener(R.id.tv_tos, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Q1Utils.openUrl(ConfigUtils.userProtocolURL());
            }
        });

        // Both login listeners below capture this single instance.
        final UserManager manager = (UserManager) Q1Sdk.sharedInstance().getManager("userManager");
        setOnClickListener(R.id.ll_fb_login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.facebookLogin();
            }
        });
        setOnClickListener(R.id.ll_google_login, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manager.googleLogin();
            }
        });
    }
}
