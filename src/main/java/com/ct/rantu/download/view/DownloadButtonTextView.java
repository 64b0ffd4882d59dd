/*
 * Download button label that sizes its text by label length, swaps between a filled and a bordered
 * yellow background, and recolors its text with the enabled state. Every constructor loads both
 * text colors from resources right after super returns, so setEnabled reads loaded values; the
 * label and the enabled state are set independently.
 */
package com.ct.rantu.download.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.norrirel.uikit.widget.NGTextView;
import com.ct.rantu.R;

public class DownloadButtonTextView extends NGTextView {

    /**
     * Black is only a placeholder; loadColors overwrites both colors during construction.
     */
    @ColorInt
    private int normalTextColor = Color.BLACK;
    @ColorInt
    private int disabledTextColor = Color.BLACK;

    public DownloadButtonTextView(Context context) {
        super(context);

        loadColors(null);
    }

    public DownloadButtonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadColors(attrs);
    }

    public DownloadButtonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadColors(attrs);
    }

    public DownloadButtonTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        loadColors(attrs);
    }

    private void loadColors(AttributeSet attrs) {
        normalTextColor = getResources().getColor(R.color.download_btn_nor_text_color);
        disabledTextColor = getResources().getColor(R.color.download_btn_dis_text_color);
    }

    public void setButtonText(@NonNull CharSequence text) {
        setButtonText(text, true);
    }

    public void setButtonText(@NonNull CharSequence text, boolean mainColor) {
        // Four or more characters give size 11 and fewer give 12: a three-character label gets 12,
        // a four-character one 11.
        if (text.toString().length() >= 4) {
            setTextSize(11);
        } else {
            setTextSize(12);
        }

        // The one-argument overload always passes true, so the filled selector is the default.
        if (mainColor) {
            setBackgroundResource(R.drawable.download_game_manager_btn_yellow_selector);
        } else {
            setBackgroundResource(R.drawable.download_game_manager_btn_yellow_border_selector);
        }

        setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Only this override changes the text color, so color and state match only after
        // setEnabled has been called.
        if (enabled) {
            setTextColor(normalTextColor);
        } else {
            setTextColor(disabledTextColor);
        }
    }
}
