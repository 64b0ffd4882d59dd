/*
 * Handles the retry button on the error page by reloading through the fragment's presenter field,
 * so that field must be set before any click.
 */
package com.ct.rantu.download.fragment.downloadmanager;

import android.view.View;

/**
 * 点击「重试」按钮
 */
class RetryClickListener implements View.OnClickListener {

    final DownloadManagerFragment fragment;

    RetryClickListener(DownloadManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.loadData();
    }
}
