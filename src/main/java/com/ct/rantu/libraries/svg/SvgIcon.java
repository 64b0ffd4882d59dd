/*
 * Base for drawn icons: a subclass implements drawIcon and builds its shapes through these
 * helpers. The helpers create Paint and Path objects and forward each call to the matching Android
 * Paint, Path or Canvas method.
 */
package com.ct.rantu.libraries.svg;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

/**
 * 矢量图标：drawIcon(Canvas, Looper) 在 width x height 的坐标系内绘制，colors 为其颜色
 */
public abstract class SvgIcon {
    public int mode;
    public int width;
    public int height;
    public int[] colors;

    /**
     * The params are untyped, so each subclass decides their order and must cast them itself.
     */
    public abstract void drawIcon(Object... params);

    /**
     * The looper is ignored; every call returns a fresh Paint with default settings, so no drawing
     * shares a paint with another.
     */
    protected Paint obtainPaint(Looper looper) {
        return new Paint();
    }

    /**
     * Copies every setting of paint into a new Paint, so later changes to one leave the other as
     * it was.
     */
    protected Paint copyPaint(Looper looper, Paint paint) {
        return new Paint(paint);
    }

    /**
     * Returns a new empty Path on each call; the looper is ignored.
     */
    protected Path obtainPath(Looper looper) {
        return new Path();
    }

    /** The paints and paths of a drawing are plain objects: nothing to give back. */
    protected void recycle(Looper looper) {
    }

    /**
     * Replaces the paint's whole flag set; for example, passing Paint.ANTI_ALIAS_FLAG alone clears
     * any other flag already set.
     */
    protected void setFlags(Paint paint, int flags) {
        paint.setFlags(flags);
    }

    protected void setStyle(Paint paint, Paint.Style style) {
        paint.setStyle(style);
    }

    protected void setColor(Paint paint, int color) {
        paint.setColor(color);
    }

    protected void setStrokeWidth(Paint paint, float width) {
        paint.setStrokeWidth(width);
    }

    protected void setStrokeCap(Paint paint, Paint.Cap cap) {
        paint.setStrokeCap(cap);
    }

    protected void setStrokeJoin(Paint paint, Paint.Join join) {
        paint.setStrokeJoin(join);
    }

    protected void moveTo(Path path, float x, float y) {
        path.moveTo(x, y);
    }

    protected void lineTo(Path path, float x, float y) {
        path.lineTo(x, y);
    }

    /**
     * Adds a cubic Bezier from the last point, through control points (x1,y1) and (x2,y2), to
     * (x3,y3); with no earlier moveTo it starts at (0,0).
     */
    protected void cubicTo(Path path, float x1, float y1, float x2, float y2, float x3, float y3) {
        path.cubicTo(x1, y1, x2, y2, x3, y3);
    }

    protected void closePath(Path path) {
        path.close();
    }

    protected void setFillType(Path path, Path.FillType fillType) {
        path.setFillType(fillType);
    }

    protected void drawPath(Canvas canvas, Path path, Paint paint) {
        canvas.drawPath(path, paint);
    }
}
