// Stand-in for the norrirel UI kit's SVG image view (com.norrirel.uikit.widget.NGSVGImageView): an ImageView
// whose image resource is a raw icon, drawn through SvgDrawables.
package com.norrirel.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.elravo.svg.SvgDrawables;

public class NGSVGImageView extends ImageView {

    public NGSVGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageResource(int rawId) {
        setImageDrawable(SvgDrawables.getDrawable(rawId));
    }
}
