/*
 * RxJava observer that BaseDownloadViewHolder subscribes for GameUiDataEvent; each event is
 * forwarded to the holder's onStatusEvent.
 */
package com.ct.rantu.download.fragment.holder;

import rx.Observer;

import com.vellatia.commonlibrary.utils.log.Logger;
import com.ct.rantu.download.event.GameUiDataEvent;

class DownloadStatusObserver implements Observer<GameUiDataEvent> {

    final BaseDownloadViewHolder holder;

    DownloadStatusObserver(BaseDownloadViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        // Errors are only logged; under RxJava's contract no further onNext calls arrive on this
        // subscription afterwards.
        Logger.error(throwable);
    }

    @Override
    public void onNext(GameUiDataEvent event) {
        // Called for every event on the bus, whatever game it concerns; the holder redraws from
        // its own item.
        holder.onStatusEvent(event);
    }
}
