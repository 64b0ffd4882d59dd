/*
 * Event carrying one DownloadGameUIData to subscribers; gameData may be null, as marked on both
 * the field and the constructor.
 */
package com.ct.rantu.download.event;

import android.support.annotation.Nullable;

import com.ct.rantu.business.event.BaseEvent;
import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;

public class GameUiDataEvent extends BaseEvent {
    @Nullable
    public DownloadGameUIData gameData;

    public GameUiDataEvent(@Nullable DownloadGameUIData data) {
        gameData = data;
    }
}
