/*
 * Retry click handler that calls refresh on the fragment's presenter so the tool list is requested
 * again.
 */
package com.ct.rantu.download.fragment.toolbox;

import android.view.View;

/**
 * 点击「重试」按钮
 */
class RetryClickListener implements View.OnClickListener {

    final ToolboxFragment fragment;

    RetryClickListener(ToolboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.refresh();
    }
}
