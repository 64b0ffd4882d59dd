/*
 * Shows a download percentage as text and animates it toward each new value. setProgress sets
 * targetProgress and starts a 0-to-1 animator. The update listener feeds each fraction to
 * setTextByProgress, which interpolates from startProgress to targetProgress, and the end or
 * cancel listener moves startProgress to the target. Both progress fields are package-private so
 * those listeners can write them.
 */
package com.ct.rantu.download.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.FloatRange;
import android.util.AttributeSet;

import com.norrirel.uikit.widget.NGTextView;
import com.vellatia.commonlibrary.util.log.Logger;

import java.util.Locale;

/**
 * 显示下载任务进度文字，含有进度变化动画
 */
public class ProgressTextView extends NGTextView {

    private float displayedValue;
    float startProgress;
    float targetProgress;

    private ValueAnimator animator;

    public ProgressTextView(Context context) {
        super(context);

        initAnimator();
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAnimator();
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAnimator();
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initAnimator();
    }

    private void initAnimator() {
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1500);
        animator.addUpdateListener(new ProgressTextUpdateListener(this));
        animator.addListener(new ProgressTextAnimatorListener(this));
    }

    final void setTextByProgress(float percent) {
        Logger.debug("ProgressTextView# setTextByProgress, value: " + percent);
        // Example: start 20, target 60 and fraction 0.5 give 40, shown as "40.00%".
        displayedValue = startProgress + (targetProgress - startProgress) * percent;
        // Locale.CHINA keeps a dot as the decimal separator; %% prints the percent sign after two
        // decimals.
        setText(String.format(Locale.CHINA, "%.2f%%", displayedValue));
    }

    public void setProgress(@FloatRange(from = 0.0, to = 100.0) float progress) {
        Logger.debug("ProgressTextView# setProgress, progress: " + progress);
        // Cancelling first makes the cancel listener commit the old target as the start, so the
        // new animation begins there.
        if (animator.isRunning()) {
            animator.cancel();
        }

        targetProgress = progress;

        // 进度不回退
        if (targetProgress < startProgress) {
            // Example: after 50, a call with 30 shows 50 again; only setProgressWithoutAnim can
            // lower the value.
            targetProgress = startProgress;
        }

        animator.start();
    }

    public void finishAnimation() {
        if (animator.isRunning()) {
            animator.cancel();
        }

        setTextByProgress(1f);
    }

    public void setProgressWithoutAnim(@FloatRange(from = 0.0, to = 100.0) float progress) {
        // Both ends get the same value, so the text jumps straight to it and the next animation
        // starts from it.
        targetProgress = progress;
        startProgress = targetProgress;

        setTextByProgress(1f);
    }

    public void setAnimDuration(long animDuration) {
        animator.setDuration(animDuration);
    }
}
