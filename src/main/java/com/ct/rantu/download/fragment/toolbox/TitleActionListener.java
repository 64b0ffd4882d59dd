/*
 * Toolbar callback that overrides only onBackClick and sends it to the fragment's goBack.
 */
package com.ct.rantu.download.fragment.toolbox;

import android.view.View;

import com.ct.rantu.business.widget.toolbar.ToolbarActionAdapter;

/**
 * 工具栏左侧「返回」图标
 */
class TitleActionListener extends ToolbarActionAdapter {

    final ToolboxFragment fragment;

    TitleActionListener(ToolboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackClick(View v) {
        fragment.goBack();
    }
}
