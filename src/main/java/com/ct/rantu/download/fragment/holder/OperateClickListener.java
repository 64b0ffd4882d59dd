/*
 * Forwards the operate button tap on a download row to DownloadViewHolder.handleOperateClick,
 * which chooses the action from the current status.
 */
package com.ct.rantu.download.fragment.holder;

import android.view.View;

class OperateClickListener implements View.OnClickListener {

    final DownloadViewHolder holder;

    OperateClickListener(DownloadViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.handleOperateClick();
    }
}
