/*
 * Event carrying one GameItem, passed to the constructor and kept in a public field.
 */
package com.ct.rantu.download.event;

import com.ct.rantu.business.event.BaseEvent;
import com.ct.rantu.download.data.group.GameItem;

public class TaskRecordUpdate extends BaseEvent {
    public GameItem gameItem;

    public TaskRecordUpdate(GameItem gameItem) {
        this.gameItem = gameItem;
    }
}
