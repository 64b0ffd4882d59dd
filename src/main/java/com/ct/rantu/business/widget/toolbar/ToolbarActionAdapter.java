/*
 * Default toolbar callbacks. onBackClick does nothing unless a subclass overrides it.
 */
package com.ct.rantu.business.widget.toolbar;

import android.view.View;

/**
 * 工具栏操作回调
 */
public class ToolbarActionAdapter {

    public void onBackClick(View v) {
    }
}
