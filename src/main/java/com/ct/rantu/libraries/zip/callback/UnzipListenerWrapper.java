/*
 * Forwards each UnzipListener callback unchanged to the wrapped listener. When that listener is
 * null nothing happens, so callers never need a null check.
 */
package com.ct.rantu.libraries.zip.callback;

import com.ct.rantu.libraries.zip.UnzipListener;

/**
 * Hands the unzip callbacks on to a listener, which may be null.
 */
public class UnzipListenerWrapper implements UnzipListener {
    /**
     * May be null; every method checks it before forwarding.
     */
    private final UnzipListener listener;

    public UnzipListenerWrapper(UnzipListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPrepare() {
        if (listener != null) {
            listener.onPrepare();
        }
    }

    @Override
    public void onProgressUpdate(double progress) {
        if (listener != null) {
            listener.onProgressUpdate(progress);
        }
    }

    @Override
    public void onComplete() {
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onError(int errorCode) {
        if (listener != null) {
            listener.onError(errorCode);
        }
    }
}
