/*
 * Bridges the installed-game query into an Observable: each subscription starts a new
 * queryInstalledList call. The callback emits the grouped result, using the source's itemsById to
 * filter upgrade entries.
 */
package com.ct.rantu.download.fragment.downloadmanager;

import rx.Observable;
import rx.Subscriber;

import com.ct.rantu.business.download.DownloadTaskManager;
import com.ct.rantu.download.data.group.GameGroup;

import java.util.List;

/**
 * 已安装游戏
 */
class InstalledGamesOnSubscribe implements Observable.OnSubscribe<List<GameGroup>> {

    final DownloadListSource source;

    InstalledGamesOnSubscribe(DownloadListSource source) {
        this.source = source;
    }

    @Override

    public void call(Subscriber<? super List<GameGroup>> subscriber) {
        DownloadTaskManager.queryInstalledList(new InstalledGamesCallback(this, subscriber));
    }
}
