/*
 * Shows a message given at construction under a fixed literal title, with a single confirm button.
 * Confirm and the close control both return to the previous view rather than closing, because
 * close is overridden to call back.
 */
package com.q1.sdk.abroad.ui;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.base.BaseDialog;
import com.q1.sdk.abroad.util.ViewManagerUtils;

public class HintDialog extends BaseDialog {
    private String mHint;

    public HintDialog(String hint) {
        mHint = hint;
    }

    @Override
    protected void init() {
        // No back control is shown, so the user leaves through confirm or close.
        shouldShowBack(false);
        title("提示");
        ((TextView) findViewById(R.id.tv_hint)).setText(mHint);
        setOnClickListener(R.id.btn_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewManagerUtils.back();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_hint;
    }

    @Override
    protected void close() {
        back();
    }
}
