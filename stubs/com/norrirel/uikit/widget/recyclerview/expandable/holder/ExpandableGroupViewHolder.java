// Stand-in for the norrirel UI kit's group holder (com.norrirel.uikit.widget.recyclerview.expandable.holder
// .ExpandableGroupViewHolder): a group header; a tap on it collapses or expands the group's children.
package com.norrirel.uikit.widget.recyclerview.expandable.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrirel.uikit.widget.recyclerview.adapter.group.ItemGroup;
import com.norrirel.uikit.widget.recyclerview.expandable.ExpandableAdapter;

public abstract class ExpandableGroupViewHolder<G extends ItemGroup<C>, C> extends RecyclerView.ViewHolder {
    public ExpandableAdapter adapter;
    public G group;

    public ExpandableGroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(v -> setExpanded(isCollapsed()));
    }

    public int getGroupIndex() {
        return adapter.getGroups().indexOf(group);
    }

    public boolean isCollapsed() {
        return adapter.isCollapsed(group);
    }

    public void setExpanded(boolean expanded) {
        adapter.setExpanded(group, expanded);
        onExpandStateChanged(expanded);
    }

    public void onExpandStateChanged(boolean expanded) {
    }
}
