/*
 * Login-method chooser with a terms-of-service link and buttons for guest, Facebook and Google
 * login. Each login button forwards to one UserManager, which init fetches from Q1Sdk by name.
 * Closing the dialog also reports the login as cancelled.
 */
package com.q1.sdk.abroad.ui;

import android.view.View;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.base.BaseDialog;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.manager.UserManager;
import com.q1.sdk.abroad.util.ConfigUtils;
import com.q1.sdk.abroad.util.Q1Utils;

public class EntryDialog extends BaseDialog {
    @Override
    protected void init() {
        // Hides the back control and shows the close one, so apart from picking a login method,
        // close is the way out, and close reports a cancel.
        shouldShowBack(false);
        shouldShowClose(true);
        title(R.string.hint_choose_login_way);
        final UserManager manager = (UserManager) Q1Sdk.sharedInstance().getManager("userManager");

        // tos
        setOnClickListener(R.id.tv_tos, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Q1Utils.openUrl(ConfigUtils.userProtocolURL());
            }
        });

        setOnClickListener(R.id.ll_guest_login, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manager.guestLogin();
            }
        });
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

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_entry;
    }

    @Override
    protected void close() {
        super.close();
        // Runs after the base class has closed the dialog, so closing without choosing a method
        // tells the login callbacks that login was cancelled.
        CallbackMgr.getInstance().onLoginCancel();
    }
}
