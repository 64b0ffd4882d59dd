// Stand-in for the norrirel UI kit's drawable tool (com.norrirel.uikit.tool.DrawableCompat): a raw icon as a
// drawable, through SvgDrawables.
package com.norrirel.uikit.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.elravo.svg.SvgDrawables;

public class DrawableCompat {

    public static Drawable getDrawable(Context context, int rawId) {
        return SvgDrawables.getDrawable(rawId);
    }
}
