/*
 * Emits the model's download record for gameId, which may be null, and then completes. The lookup
 * runs on whatever thread or scheduler subscribes.
 */
package com.ct.rantu.download.fragment.result;

import com.ct.rantu.download.data.pojo.DownloadRecord;

import rx.Observable;
import rx.Subscriber;

/**
 * 查询游戏的下载记录
 */
class RecordQueryOnSubscribe implements Observable.OnSubscribe<DownloadRecord> {

    final InstallResultModel model;
    final int gameId;

    RecordQueryOnSubscribe(InstallResultModel model, int gameId) {
        this.model = model;
        this.gameId = gameId;
    }

    @Override
    public void call(Subscriber<? super DownloadRecord> subscriber) {
        subscriber.onNext(model.queryDownloadRecord(gameId));
        subscriber.onCompleted();
    }
}
