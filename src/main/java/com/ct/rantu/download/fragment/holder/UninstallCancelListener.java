/*
 * Negative-button handler of the uninstall dialog opened by UninstallClickListener; it does
 * nothing, so cancelling leaves the game as it is.
 */
package com.ct.rantu.download.fragment.holder;

import android.content.DialogInterface;

class UninstallCancelListener implements DialogInterface.OnClickListener {

    final UninstallClickListener owner;

    UninstallCancelListener(UninstallClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
