/*
 * A vertical layout, centred horizontally, with a message TextView above a retry Button. The
 * button stays hidden until setRetryButton gives it text and a listener.
 */
package com.ct.rantu.libraries.mvp.template.state.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 状态页（错误、空）：提示文字，及可选的重试按钮
 */
public class StateView extends LinearLayout {

    private final TextView textView;
    private final Button retryButton;

    public StateView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        textView = new TextView(context);
        retryButton = new Button(context);
        // GONE rather than INVISIBLE, so a page with no retry keeps no space for the button.
        retryButton.setVisibility(GONE);
        addView(textView);
        addView(retryButton);
    }

    /**
     * resId is a string resource id, passed to TextView.setText(int).
     */
    public void setText(int resId) {
        textView.setText(resId);
    }

    public void setRetryButton(int textId, View.OnClickListener listener) {
        retryButton.setText(textId);
        retryButton.setOnClickListener(listener);
        retryButton.setVisibility(VISIBLE);
    }
}
