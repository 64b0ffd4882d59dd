/*
 * Bridges the download-task query into an Observable: each subscription starts a new
 * queryDownloadList call, and its callback emits the grouped result. The source is kept so the
 * callback can reach the shared itemsById map.
 */
package com.ct.rantu.download.fragment.downloadmanager;

import rx.Observable;
import rx.Subscriber;

import com.ct.rantu.business.download.DownloadTaskManager;
import com.ct.rantu.download.data.group.GameGroup;

import java.util.List;

class DownloadedGamesOnSubscribe implements Observable.OnSubscribe<List<GameGroup>> {

    final DownloadListSource source;

    DownloadedGamesOnSubscribe(DownloadListSource source) {
        this.source = source;
    }

    @Override
    public void call(Subscriber<? super List<GameGroup>> subscriber) {
        DownloadTaskManager.queryDownloadList(new DownloadedGamesCallback(this, subscriber));
    }
}
