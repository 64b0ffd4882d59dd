package com.ct.rantu.download.event;

import com.ct.rantu.business.event.BaseEvent;
import com.ct.rantu.download.data.model.DownloadItem;

public class TaskRecordQuery extends BaseEvent {
    public DownloadItem gameItem;

    public TaskRecordQuery(DownloadItem gameItem) {
        this.gameItem = gameItem;
    }
}
