package com.ct.rantu.download.fragment.downloadmanager;

import b.bj;

import com.ct.rantu.download.event.TaskRecordEvent;

class DownloadEventObserver implements bj<TaskRecordEvent> {

    final DownloadManagerPresenter presenter;

    DownloadEventObserver(DownloadManagerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void b_(TaskRecordEvent gameEvent) {
        onGameEvent(gameEvent);
    }

    @Override
    public void aE_() {

    }

    @Override
    public void a(Throwable e) {

    }

    void onGameEvent(TaskRecordEvent event) {
        if (event == null || event.gameItem == null) {
            return;
        }

        presenter.onDownloadItemChanged(event.gameItem);
    }
}
