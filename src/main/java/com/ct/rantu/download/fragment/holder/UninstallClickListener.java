/*
 * Uninstall icon handler on an installed-game row; it opens the confirmation dialog, wiring
 * UninstallConfirmListener and UninstallCancelListener back to itself.
 */
package com.ct.rantu.download.fragment.holder;

import android.view.View;

import com.ct.rantu.R;

class UninstallClickListener implements View.OnClickListener {

    final InstalledViewHolder holder;

    UninstallClickListener(InstalledViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Before the first bind item is null and the tap is ignored, so no dialog appears.
        if (holder.item != null) {
            holder.showDeleteDialog(R.string.download_uninstall_task_content,
                    new UninstallConfirmListener(this),
                    new UninstallCancelListener(this));
        }
    }
}
