/*
 * Handles the toolbar's back icon by calling the fragment's goBack; other toolbar actions keep the
 * ToolbarActionAdapter behaviour.
 */
package com.ct.rantu.download.fragment.downloadmanager;

import android.view.View;

import com.ct.rantu.business.widget.toolbar.ToolbarActionAdapter;

/**
 * 工具栏左侧「返回」图标
 */
class ToolbarActionListener extends ToolbarActionAdapter {

    final DownloadManagerFragment fragment;

    ToolbarActionListener(DownloadManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackClick(View v) {
        fragment.goBack();
    }
}
