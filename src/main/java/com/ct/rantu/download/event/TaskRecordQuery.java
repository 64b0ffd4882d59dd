/*
 * Event carrying a single GameItem, set at construction and readable as a public field.
 */
package com.ct.rantu.download.event;

import com.ct.rantu.business.event.BaseEvent;
import com.ct.rantu.download.data.group.GameItem;

public class TaskRecordQuery extends BaseEvent {
    public GameItem gameItem;

    public TaskRecordQuery(GameItem gameItem) {
        this.gameItem = gameItem;
    }
}
