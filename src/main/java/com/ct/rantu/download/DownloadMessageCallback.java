/*
 * Routes handler messages to the manager: MSG_PROGRESS_CHECK runs pollProgress on the handler
 * thread, other codes are ignored, and returning true keeps Handler's own handleMessage from
 * running.
 */
package com.ct.rantu.download;

import android.os.Handler;
import android.os.Message;

class DownloadMessageCallback implements Handler.Callback {

    final DownloadManager owner;

    DownloadMessageCallback(DownloadManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DownloadManager.MSG_PROGRESS_CHECK:
                owner.pollProgress();
                break;
            default:
                break;
        }
        return true;
    }
}
