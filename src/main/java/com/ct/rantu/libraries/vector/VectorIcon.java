/*
 * An SvgIcon whose release simply calls recycle, which does nothing in SvgIcon.
 */
package com.ct.rantu.libraries.vector;

import android.os.Looper;

import com.ct.rantu.libraries.svg.SvgIcon;

/**
 * 矢量图标（release 即 recycle）
 */
public abstract class VectorIcon extends SvgIcon {

    protected void release(Looper looper) {
        recycle(looper);
    }
}
