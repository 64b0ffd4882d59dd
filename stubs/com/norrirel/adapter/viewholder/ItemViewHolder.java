// Stand-in for the norrirel list adapter's view holder (com.norrirel.adapter.viewholder.ItemViewHolder): binds one
// item; told when its view is attached and detached.
package com.norrirel.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public <V extends View> V findView(int id) {
        return itemView.findViewById(id);
    }

    public void onBindItemData(T data) {
    }

    public void onAttachedToWindow() {
    }

    public void onDetachedFromWindow() {
    }
}
