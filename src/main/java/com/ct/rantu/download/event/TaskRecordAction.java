/*
 * Event carrying one GameItem, set by the constructor and exposed as a public field.
 */
package com.ct.rantu.download.event;

import com.ct.rantu.business.event.BaseEvent;
import com.ct.rantu.download.data.group.GameItem;

public class TaskRecordAction extends BaseEvent {
    public GameItem gameItem;

    public TaskRecordAction(GameItem gameItem) {
        this.gameItem = gameItem;
    }
}
