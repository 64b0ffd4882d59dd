/*
 * Passes each animated fraction, running from 0 to 1, to setTextByProgress so the percentage text
 * follows the animation frame by frame.
 */
package com.ct.rantu.download.view;

import android.animation.ValueAnimator;

class ProgressTextUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ProgressTextView textView;

    ProgressTextUpdateListener(ProgressTextView progressTextView) {
        textView = progressTextView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();

        textView.setTextByProgress(value);
    }
}
