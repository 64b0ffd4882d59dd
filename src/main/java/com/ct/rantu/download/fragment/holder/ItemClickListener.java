/*
 * Row tap handler set on every child row by BaseDownloadViewHolder; it opens the review page for
 * the bound item's id through ReviewNavigator.
 */
package com.ct.rantu.download.fragment.holder;

import android.view.View;

import com.ct.rantu.business.modules.review.ReviewNavigator;

class ItemClickListener implements View.OnClickListener {

    final BaseDownloadViewHolder holder;

    ItemClickListener(BaseDownloadViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Does nothing before the first bind, and on a PlaceholderViewHolder, whose item stays
        // null.
        if (holder.item != null) {
            ReviewNavigator.open(holder.item.getId(), null);
        }
    }
}
