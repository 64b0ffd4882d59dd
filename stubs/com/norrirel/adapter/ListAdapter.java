// Stand-in for the norrirel list adapter (com.norrirel.adapter.ListAdapter): a RecyclerView adapter over a list
// model, one holder per item by its TypeItem type.
package com.norrirel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.norrirel.adapter.model.IListModel;
import com.norrirel.adapter.model.TypeItem;
import com.norrirel.adapter.viewholder.ItemViewHolder;
import com.norrirel.adapter.viewholder.ItemViewHolderFactory;

public class ListAdapter<T> extends RecyclerView.Adapter<ItemViewHolder<T>> {
    private final IListModel<T> model;
    private final ItemViewHolderFactory factory;

    public ListAdapter(Context context, IListModel<T> model, ItemViewHolderFactory factory) {
        this.model = model;
        this.factory = factory;
    }

    @Override
    public int getItemCount() {
        return model.size();
    }

    @Override
    public int getItemViewType(int position) {
        T item = model.get(position);
        return item instanceof TypeItem ? ((TypeItem) item).getItemType() : 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public ItemViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return factory.create(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder<T> holder, int position) {
        holder.onBindItemData(model.get(position));
    }

    @Override
    public void onViewAttachedToWindow(ItemViewHolder<T> holder) {
        holder.onAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(ItemViewHolder<T> holder) {
        holder.onDetachedFromWindow();
    }
}
