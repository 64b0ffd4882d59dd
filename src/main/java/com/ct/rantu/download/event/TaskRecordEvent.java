package com.ct.rantu.download.event;

import com.ct.rantu.business.event.BaseEvent;
import com.ct.rantu.download.data.model.DownloadItem;

public class TaskRecordEvent extends BaseEvent {
    public DownloadItem gameItem;

    public TaskRecordEvent(DownloadItem gameItem) {
        this.gameItem = gameItem;
    }
}
