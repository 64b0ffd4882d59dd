// Stand-in for the image library's display options (com.alralix.export.DisplayImageOptions): the placeholder
// drawables while loading, on failure and for an empty URL, and how a loaded bitmap is shown. The cache
// settings are accepted but images are always fetched again.
package com.alralix.export;

public class DisplayImageOptions {
    int loadingImageRes;
    int failImageRes;
    int emptyImageRes;
    RoundedBitmapDisplayer displayer;

    public static class Builder {
        public boolean cacheInMemory;
        public boolean cacheOnDisk;
        public int loadingImageRes;
        public int failImageRes;
        public int emptyImageRes;
        public RoundedBitmapDisplayer displayer;

        public DisplayImageOptions build() {
            DisplayImageOptions options = new DisplayImageOptions();
            options.loadingImageRes = loadingImageRes;
            options.failImageRes = failImageRes;
            options.emptyImageRes = emptyImageRes;
            options.displayer = displayer;
            return options;
        }
    }
}
