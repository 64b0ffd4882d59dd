/*
 * Handles taps on a toolbox row's corner icon. A tap opens the delete-confirm dialog with this
 * object as the dialog's click listener, and the confirmation then uninstalls or deletes. Status
 * 30 picks both the uninstall wording and the uninstall action, so the dialog text and the action
 * stay matched.
 */
package com.ct.rantu.download.fragment.toolbox;

import android.content.DialogInterface;
import android.view.View;

import com.ct.rantu.R;
import com.ct.rantu.business.download.DownloadHelper;
import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;

/**
 * 右上角图标：已安装时确认后卸载，待安装时确认后删除安装包
 */
class UninstallClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

    final ToolboxItemViewHolder holder;

    UninstallClickListener(ToolboxItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A row with no item or no download data opens no dialog.
        if (holder.item != null && holder.item.downloadData != null) {
            ToolboxItemViewHolder.showDeleteConfirmDialog(holder, holder.item.downloadData.status == 30
                    ? R.string.download_uninstall_task_content : R.string.download_delete_task_content, this, null);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadGameUIData download = holder.item.downloadData;
        // Status 30 uninstalls by package name. Any other status deletes the download by game id
        // and package name.
        if (download.status == 30) {
            DownloadHelper.uninstall(download.pkgName);
        } else {
            DownloadHelper.deleteDownload(download.gameId, download.pkgName);
        }
    }
}
