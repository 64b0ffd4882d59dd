/*
 * When the animation ends or is cancelled, commits the target as the text view's new starting
 * value and shows it, so the next setProgress animates from there.
 */
package com.ct.rantu.download.view;

import android.animation.Animator;

class ProgressTextAnimatorListener implements Animator.AnimatorListener {

    final ProgressTextView textView;

    ProgressTextAnimatorListener(ProgressTextView progressTextView) {
        textView = progressTextView;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        textView.startProgress = textView.targetProgress;
        textView.setTextByProgress(1f);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel is handled like end, so an interrupted run never leaves the text at a midway
        // value.
        textView.startProgress = textView.targetProgress;
        textView.setTextByProgress(1f);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
