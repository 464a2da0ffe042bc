package com.q1.sdk.abroad.entity;

import android.os.CountDownTimer;

import com.q1.sdk.abroad.base.BaseDialog;

/**
 * Countdown tied to a dialog; the ticks and the finish call are forwarded only while that dialog
 * is showing.
 */
public abstract class MyCountDownTimer extends CountDownTimer{

    private final BaseDialog mDialog;

    /**
     * @param millisInFuture
     *            The number of millis in the future from the call to {@link #start()}
     *            until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval
     *            The interval along the way to receive
     *            {@link #onTick(long)} callbacks.
     * @param dialog
     *            Ticks and finish are only delivered while this dialog is showing.
     */
    public MyCountDownTimer(long millisInFuture, long countDownInterval, BaseDialog dialog) {
        super(millisInFuture, countDownInterval);
        this.mDialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // With no dialog, no tick is ever delivered.
        if (null == mDialog) {
            return;
        }

        if (mDialog.isShowing()){
            // Whole seconds as text, truncated: 2999 ms left gives "2".
            tick(millisUntilFinished / 1000 + "");
        }
    }

    @Override
    public void onFinish() {
        if (null == mDialog) {
            return;
        }
        // If the dialog closed first, finish() is skipped, so cleanup must not rely on it.
        if (mDialog.isShowing()) {
            finish();
        }
    }
    protected  abstract void tick(String time);
    protected  abstract void finish();
}
