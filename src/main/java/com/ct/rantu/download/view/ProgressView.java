/*
 * Draws a horizontal bar whose filled share of the width is currentProgress over maxProgress, in
 * progressColor, with the rest in backgroundColor. setProgress clamps the value and runs a linear
 * 0-to-1 animator. The update listener passes each fraction to updateProgress, which interpolates
 * from startProgress to targetProgress and redraws, and the end or cancel listener moves
 * startProgress to the target.
 */
package com.ct.rantu.download.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class ProgressView extends View {

    private float currentProgress;
    float startProgress;
    float targetProgress;
    @ColorInt
    private int backgroundColor = Color.rgb(230, 230, 230);
    @ColorInt
    private int progressColor = Color.rgb(255, 212, 0);
    /**
     * setMaxProgress keeps this non-negative; a value of zero makes the ratio in onDraw NaN or
     * infinite.
     */
    private float maxProgress = 100f;
    private Paint paint;

    private ValueAnimator animator;

    public ProgressView(Context context) {
        super(context);

        init(null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ProgressViewUpdateListener(this));
        animator.addListener(new ProgressViewAnimatorListener(this));
    }

    void updateProgress(float percent) {
        // Example: start 20, target 80 and fraction 0.25 give 35.
        currentProgress = startProgress + (targetProgress - startProgress) * percent;
        invalidate();
    }

    @Override
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;

        invalidate();
    }

    public void setProgressColor(@ColorInt int progressColor) {
        this.progressColor = progressColor;

        invalidate();
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = Math.abs(maxProgress);

        // Only the target is capped; currentProgress and startProgress keep any larger value until
        // the next update.
        if (targetProgress > this.maxProgress) {
            targetProgress = this.maxProgress;
        }
    }

    public void setProgress(float progress) {
        // Cancelling first makes the cancel listener set startProgress to the old target and draw
        // it, so the new animation begins there rather than at the midway value.
        if (animator.isRunning()) {
            animator.cancel();
        }

        // With a maximum of 100, -30 becomes 30 and 150 becomes 100.
        progress = Math.abs(progress);
        if (progress > maxProgress) {
            targetProgress = maxProgress;
        } else {
            targetProgress = progress;
        }

        animator.start();
    }

    public void setProgressWithoutAnim(float progress) {
        if (animator.isRunning()) {
            animator.cancel();
        }

        // There is no cap at maxProgress here; setting all three values alike draws the value at
        // once and makes it the start of the next animation.
        targetProgress = Math.abs(progress);
        startProgress = targetProgress;
        currentProgress = targetProgress;

        invalidate();
    }

    public void stopAnimation() {
        if (animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getMeasuredWidth();
        float height = getMeasuredHeight();
        // Example: width 200 and progress 25 of 100 give x1 = 50, so 0..50 is filled and 50..200
        // is background; a side with zero width is not drawn.
        float x1 = width * (currentProgress / maxProgress);

        if (x1 > 0) {
            paint.setColor(progressColor);
            canvas.drawRect(0, 0, x1, height, paint);
        }

        if (x1 < width) {
            paint.setColor(backgroundColor);
            canvas.drawRect(x1, 0, width, height, paint);
        }
    }

    public void setAnimDuration(long animDuration) {
        animator.setDuration(animDuration);
    }
}
