/*
 * Flips the row item's usage-guide expanded flag on each tap and has the holder redraw the toggle
 * from that flag. A row with no item is ignored.
 */
package com.ct.rantu.download.fragment.toolbox;

import android.view.View;

/**
 * 展开、收起使用说明
 */
class UsageToggleClickListener implements View.OnClickListener {

    final ToolboxItemViewHolder holder;

    UsageToggleClickListener(ToolboxItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.item != null) {
            holder.item.usageExpanded = !holder.item.usageExpanded;
            holder.updateUsageToggle();
        }
    }
}
