// Stand-in for the SVG library's drawable source (cn.elravo.svg.SvgDrawables): a raw resource as a drawable. A raw
// id with an icon registered in IconFactoryRegistry is drawn by that icon, scaled to the bounds; any other raw
// resource is decoded as a bitmap.
package cn.elravo.svg;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.ct.rantu.libraries.icon.IconFactoryRegistry;
import com.ct.rantu.libraries.svg.SvgIcon;

public class SvgDrawables {

    public static Drawable getDrawable(int rawId) {
        Resources res = ActivityThread.currentApplication().getResources();
        SvgIcon icon = IconFactoryRegistry.getIcon(rawId);
        if (icon != null) {
            return new IconDrawable(icon, res.getDisplayMetrics().density);
        }
        return new BitmapDrawable(res, res.openRawResource(rawId));
    }

    /** The drawable in the default colour of the colour (or colour state list) resource. */
    public static Drawable tintDrawable(Context context, int rawId, int colorRes) {
        Drawable drawable = getDrawable(rawId);
        drawable.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(colorRes), PorterDuff.Mode.SRC_IN));
        return drawable;
    }

    static class IconDrawable extends Drawable {
        private final SvgIcon icon;
        private final float density;
        private final Paint layerPaint = new Paint();

        IconDrawable(SvgIcon icon, float density) {
            this.icon = icon;
            this.density = density;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            int count = canvas.saveLayer(bounds.left, bounds.top, bounds.right, bounds.bottom, layerPaint);
            canvas.translate(bounds.left, bounds.top);
            canvas.scale(bounds.width() / (float) icon.width, bounds.height() / (float) icon.height);
            icon.drawIcon(canvas, Looper.myLooper());
            canvas.restoreToCount(count);
        }

        @Override
        public int getIntrinsicWidth() {
            return Math.round(icon.width * density);
        }

        @Override
        public int getIntrinsicHeight() {
            return Math.round(icon.height * density);
        }

        @Override
        public void setAlpha(int alpha) {
            layerPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            layerPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
