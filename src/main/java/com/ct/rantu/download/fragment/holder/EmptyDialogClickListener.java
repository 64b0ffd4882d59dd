/*
 * A click listener that does nothing, for dialog buttons that need a listener but take no action
 * of their own.
 */
package com.ct.rantu.download.fragment.holder;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    final PkgInstallDeleteClickListener owner;

    EmptyDialogClickListener(PkgInstallDeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nothing
    }
}
