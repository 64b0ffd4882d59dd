// Stand-in for the image view's options (com.alralix.export.NGImageViewOptions): placeholders and displayer,
// as DisplayImageOptions. The cache settings are accepted but images are always fetched again.
package com.alralix.export;

public class NGImageViewOptions extends DisplayImageOptions {

    public static class Builder {
        private final NGImageViewOptions options = new NGImageViewOptions();

        public Builder skipMemoryCache(boolean skip) {
            return this;
        }

        public Builder useSoftReference(boolean soft) {
            return this;
        }

        public Builder showImageForEmptyUri(int resId) {
            options.emptyImageRes = resId;
            return this;
        }

        public Builder showImageOnFail(int resId) {
            options.failImageRes = resId;
            return this;
        }

        public Builder showImageOnLoading(int resId) {
            options.loadingImageRes = resId;
            return this;
        }

        public Builder displayer(RoundedDisplayer displayer) {
            options.displayer = displayer;
            return this;
        }

        public NGImageViewOptions build() {
            return options;
        }
    }
}
