/*
 * Holds the toolbox fragment for list item callbacks. It has no behaviour of its own.
 */
package com.ct.rantu.download.fragment.toolbox;

/**
 * 列表项回调，交给 ItemViewHolderFactory
 */
class ToolboxItemCallback {

    final ToolboxFragment fragment;

    ToolboxItemCallback(ToolboxFragment fragment) {
        this.fragment = fragment;
    }
}
