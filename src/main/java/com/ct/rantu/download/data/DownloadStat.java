/*
 * Final holder class declaring an empty nested Key interface.
 */
package com.ct.rantu.download.data;

/**
 * 下载统计类
 */
public final class DownloadStat {

    public interface Key {
    }
}
