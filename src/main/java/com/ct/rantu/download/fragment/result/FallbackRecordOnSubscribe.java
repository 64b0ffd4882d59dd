/*
 * Emits the installed-game record for gameId, or null when there is none, and then completes. The
 * lookup runs wherever the subscription runs, and a null emission is the case RecordFilter filters
 * out.
 */
package com.ct.rantu.download.fragment.result;

import com.ct.rantu.download.data.pojo.DownloadRecord;

import rx.Observable;
import rx.Subscriber;

/**
 * 没有下载记录时，查询已安装的游戏记录
 */
class FallbackRecordOnSubscribe implements Observable.OnSubscribe<DownloadRecord> {

    final InstallResultModel model;
    final int gameId;

    FallbackRecordOnSubscribe(InstallResultModel model, int gameId) {
        this.model = model;
        this.gameId = gameId;
    }

    @Override
    public void call(Subscriber<? super DownloadRecord> subscriber) {
        subscriber.onNext(model.queryInstalledRecord(gameId));
        subscriber.onCompleted();
    }
}
