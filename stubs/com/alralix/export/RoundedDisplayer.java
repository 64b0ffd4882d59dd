// Stand-in for the image view's rounded displayer (com.alralix.export.RoundedDisplayer): rounded corners of the
// given radius in pixels.
package com.alralix.export;

public class RoundedDisplayer extends RoundedBitmapDisplayer {

    public RoundedDisplayer(int radius) {
        super(radius);
    }
}
