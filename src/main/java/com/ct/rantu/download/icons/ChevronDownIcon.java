/*
 * Draws a downward-pointing chevron as one round-capped, 2-unit-wide stroke on a 22×22 grid in a
 * single color. It uses the paint and path helpers inherited from VectorIcon, obtained with the
 * passed Looper and released with it at the end.
 */
package com.ct.rantu.download.icons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import com.ct.rantu.libraries.vector.VectorIcon;

public class ChevronDownIcon extends VectorIcon {

    public ChevronDownIcon() {
        this.mode = 0;
        this.width = 22;
        this.height = 22;
        this.colors = new int[]{-4473925};
    }

    /**
     * args must hold a Canvas at index 0 and a Looper at index 1; other types make the casts throw
     * ClassCastException.
     */
    public void drawIcon(Object... args) {
        Canvas canvas = (Canvas) args[0];
        Looper looper = (Looper) args[1];
        Paint basePaint = obtainPaint(looper);
        setFlags(basePaint, 389);
        setStyle(basePaint, Paint.Style.STROKE);
        Paint paint = copyPaint(looper, basePaint);
        setColor(paint, this.colors[0]);
        setStrokeWidth(paint, 2.0f);
        setStrokeCap(paint, Paint.Cap.ROUND);
        setStrokeJoin(paint, Paint.Join.ROUND);
        Path path = obtainPath(looper);
        // The three points form the V: from top right (20.6, 6.4) down to the tip at (11, 15.6),
        // which is the middle of the 22-wide box, then back up to (1.4, 6.4).
        moveTo(path, 20.6f, 6.4f);
        lineTo(path, 11.0f, 15.6f);
        lineTo(path, 1.4f, 6.4f);
        drawPath(canvas, path, paint);
        // Runs last, after drawPath, because the paint and path above were obtained through this
        // same looper.
        release(looper);
    }
}
