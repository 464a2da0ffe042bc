/*
 * Reminder dialog that holds the PayParams it was built with; init only sets the reminder title
 * and hides both the back and close controls.
 */
package com.q1.sdk.abroad.ui;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.base.BaseDialog;
import com.q1.sdk.abroad.entity.PayParams;

public class VisitorPayHintDialog extends BaseDialog {
    private final PayParams mPayParams;

    public VisitorPayHintDialog(PayParams params) {
        mPayParams = params;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void init() {
        shouldShowBack(false);
        shouldShowClose(false);
        title(R.string.str_reminder);
    }


}
