/*
 * Draws a 24 by 24 vector icon on the Canvas in params[0], with paint and path obtained for the
 * Looper in params[1]. One filled path traces an X. Its four arms meet around (12, 12), with
 * straight segments along the arms and cubic curves rounding each tip.
 */
package com.ct.rantu.download.icons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import com.ct.rantu.libraries.svg.SvgIcon;

public class CloseIcon extends SvgIcon {
    @Override
    public void drawIcon(Object... params) {
        // Callers must pass a Canvas then a Looper; other types or a shorter array make the casts
        // or indexing throw.
        Canvas canvas = (Canvas) params[0];
        Looper looper = (Looper) params[1];
        
        Paint paint = obtainPaint(looper);
        setFlags(paint, 389);
        setStyle(paint, Paint.Style.FILL);
        
        paint = copyPaint(looper, paint);
        // The color goes on the paint returned by copyPaint, which is the one drawPath uses.
        setColor(paint, colors[0]);
        
        Path path = obtainPath(looper);
        moveTo(path, 13.4F, 12.0F);
        lineTo(path, 21.7F, 3.7F);
        cubicTo(path, 22.0F, 3.3F, 22.0F, 2.7F, 21.6F, 2.4F);
        cubicTo(path, 21.3F, 2.0F, 20.7F, 2.0F, 20.3F, 2.3F);
        lineTo(path, 12.0F, 10.6F);
        lineTo(path, 3.7F, 2.3F);
        cubicTo(path, 3.3F, 1.9F, 2.7F, 1.9F, 2.3F, 2.3F);
        cubicTo(path, 1.9F, 2.7F, 1.9F, 3.3F, 2.3F, 3.7F);
        lineTo(path, 10.6F, 12.0F);
        lineTo(path, 2.3F, 20.3F);
        cubicTo(path, 2.0F, 20.5F, 1.9F, 20.9F, 2.0F, 21.3F);
        cubicTo(path, 2.1F, 21.6F, 2.3F, 21.9F, 2.7F, 22.0F);
        cubicTo(path, 3.1F, 22.1F, 3.5F, 22.0F, 3.7F, 21.7F);
        lineTo(path, 12.0F, 13.4F);
        lineTo(path, 20.3F, 21.7F);
        cubicTo(path, 20.7F, 22.0F, 21.3F, 22.0F, 21.6F, 21.6F);
        cubicTo(path, 22.0F, 21.3F, 22.0F, 20.7F, 21.7F, 20.3F);
        closePath(path);
        
        setFillType(path, Path.FillType.WINDING);
        drawPath(canvas, path, paint);
        // recycle(looper) comes last, after drawPath no longer needs the paint and path.
        recycle(looper);
    }
    
    public CloseIcon() {
        mode = 0;
        width = 24;
        height = 24;
        colors = new int[]{-6710887};
    }
}
