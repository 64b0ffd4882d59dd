// Stand-in for the norrirel UI kit's recycler adapter (com.norrirel.uikit.widget.recyclerview.adapter
// .RecyclerViewAdapter): a RecyclerView adapter told of changes by group and child index.
package com.norrirel.uikit.widget.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;

public abstract class RecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract void notifyGroupInserted(int groupIndex);

    public abstract void notifyGroupRemoved(int groupIndex);

    public abstract void notifyGroupChanged(int groupIndex);

    public abstract void notifyChildInserted(int groupIndex, int childIndex);

    public abstract void notifyChildRemoved(int groupIndex, int childIndex);
}
