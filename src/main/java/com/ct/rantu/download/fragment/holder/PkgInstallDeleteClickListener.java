/*
 * Delete icon handler on a package-install row; it opens the confirmation dialog with the
 * uninstall wording, pairing PkgInstallDeleteConfirmListener with EmptyDialogClickListener.
 */
package com.ct.rantu.download.fragment.holder;

import android.view.View;

import com.ct.rantu.R;

class PkgInstallDeleteClickListener implements View.OnClickListener {

    final PkgInstallViewHolder holder;

    PkgInstallDeleteClickListener(PkgInstallViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Before the first bind item is null and no dialog opens.
        if (holder.item != null) {
            holder.showDeleteDialog(R.string.download_uninstall_task_content,
                    new PkgInstallDeleteConfirmListener(this),
                    new EmptyDialogClickListener(this));
        }
    }
}
