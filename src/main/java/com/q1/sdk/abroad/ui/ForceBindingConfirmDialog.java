/*
 * Asks the user to retype a random four-digit code before a forced account binding is sent. init
 * shows the generated code next to a code input view. When the input is complete and matches,
 * HttpHelper.binding is called with the force flag true and a DefaultBindingCallbackImpl built
 * from the four constructor values. A mismatch shows an invalid-code tip instead.
 */
package com.q1.sdk.abroad.ui;

import android.widget.TextView;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.base.BaseDialog;
import com.q1.sdk.abroad.callback.DefaultBindingCallbackImpl;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.util.ToastUtils;
import com.q1.sdk.abroad.widget.VerificationCodeView;

import java.util.Random;

public class ForceBindingConfirmDialog extends BaseDialog {
    private VerificationCodeView mCodeView;
    private TextView mCodeTv;
    private String mCode;
    private String mAppId;
    private String mToken;
    private String mUserId;
    private String mUserType;

    public ForceBindingConfirmDialog(String appId, String token, String userId, String userType) {
        mAppId = appId;
        mToken = token;
        mUserId = userId;
        mUserType = userType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_force_binding_confirm;
    }

    @Override
    protected void init() {
        title(R.string.str_reminder);
        mCodeView = findViewById(R.id.view_verification_code);
        mCodeTv = findViewById(R.id.tv_verification_code);
        mCode = generateCode();
        mCodeTv.setText(mCode);
        mCodeView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String code) {
                // Exact string comparison, so the typed text has to equal the shown digits
                // character for character.
                if (mCode.equals(code)) {
                    HttpHelper.binding(mAppId, mToken, mUserId, mUserType, true, new DefaultBindingCallbackImpl(mAppId, mToken, mUserId, mUserType), getSource());
                } else {
                    ToastUtils.showTips(R.string.hint_invalid_verify_code);
                }
            }
        });
    }

    // four-digit code the user has to type back
    private String generateCode() {
        Random random = new Random();
        // nextInt(8999) yields 0 to 8998, so adding 1000 gives 1000 to 9998; for example, a draw
        // of 234 produces 1234.
        int code = random.nextInt(8999) + 1000;
        return code + "";
    }
}
