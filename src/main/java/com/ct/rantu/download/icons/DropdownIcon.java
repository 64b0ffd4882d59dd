/*
 * Draws a 14 by 14 vector icon, taking the Canvas from params[0] and obtaining paint and path for
 * the Looper in params[1]. The single filled path is a downward chevron. Its inner corner is at
 * (7, 9.4), its outer corner near (7, 10.8), and its arm ends are rounded.
 */
package com.ct.rantu.download.icons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import com.ct.rantu.libraries.svg.SvgIcon;

public class DropdownIcon extends SvgIcon {
    @Override
    public void drawIcon(Object... params) {
        Canvas canvas = (Canvas) params[0];
        Looper looper = (Looper) params[1];
        
        Paint paint = obtainPaint(looper);
        setFlags(paint, 389);
        setStyle(paint, Paint.Style.FILL);

        paint = copyPaint(looper, paint);
        setColor(paint, colors[0]);

        Path path = obtainPath(looper);
        moveTo(path, 13.8F, 3.4F);
        cubicTo(path, 13.7F, 3.3F, 13.6F, 3.2F, 13.4F, 3.2F);
        cubicTo(path, 13.2F, 3.2F, 13.1F, 3.3F, 13.0F, 3.4F);
        lineTo(path, 7.0F, 9.4F);
        lineTo(path, 1.0F, 3.4F);
        // These curves reach x = -0.1, slightly left of the 0 to 14 box.
        cubicTo(path, 0.7F, 3.1F, 0.4F, 3.1F, 0.1F, 3.4F);
        cubicTo(path, -0.1F, 3.6F, -0.1F, 4.0F, 0.1F, 4.2F);
        lineTo(path, 6.5F, 10.6F);
        cubicTo(path, 6.6F, 10.7F, 6.8F, 10.8F, 7.0F, 10.8F);
        cubicTo(path, 7.1F, 10.8F, 7.3F, 10.7F, 7.4F, 10.6F);
        lineTo(path, 13.8F, 4.2F);
        cubicTo(path, 13.9F, 4.1F, 14.0F, 4.0F, 14.0F, 3.8F);
        cubicTo(path, 14.0F, 3.6F, 13.9F, 3.5F, 13.8F, 3.4F);
        closePath(path);

        setFillType(path, Path.FillType.WINDING);
        drawPath(canvas, path, paint);
        // recycle runs after the path has been drawn.
        recycle(looper);
    }
    
    public DropdownIcon() {
        mode = 0;
        width = 14;
        height = 14;
        colors = new int[]{-13421773};
    }
}
