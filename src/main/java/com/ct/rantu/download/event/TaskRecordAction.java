package com.ct.rantu.download.event;

import com.ct.rantu.business.event.BaseEvent;
import com.ct.rantu.download.data.model.DownloadItem;

public class TaskRecordAction extends BaseEvent {
    public DownloadItem gameItem;

    public TaskRecordAction(DownloadItem gameItem) {
        this.gameItem = gameItem;
    }
}
