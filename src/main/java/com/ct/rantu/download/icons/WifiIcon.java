/*
 * Draws a filled Wi-Fi signal symbol on a 24×24 grid in one color. The shape is made of two curved
 * bands and a downward-pointing wedge below them. Each part is its own closed subpath of a single
 * Path, and the whole Path is painted in one drawPath call.
 */
package com.ct.rantu.download.icons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import com.ct.rantu.libraries.vector.VectorIcon;

public class WifiIcon extends VectorIcon {

    public WifiIcon() {
        this.mode = 0;
        this.width = 24;
        this.height = 24;
        this.colors = new int[]{-6710887};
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
        setStyle(basePaint, Paint.Style.FILL);
        Paint paint = copyPaint(looper, basePaint);
        setColor(paint, this.colors[0]);
        Path path = obtainPath(looper);
        // Middle band: an outer arc runs from (4.4, 12.8) over its top at y 9.7 to (19.6, 12.8),
        // steps inward to (17.5, 15), then an inner arc runs back to (6.5, 15) and the shape
        // returns to its start.
        moveTo(path, 4.4f, 12.8f);
        cubicTo(path, 6.4f, 10.8f, 9.1f, 9.7f, 12.0f, 9.7f);
        cubicTo(path, 14.8f, 9.6f, 17.6f, 10.8f, 19.6f, 12.8f);
        lineTo(path, 17.5f, 15.0f);
        cubicTo(path, 16.0f, 13.5f, 14.0f, 12.7f, 12.0f, 12.8f);
        cubicTo(path, 10.0f, 12.7f, 8.0f, 13.5f, 6.5f, 15.0f);
        lineTo(path, 4.4f, 12.8f);
        lineTo(path, 4.4f, 12.8f);
        closePath(path);
        // Bottom wedge: a short arc crosses the top from (8.7, 17.2) to (15.3, 17.2), then
        // straight lines meet at the point (12, 20.5) and return.
        moveTo(path, 8.7f, 17.2f);
        cubicTo(path, 9.6f, 16.3f, 10.8f, 15.9f, 12.0f, 15.9f);
        cubicTo(path, 13.2f, 15.9f, 14.4f, 16.3f, 15.3f, 17.2f);
        lineTo(path, 12.0f, 20.5f);
        lineTo(path, 8.7f, 17.2f);
        lineTo(path, 8.7f, 17.2f);
        closePath(path);
        // Outer band: built the same way as the middle band but spanning the full width, from x 0
        // to x 24, with its top at y 3.5.
        moveTo(path, 0.0f, 8.5f);
        cubicTo(path, 3.1f, 5.2f, 7.5f, 3.4f, 12.0f, 3.5f);
        cubicTo(path, 16.5f, 3.4f, 20.9f, 5.2f, 24.0f, 8.5f);
        lineTo(path, 21.8f, 10.7f);
        cubicTo(path, 19.2f, 8.1f, 15.7f, 6.6f, 12.0f, 6.7f);
        cubicTo(path, 8.3f, 6.6f, 4.8f, 8.1f, 2.2f, 10.7f);
        lineTo(path, 0.0f, 8.5f);
        lineTo(path, 0.0f, 8.5f);
        closePath(path);
        setFillType(path, Path.FillType.EVEN_ODD);
        drawPath(canvas, path, paint);
        release(looper);
    }
}
