/*
 * Packs four stat strings into a new Bundle under fixed keys. DownloadHelper.startDownload and
 * launch merge such a bundle into their messages, and null arguments are stored as null values.
 */
package com.ct.rantu.business.download;

import android.os.Bundle;

/**
 * 下载统计信息，随下载消息一起发送（keyAcFrom 为来源页面）
 */
public class DownloadStatHelper {

    public static Bundle buildStatInfo(String gameId, String action, String from, String position) {
        Bundle stat = new Bundle();
        stat.putString("stat_game_id", gameId);
        stat.putString("stat_action", action);
        stat.putString("keyAcFrom", from);
        stat.putString("stat_position", position);
        return stat;
    }
}
