/*
 * Wraps one numeric EditText capped at CODE_LENGTH characters and gives the listener the text each
 * time it reaches that length.
 */
package com.q1.sdk.abroad.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Entry field for a four-digit verification code; the listener gets the code each time four
 * digits have been typed, so a wrong code can be corrected and sent again.
 */
public class VerificationCodeView extends LinearLayout {
    /**
     * Used by both the length filter and the completion check, so changing it changes how many
     * digits are accepted and when the listener fires.
     */
    private static final int CODE_LENGTH = 4;

    private OnCodeFinishListener mListener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        EditText editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves exactly four characters, so deleting one digit
                // and typing another reports the code again. With no listener set, the edit is
                // ignored.
                if (s.length() == CODE_LENGTH && mListener != null) {
                    mListener.onComplete(s.toString());
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        mListener = listener;
    }

    public interface OnCodeFinishListener {
        void onComplete(String code);
    }
}
