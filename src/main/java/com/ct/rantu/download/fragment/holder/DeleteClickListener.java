/*
 * Click handler for the delete icon on a download row: it opens the delete-task confirmation
 * dialog, wiring DeleteConfirmListener and DeleteCancelListener back to itself.
 */
package com.ct.rantu.download.fragment.holder;

import android.view.View;

import com.ct.rantu.R;

class DeleteClickListener implements View.OnClickListener {

    final DownloadViewHolder holder;

    DeleteClickListener(DownloadViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Before the first bind item is null and the tap is ignored, so no dialog appears.
        if (holder.item != null) {
            holder.showDeleteDialog(R.string.download_delete_task_content,
                    new DeleteConfirmListener(this),
                    new DeleteCancelListener(this));
        }
    }
}
