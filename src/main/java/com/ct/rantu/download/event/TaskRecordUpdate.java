package com.ct.rantu.download.event;

import com.ct.rantu.business.event.BaseEvent;
import com.ct.rantu.download.data.model.DownloadItem;

public class TaskRecordUpdate extends BaseEvent {
    public DownloadItem gameItem;

    public TaskRecordUpdate(DownloadItem gameItem) {
        this.gameItem = gameItem;
    }
}
