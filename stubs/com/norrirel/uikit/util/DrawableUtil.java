// Stand-in for the norrirel UI kit's drawable helper (com.norrirel.uikit.util.DrawableUtil): a raw icon as a
// drawable, through SvgDrawables.
package com.norrirel.uikit.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.elravo.svg.SvgDrawables;

public class DrawableUtil {

    public static Drawable fromRaw(Context context, int rawId) {
        return SvgDrawables.getDrawable(rawId);
    }
}
