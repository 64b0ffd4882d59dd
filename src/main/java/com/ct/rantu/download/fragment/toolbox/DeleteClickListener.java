/*
 * Serves as both the delete icon's click handler and the confirm dialog's button handler. The icon
 * click opens the dialog with this object as its handler, and the dialog click deletes the
 * download for the holder's current item.
 */
package com.ct.rantu.download.fragment.toolbox;

import android.content.DialogInterface;
import android.view.View;

import com.ct.rantu.R;
import com.ct.rantu.business.download.DownloadHelper;

/**
 * 下载中的「删除」图标：确认后删除下载任务
 */
class DeleteClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

    final ToolboxItemViewHolder holder;

    DeleteClickListener(ToolboxItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // With no item or no download data there is no task to delete, so no dialog appears.
        if (holder.item != null && holder.item.downloadData != null) {
            ToolboxItemViewHolder.showDeleteConfirmDialog(holder, R.string.download_delete_task_content, this, null);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // holder.item is read when the button is pressed, so this deletes whatever item the holder
        // shows at that moment.
        DownloadHelper.deleteDownload(holder.item.downloadData.gameId, holder.item.downloadData.pkgName);
    }
}
