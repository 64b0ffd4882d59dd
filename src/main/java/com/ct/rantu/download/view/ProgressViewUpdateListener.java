/*
 * Passes each animated fraction, running from 0 to 1, to updateProgress so the bar's filled width
 * follows the animation frame by frame.
 */
package com.ct.rantu.download.view;

import android.animation.ValueAnimator;

class ProgressViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ProgressView progressView;

    ProgressViewUpdateListener(ProgressView progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();

        progressView.updateProgress(value);
    }
}
