/*
 * Blank holder for unknown child types: it keeps the base styling, click listener and bus
 * subscription, but bind skips super, so item stays null and taps do nothing.
 */
package com.ct.rantu.download.fragment.holder;

import android.support.annotation.NonNull;
import android.view.View;

import com.ct.rantu.download.data.group.GameItem;

/**
 * <pre>
 *    未知子项类型的空白占位
 * </pre>
 */
public class PlaceholderViewHolder extends BaseDownloadViewHolder {

    public PlaceholderViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(GameItem item) {
        // do nothing
    }
}
