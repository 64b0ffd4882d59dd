/*
 * Shows the icon and name of each emitted record on the presenter's view. Errors are only logged,
 * not shown to the user.
 */
package com.ct.rantu.download.fragment.result;

import com.vellatia.commonlibrary.util.log.Logger;
import com.ct.rantu.download.data.pojo.DownloadRecord;

import rx.Subscriber;

/**
 * 显示游戏图标和名称
 */
class GameDetailSubscriber extends Subscriber<DownloadRecord> {

    final InstallResultPresenter presenter;

    GameDetailSubscriber(InstallResultPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(DownloadRecord record) {
        // The view may already be detached when the query finishes. In that case the record is
        // dropped.
        if (presenter.view != null) {
            presenter.view.showGameDetail(record);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e);
    }
}
