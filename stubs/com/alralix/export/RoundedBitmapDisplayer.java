// Stand-in for the image library's rounded displayer (com.alralix.export.RoundedBitmapDisplayer): shows a
// loaded bitmap with rounded corners of the given radius in pixels.
package com.alralix.export;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

public class RoundedBitmapDisplayer {
    private final int radius;

    public RoundedBitmapDisplayer(int radius) {
        this.radius = radius;
    }

    Drawable display(Resources res, Bitmap bitmap) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(res, bitmap);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
