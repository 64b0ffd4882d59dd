/*
 * Wraps another Drawable and draws it rotated by a settable angle around the center of its bounds.
 * Alpha, color filter, bounds, intrinsic size and opacity are passed through to the wrapped
 * drawable. Invalidate and schedule requests from the wrapped drawable are forwarded to this
 * drawable's own callback, with this as the source, so the host view redraws the wrapper.
 * setRotation stores the angle in a RotationState and invalidates, and draw reads that state on
 * every frame.
 */
package com.ct.rantu.download.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 可旋转的drawable
 */
public class RotatingDrawable extends Drawable implements Drawable.Callback {

    private Drawable drawable;

    private RotationState rotationState;


    /**
     * Unlike setDrawable, the constructor does not register this as the wrapped drawable's
     * callback and does not copy state or bounds to it; bounds reach it on the next
     * onBoundsChange.
     */
    public RotatingDrawable(@Nullable Drawable drawable) {
        this.drawable = drawable;
        this.rotationState = new RotationState();
    }

    /**
     * 设置要旋转的Drawable
     */
    public void setDrawable(@Nullable Drawable drawable) {

        // Detaches the old drawable so its invalidations no longer reach this wrapper.
        if (this.drawable != null) {
            this.drawable.setCallback(null);
        }

        this.drawable = drawable;

        if (drawable != null) {
            drawable.setCallback(this);
            // Copies visibility, state, level and bounds so the new drawable renders as if it had
            // been set from the start; passing true restarts its animation, if it has one.
            drawable.setVisible(isVisible(), true);
            drawable.setState(getState());
            drawable.setLevel(getLevel());
            drawable.setBounds(getBounds());
        }

        invalidateSelf();
    }

    /**
     * 返回要旋转的drawable
     */
    @Nullable
    public Drawable getDrawable() {
        return this.drawable;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Drawable dr = getDrawable();

        if (dr != null) {

            final Rect bounds = dr.getBounds();

            final int w = bounds.right - bounds.left;
            final int h = bounds.bottom - bounds.top;

            final RotationState rotState = rotationState;
            // The pivot is a fraction of the size: with the default 0.5 and bounds (10, 0, 110,
            // 40), px is 50 and py is 20, so the rotation turns around (60, 20) once bounds.left
            // and bounds.top are added.
            final float px = w * rotState.pivotX;
            final float py = h * rotState.pivotY;

            // Saving and restoring the canvas keeps the rotation from affecting anything drawn on
            // the canvas afterwards.
            final int saveCount = canvas.save();
            canvas.rotate(rotState.degrees, px + bounds.left, py + bounds.top);
            dr.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (drawable != null) {
            drawable.setBounds(bounds);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // Returns -1, the Drawable convention for "no intrinsic size", when nothing is wrapped.
        return drawable != null ? drawable.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable != null ? drawable.getIntrinsicHeight() : -1;
    }


    @Override
    public void setColorFilter(ColorFilter cf) {
        if (drawable != null) {
            drawable.setColorFilter(cf);
        }
    }

    /**
     * 设置旋转角度
     */
    public void setRotation(float degree) {
        // The angle is not normalized, so 370 draws the same as 10; positive values turn clockwise
        // on screen.
        rotationState.degrees = degree;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // With nothing to draw, the wrapper reports itself as fully transparent.
        return drawable != null ? drawable.getOpacity() : PixelFormat.TRANSPARENT;
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        final Callback callback = getCallback();
        if (callback != null) {
            // Passes this rather than who, because the host only knows the wrapper and must
            // invalidate it.
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, what);
        }
    }

    /**
     * The pivot is stored as fractions of the wrapped bounds. It stays at 0.5, 0.5, because only
     * degrees is changed anywhere in this class.
     */
    private static final class RotationState {
        float pivotX;
        float pivotY;
        float degrees;

        public RotationState() {
            this.pivotX = 0.5f;
            this.pivotY = 0.5f;
            this.degrees = 0f;
        }


    }

}
