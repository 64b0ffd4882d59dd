/*
 * Error handler for a view holder's DownloadEvent subscription. It only logs the throwable.
 */
package com.ct.rantu.download.fragment.toolbox;

import com.vellatia.commonlibrary.util.log.Logger;

import rx.functions.Action1;

class DownloadEventErrorAction implements Action1<Throwable> {

    final ToolboxItemViewHolder holder;

    DownloadEventErrorAction(ToolboxItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void call(Throwable e) {
        Logger.error(e);
    }
}
