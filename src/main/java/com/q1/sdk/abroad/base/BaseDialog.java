/*
 * Base for SDK dialogs that are built against the SDK's current activity, take their layout from
 * the subclass and cannot be cancelled by back press or outside touch. An optional title bar has
 * its close and back buttons wired to the shared view manager. Subclasses supply getLayoutId,
 * which the constructor uses, and init, which runs in onCreate when the dialog is first created.
 * Background work can be tied to getSource, and dismissing the dialog cancels that source.
 */
package com.q1.sdk.abroad.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import bolts.CancellationTokenSource;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.util.ViewManagerUtils;
import com.q1.sdk.abroad.widget.TitleView;

public abstract class BaseDialog extends Dialog {


    /**
     * Null when the layout has no R.id.title_view; every title helper then does nothing instead of
     * failing.
     */
    private TitleView mTitleView;

    private CancellationTokenSource mSource = new CancellationTokenSource();

    /**
     * Hands out the current source, replacing it once it has been cancelled, so a dialog shown
     * again after a dismiss gets a token that is not already cancelled.
     */
    protected CancellationTokenSource getSource() {
        if (mSource.isCancellationRequested()) {
            mSource = new CancellationTokenSource();
        }
        return mSource;
    }

    protected String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    protected void shouldShowClose(boolean should) {
        if (mTitleView == null) {
            return;
        }
        mTitleView.showClose(should);
    }

    protected void shouldShowBack(boolean should) {
        if (mTitleView == null) {
            return;
        }
        mTitleView.showBack(should);
    }

    protected void shouldShowTitle(boolean should) {
        if (mTitleView == null) {
            return;
        }
        mTitleView.showTitle(should);
    }

    protected void close() {
        ViewManagerUtils.close();
    }

    protected void back() {
        ViewManagerUtils.back();
    }

    protected void title(CharSequence title) {
        if (mTitleView == null) {
            return;
        }
        mTitleView.setTitle(title);
    }

    protected void title(int res) {
        if (mTitleView == null) {
            return;
        }
        mTitleView.setTitle(res);
    }

    protected abstract int getLayoutId();


    protected abstract void init();

    public BaseDialog() {
        super(Q1Sdk.sharedInstance().getActivity());
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mTitleView = findViewById(R.id.title_view);
        if (mTitleView != null) {
            mTitleView.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });

            mTitleView.setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
        }
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mSource != null) {
                    // Cancels whatever source getSource last returned, so pending tasks using its
                    // token see a cancellation request once the dialog goes away.
                    mSource.cancel();
                }
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * The id must exist in the current layout; findViewById returns null otherwise and the call
     * throws.
     */
    protected void setOnClickListener(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
