/*
 * When the animation ends or is cancelled, commits the target as the bar's new starting value and
 * redraws at it, so the next setProgress animates from there.
 */
package com.ct.rantu.download.view;

import android.animation.Animator;

class ProgressViewAnimatorListener implements Animator.AnimatorListener {

    final ProgressView progressView;

    ProgressViewAnimatorListener(ProgressView progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        progressView.startProgress = progressView.targetProgress;
        progressView.updateProgress(1f);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel is handled like end, so stopAnimation or a new setProgress never freezes the bar
        // midway.
        progressView.startProgress = progressView.targetProgress;
        progressView.updateProgress(1f);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
