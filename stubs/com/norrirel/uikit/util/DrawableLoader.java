// Stand-in for the norrirel UI kit's drawable loader (com.norrirel.uikit.util.DrawableLoader): a raw icon as a
// drawable, through SvgDrawables.
package com.norrirel.uikit.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.elravo.svg.SvgDrawables;

public class DrawableLoader {

    public static Drawable load(Context context, int rawId) {
        return SvgDrawables.getDrawable(rawId);
    }
}
