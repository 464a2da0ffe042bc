/*
 * Shows a welcome dialog for the saved account, which logs that account in by itself unless the
 * user switches account first. init fills the welcome text from AccountUtils. It wires the switch
 * button to close the view and then run logout followed by login on the shared UserManager. It
 * also starts a countdown timer that relabels that same button on each tick. When the timer
 * finishes, it closes the view and reports the stored user to CallbackMgr as a session login.
 */
package com.q1.sdk.abroad.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.base.BaseDialog;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.MyCountDownTimer;
import com.q1.sdk.abroad.manager.UserManager;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.ResUtils;
import com.q1.sdk.abroad.util.ViewManagerUtils;

public class AutoLoginDialog extends BaseDialog {
    /**
     * Created and started in init; kept in a field so the timer object stays referenced after init
     * returns.
     */
    private MyCountDownTimer mTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_auto_login;
    }

    @Override
    protected void init() {
        // welcome text
        TextView tv_account = findViewById(R.id.tv_account);
        String account = AccountUtils.getUserId();
        String accountStr = ResUtils.getString(R.string.placeholder_welcome, account);
        tv_account.setText(accountStr);

        // switch account button
        final Button btn = findViewById(R.id.btn_switch);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewManagerUtils.close();
                UserManager manager = (UserManager) Q1Sdk.sharedInstance().getManager("userManager");
                manager.logout();
                manager.login();
            }
        });

        // countdown, then log in automatically
        mTimer = new MyCountDownTimer(3050L, 1000L, this) {
            @Override
            protected void tick(String secondsLeft) {
                btn.setText(ResUtils.getString(R.string.str_change_account_format, secondsLeft));
            }

            @Override
            protected void finish() {
                ViewManagerUtils.close();
                // Reports the stored user as logged in with the session login type.
                CallbackMgr.getInstance().onLoginSucceed(AccountUtils.getUserInfo(), CommConstants.LOGIN_BY_SESSION);
            }
        };
        mTimer.start();
    }
}
