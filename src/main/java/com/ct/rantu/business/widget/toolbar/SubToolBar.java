/*
 * A horizontal toolbar built in code from three children: a back text, a title that takes the
 * spare width, and a right image. resetState sets the default look, with the back text hidden and
 * the other two shown; the show and set methods then change single parts. Back clicks go to
 * whatever ToolbarActionAdapter was set last.
 */
package com.ct.rantu.business.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ct.rantu.R;

/**
 * 二级页工具栏：返回、标题、右侧图标
 */
public class SubToolBar extends LinearLayout {

    private final TextView backView;
    private final TextView titleView;
    private final ImageView rightIcon1;
    private ToolbarActionAdapter actionListener;

    public SubToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        backView = new TextView(context);
        backView.setText(R.string.toolbar_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored before setActionListener is called, or after it is given
                // null.
                if (actionListener != null) {
                    actionListener.onBackClick(v);
                }
            }
        });
        titleView = new TextView(context);
        rightIcon1 = new ImageView(context);
        addView(backView);
        // Width 0 with weight 1 makes the title stretch over the room left by the back text and
        // the icon, which keeps the icon at the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightIcon1);
        // Called last because it touches all three views, which must already exist.
        resetState();
    }

    public void resetState() {
        backView.setVisibility(GONE);
        titleView.setVisibility(VISIBLE);
        rightIcon1.setVisibility(VISIBLE);
    }

    public void showBackIcon() {
        backView.setVisibility(VISIBLE);
    }

    public void showTitleView() {
        titleView.setVisibility(VISIBLE);
    }

    public void setRightIcon1Visible(boolean visible) {
        rightIcon1.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setActionListener(ToolbarActionAdapter listener) {
        actionListener = listener;
    }
}
