// Stand-in for the norrirel UI kit's child holder (com.norrirel.uikit.widget.recyclerview.expandable.holder
// .ExpandableChildViewHolder): told by the expandable adapter when its view is attached and detached.
package com.norrirel.uikit.widget.recyclerview.expandable.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ExpandableChildViewHolder<C> extends RecyclerView.ViewHolder {

    public ExpandableChildViewHolder(View itemView) {
        super(itemView);
    }

    public void onViewAttachedToWindow() {
    }

    public void onViewDetachedFromWindow() {
    }
}
