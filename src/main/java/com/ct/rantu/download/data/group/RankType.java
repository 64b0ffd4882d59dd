package com.ct.rantu.download.data.group;

/**
 * 权重
 */
public @interface RankType {
    int TYPE_1 = 1;
    int TYPE_2 = 2;
    int TYPE_3 = 3;
    int TYPE_4 = 4;
}
