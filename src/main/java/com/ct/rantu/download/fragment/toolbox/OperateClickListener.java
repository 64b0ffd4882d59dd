/*
 * Forwards the operate button click to ToolboxItemViewHolder.onOperateClick with its holder.
 */
package com.ct.rantu.download.fragment.toolbox;

import android.view.View;

class OperateClickListener implements View.OnClickListener {

    final ToolboxItemViewHolder holder;

    OperateClickListener(ToolboxItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ToolboxItemViewHolder.onOperateClick(holder);
    }
}
