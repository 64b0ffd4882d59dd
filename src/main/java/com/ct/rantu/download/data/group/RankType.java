/*
 * Integer weights for the rank fields of groups and items.
 */
package com.ct.rantu.download.data.group;

/**
 * 权重
 */
public @interface RankType {
    int DOWNLOADING = 1;
    int TO_INSTALL = 2;
    int TO_UPDATE = 3;
    int INSTALLED = 4;
}
