package com.ct.rantu.libraries.zip;

/**
 * Progress of one unzip: onProgressUpdate gets the percent (0-100) of the bytes written;
 * onError gets a ZipUtils.ERROR_* code or the caller's own.
 */
public interface UnzipListener {
    void onPrepare();

    void onProgressUpdate(double progress);

    void onComplete();

    void onError(int errorCode);
}
