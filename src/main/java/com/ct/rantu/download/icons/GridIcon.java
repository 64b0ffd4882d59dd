/*
 * Draws a 42 by 42 vector icon in two filled passes with the same paint. The first is a small
 * rounded triangle pointing right, spanning x 16 to 27.3, in colors[0]. The second is a
 * rounded-square frame in colors[1]. The Canvas comes from params[0], paint and paths are obtained
 * for the Looper in params[1], and recycle runs once after both draws.
 */
package com.ct.rantu.download.icons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import com.ct.rantu.libraries.svg.SvgIcon;

public class GridIcon extends SvgIcon {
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
        moveTo(path, 16.0F, 25.4F);
        lineTo(path, 16.0F, 17.2F);
        cubicTo(path, 16.0F, 15.4F, 18.3F, 14.4F, 19.7F, 15.4F);
        lineTo(path, 26.0F, 19.5F);
        cubicTo(path, 27.3F, 20.4F, 27.2F, 22.3F, 26.0F, 23.1F);
        lineTo(path, 19.8F, 27.2F);
        cubicTo(path, 18.3F, 28.2F, 16.0F, 27.1F, 16.0F, 25.4F);
        closePath(path);
        
        setFillType(path, Path.FillType.WINDING);
        drawPath(canvas, path, paint);
        
        setColor(paint, colors[1]);
        path = obtainPath(looper);
        // The frame is two subpaths, an inner rounded square from 6 to 36 traced clockwise on
        // screen and an outer one from 3 to 39 traced the other way; under WINDING they cancel
        // inside the inner square, so only a 3-unit band is filled.
        moveTo(path, 33.0F, 6.0F);
        cubicTo(path, 34.7F, 6.0F, 36.0F, 7.3F, 36.0F, 9.0F);
        lineTo(path, 36.0F, 33.0F);
        cubicTo(path, 36.0F, 34.7F, 34.7F, 36.0F, 33.0F, 36.0F);
        lineTo(path, 9.0F, 36.0F);
        cubicTo(path, 7.3F, 36.0F, 6.0F, 34.7F, 6.0F, 33.0F);
        lineTo(path, 6.0F, 9.0F);
        cubicTo(path, 6.0F, 7.3F, 7.3F, 6.0F, 9.0F, 6.0F);
        lineTo(path, 33.0F, 6.0F);
        moveTo(path, 33.0F, 3.0F);
        lineTo(path, 9.0F, 3.0F);
        cubicTo(path, 5.7F, 3.0F, 3.0F, 5.7F, 3.0F, 9.0F);
        lineTo(path, 3.0F, 33.0F);
        cubicTo(path, 3.0F, 36.3F, 5.7F, 39.0F, 9.0F, 39.0F);
        lineTo(path, 33.0F, 39.0F);
        cubicTo(path, 36.3F, 39.0F, 39.0F, 36.3F, 39.0F, 33.0F);
        lineTo(path, 39.0F, 9.0F);
        cubicTo(path, 39.0F, 5.7F, 36.3F, 3.0F, 33.0F, 3.0F);
        lineTo(path, 33.0F, 3.0F);
        closePath(path);
        
        setFillType(path, Path.FillType.WINDING);
        drawPath(canvas, path, paint);
        recycle(looper);
    }
    
    public GridIcon() {
        mode = 0;
        width = 42;
        height = 42;
        colors = new int[]{-11264, -11264};
    }
}
