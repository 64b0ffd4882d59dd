/*
 * Toggles the holder's update description between one line with the arrow at 0 degrees and up to
 * 50 lines with the arrow turned 180 degrees. UpgradeViewHolder.bind applies the same two states
 * from the expanded flag.
 */
package com.ct.rantu.download.fragment.holder;

import android.view.View;

/**
 * 点击右侧「展开更新详情」事件
 */
class ExpandClickListener implements View.OnClickListener {

    final UpgradeViewHolder owner;

    ExpandClickListener(UpgradeViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.expanded) {
            owner.updateDesc.setMaxLines(1);
            owner.expanded = false;
            owner.arrowDrawable.setRotation(0.0F);
        } else {
            owner.updateDesc.setMaxLines(50);
            owner.expanded = true;
            owner.arrowDrawable.setRotation(180.0F);
        }
    }
}
