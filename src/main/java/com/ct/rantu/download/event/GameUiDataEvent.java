package com.ct.rantu.download.event;

import android.support.annotation.y;

import com.ct.rantu.business.event.BaseEvent;
import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;

public class GameUiDataEvent extends BaseEvent {
    @y
    public DownloadGameUIData gameData;

    public GameUiDataEvent(@y DownloadGameUIData data) {
        gameData = data;
    }
}
