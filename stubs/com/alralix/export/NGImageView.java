// Stand-in for the image library's view (com.alralix.export.NGImageView): an ImageView that loads its image from
// a URL on a background thread and shows it, or the options' placeholder while loading, for an empty URL and
// on failure.
package com.alralix.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class NGImageView extends ImageView {
    private String url;

    public NGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURL(String url) {
        setImageURL(url, new DisplayImageOptions());
    }

    public void setImageURL(final String url, final DisplayImageOptions options) {
        this.url = url;
        if (TextUtils.isEmpty(url)) {
            setImageResource(options.emptyImageRes);
            return;
        }
        setImageResource(options.loadingImageRes);
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // shown as failed below
            }
            final Bitmap loaded = bitmap;
            post(() -> {
                if (!url.equals(NGImageView.this.url)) {
                    return;
                }
                if (loaded == null) {
                    setImageResource(options.failImageRes);
                } else if (options.displayer != null) {
                    setImageDrawable(options.displayer.display(getResources(), loaded));
                } else {
                    setImageDrawable(new BitmapDrawable(getResources(), loaded));
                }
            });
        }, "NGImageView").start();
    }
}
