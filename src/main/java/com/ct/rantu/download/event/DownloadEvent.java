/*
 * Carries one tool's download state over EventBus. ToolboxPresenter.postState posts it, and
 * DownloadEventAction applies it to the row with the same gameId.
 */
package com.ct.rantu.download.event;

import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;
import com.ct.rantu.business.event.BaseEvent;

/**
 * 工具下载状态变更
 */
public class DownloadEvent extends BaseEvent {
    public DownloadGameUIData uiData;

    public DownloadEvent(DownloadGameUIData uiData) {
        this.uiData = uiData;
    }
}
