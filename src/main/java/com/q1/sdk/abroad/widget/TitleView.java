/*
 * Inflates a title-bar layout into this vertical LinearLayout and exposes its back button, close
 * button and title text to callers. Each constructor calls init, so the three child-view fields
 * are looked up once, before any public method can run. The listener, visibility and text setters
 * then act directly on those children and rely on the layout containing all three ids.
 */
package com.q1.sdk.abroad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.q1.sdk.abroad.R;

public class TitleView extends LinearLayout {

    private View mCloseView;
    private View mBackView;
    private TextView mTitleTv;

    public TitleView(Context context) {
        super(context);
        init();
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setOrientation(VERTICAL);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot set to true, the inflated views become children of this view, which is
        // why the findViewById calls below can locate them on this.
        inflater.inflate(R.layout.layout_title_view, this, true);
        mCloseView = findViewById(R.id.iv_close);
        mBackView = findViewById(R.id.iv_back);
        mTitleTv = findViewById(R.id.tv_title);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        mBackView.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        mCloseView.setOnClickListener(listener);
    }

    @SuppressWarnings("SameParameterValue")
    public void showClose(boolean show) {
        // INVISIBLE rather than GONE keeps the button's layout space reserved, so hiding it does
        // not make the other children shift.
        mCloseView.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void showBack(boolean show) {
        mBackView.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void showTitle(boolean show) {
        mTitleTv.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setTitle(CharSequence title) {
        mTitleTv.setText(title);
    }

    public void setTitle(int title) {
        mTitleTv.setText(title);
    }
}
