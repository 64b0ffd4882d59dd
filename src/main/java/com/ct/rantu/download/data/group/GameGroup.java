/*
 * Holds one titled group of game items together with a rank, and hands its item list to a grouped
 * list adapter. Groups sort by rank through compareTo, which delegates to compareRank, so lower
 * ranks come first.
 */
package com.ct.rantu.download.data.group;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norrirel.uikit.widget.recyclerview.adapter.group.ItemGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表
 */
public class GameGroup implements ItemGroup<GameItem>,
        Comparable<GameGroup> {

    @RankType
    public int rank;

    /**
     * 分组标题
     */
    public String title;

    /**
     * 一组Item
     */
    public List<GameItem> items = new ArrayList<>();

    @Override
    public int compareTo(@NonNull GameGroup another) {
        return compareRank(another);
    }

    @Override
    public List<GameItem> getItems() {
        return items;
    }

    @Nullable
    @Override
    public GameItem getItem(@IntRange(from = 0) int position) {
        // Returns null instead of throwing when the list is null or empty, or the position is past
        // its end. For example, position 3 on a three-item list gives null.
        if (items == null || items.isEmpty() || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    public int compareRank(@NonNull GameGroup another) {
        // Uses explicit comparisons rather than subtraction, so any two int ranks compare
        // correctly without overflow.
        return rank < another.rank ? -1 : (rank == another.rank ? 0 : 1);
    }
}
