/*
 * Applies a DownloadEvent only when the holder's item has the event's gameId. The item takes the
 * event's data, and the row redraws its download state; all other events are ignored.
 */
package com.ct.rantu.download.fragment.toolbox;

import com.ct.rantu.download.event.DownloadEvent;

import rx.functions.Action1;

/**
 * 工具下载状态变更时刷新对应的行
 */
class DownloadEventAction implements Action1<DownloadEvent> {

    final ToolboxItemViewHolder holder;

    DownloadEventAction(ToolboxItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void call(DownloadEvent event) {
        if (holder.item != null && event.uiData != null && holder.item.gamePkg.gameId == event.uiData.gameId) {
            holder.item.downloadData = event.uiData;
            holder.updateDownloadState();
        }
    }
}
