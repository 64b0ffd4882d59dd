/*
 * Draws a 24 by 24 vector icon, with the Canvas from params[0] and paint and path obtained for the
 * Looper in params[1]. One filled path forms a downward chevron with its inner corner at (12,
 * 15.1) and its outer corner rounded near (12, 17.6). The arm ends are rounded near x = 2 and x =
 * 22.
 */
package com.ct.rantu.download.icons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import com.ct.rantu.libraries.svg.SvgIcon;

public class ExpandIcon extends SvgIcon {
    @Override
    public void drawIcon(Object... params) {
        Canvas canvas = (Canvas) params[0];
        Looper looper = (Looper) params[1];
        
        Paint paint = obtainPaint(looper);
        setFlags(paint, 389);
        setStyle(paint, Paint.Style.FILL);
        
        paint = copyPaint(looper, paint);
        // The color is set on the paint returned by copyPaint, the one drawPath later uses.
        setColor(paint, colors[0]);
        
        Path path = obtainPath(looper);
        moveTo(path, 21.7F, 6.8F);
        cubicTo(path, 21.3F, 6.4F, 20.7F, 6.4F, 20.3F, 6.8F);
        lineTo(path, 12.0F, 15.1F);
        lineTo(path, 3.7F, 6.8F);
        cubicTo(path, 3.3F, 6.4F, 2.7F, 6.4F, 2.3F, 6.8F);
        cubicTo(path, 1.9F, 7.2F, 1.9F, 7.8F, 2.3F, 8.2F);
        lineTo(path, 11.3F, 17.2F);
        cubicTo(path, 11.7F, 17.6F, 12.3F, 17.6F, 12.7F, 17.2F);
        lineTo(path, 21.7F, 8.2F);
        cubicTo(path, 21.9F, 8.0F, 22.0F, 7.8F, 22.0F, 7.5F);
        cubicTo(path, 22.0F, 7.2F, 21.9F, 7.0F, 21.7F, 6.8F);
        closePath(path);

        setFillType(path, Path.FillType.WINDING);
        drawPath(canvas, path, paint);
        recycle(looper);
    }
    
    public ExpandIcon() {
        mode = 0;
        width = 24;
        height = 24;
        colors = new int[]{-6710887};
    }
}
