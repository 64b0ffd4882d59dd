/*
 * Forwards each TaskRecordEvent from an Rx stream to the presenter's onDownloadItemChanged; stream
 * completion and errors are ignored.
 */
package com.ct.rantu.download.fragment.downloadmanager;

import rx.Observer;

import com.ct.rantu.download.event.TaskRecordEvent;

class DownloadEventObserver implements Observer<TaskRecordEvent> {

    final DownloadManagerPresenter presenter;

    DownloadEventObserver(DownloadManagerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(TaskRecordEvent gameEvent) {
        onGameEvent(gameEvent);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    void onGameEvent(TaskRecordEvent event) {
        // A null event or one without a gameItem is dropped, because onDownloadItemChanged needs a
        // non-null item.
        if (event == null || event.gameItem == null) {
            return;
        }

        presenter.onDownloadItemChanged(event.gameItem);
    }
}
