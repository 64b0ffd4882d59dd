// Stand-in for the norrirel UI kit's density tool (com.norrirel.uikit.tool.DensityUtil).
package com.norrirel.uikit.tool;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return com.norrirel.uikit.util.DensityUtil.dpToPx(context, dp);
    }
}
