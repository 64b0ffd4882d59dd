// Stand-in for the norrirel UI kit's expandable adapter (com.norrirel.uikit.widget.recyclerview.expandable
// .ExpandableAdapter): lays out each group as its header followed, unless collapsed, by its children.
package com.norrirel.uikit.widget.recyclerview.expandable;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.norrirel.uikit.widget.recyclerview.adapter.RecyclerViewAdapter;
import com.norrirel.uikit.widget.recyclerview.adapter.group.ItemGroup;
import com.norrirel.uikit.widget.recyclerview.expandable.holder.ExpandableChildViewHolder;
import com.norrirel.uikit.widget.recyclerview.expandable.holder.ExpandableGroupViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public abstract class ExpandableAdapter<G extends ItemGroup<C>, C, GVH extends ExpandableGroupViewHolder,
        CVH extends ExpandableChildViewHolder> extends RecyclerViewAdapter<RecyclerView.ViewHolder> {
    private final List<G> groups;
    private final Set<Object> collapsed = new HashSet<>();

    public ExpandableAdapter(List<G> groups) {
        this.groups = groups;
    }

    public List<G> getGroups() {
        return groups;
    }

    public abstract void onBindGroupViewHolder(GVH holder, int groupIndex, G group);

    public abstract void onBindChildViewHolder(CVH holder, int groupIndex, int childIndex, C item);

    public abstract int getGroupViewType(int groupIndex);

    public abstract int getGroupIdAt(int groupIndex, int childIndex);

    public abstract boolean isGroupViewType(int viewType);

    public abstract ExpandableGroupViewHolder createGroupViewHolder(ViewGroup parent, int groupViewType);

    public abstract ExpandableChildViewHolder createChildViewHolder(ViewGroup parent, int childViewType);

    public boolean isCollapsed(Object group) {
        return collapsed.contains(group);
    }

    public void setExpanded(Object group, boolean expanded) {
        int index = groups.indexOf(group);
        if (index < 0 || expanded != collapsed.contains(group)) {
            return;
        }
        int count = groups.get(index).getItems().size();
        if (expanded) {
            collapsed.remove(group);
            notifyItemRangeInserted(position(index) + 1, count);
        } else {
            collapsed.add(group);
            notifyItemRangeRemoved(position(index) + 1, count);
        }
    }

    private int childCount(int groupIndex) {
        G group = groups.get(groupIndex);
        return collapsed.contains(group) ? 0 : group.getItems().size();
    }

    /** The adapter position of a group's header. */
    private int position(int groupIndex) {
        int position = 0;
        for (int i = 0; i < groupIndex; i++) {
            position += 1 + childCount(i);
        }
        return position;
    }

    /** {group index, child index or -1 for the header} of an adapter position. */
    private int[] locate(int position) {
        int group = 0;
        while (position > childCount(group)) {
            position -= 1 + childCount(group++);
        }
        return new int[]{group, position - 1};
    }

    @Override
    public int getItemCount() {
        return position(groups.size());
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? getGroupViewType(at[0]) : getGroupIdAt(at[0], at[1]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return isGroupViewType(viewType) ? createGroupViewHolder(parent, viewType) : createChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        G group = groups.get(at[0]);
        if (at[1] < 0) {
            GVH groupHolder = (GVH) holder;
            groupHolder.adapter = this;
            groupHolder.group = group;
            onBindGroupViewHolder(groupHolder, at[0], group);
        } else {
            onBindChildViewHolder((CVH) holder, at[0], at[1], group.getItems().get(at[1]));
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof ExpandableChildViewHolder) {
            ((ExpandableChildViewHolder) holder).onViewAttachedToWindow();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof ExpandableChildViewHolder) {
            ((ExpandableChildViewHolder) holder).onViewDetachedFromWindow();
        }
    }

    @Override
    public void notifyGroupInserted(int groupIndex) {
        notifyItemRangeInserted(position(groupIndex), 1 + childCount(groupIndex));
    }

    @Override
    public void notifyGroupRemoved(int groupIndex) {
        notifyDataSetChanged();
    }

    @Override
    public void notifyGroupChanged(int groupIndex) {
        notifyItemChanged(position(groupIndex));
    }

    @Override
    public void notifyChildInserted(int groupIndex, int childIndex) {
        if (!collapsed.contains(groups.get(groupIndex))) {
            notifyItemInserted(position(groupIndex) + 1 + childIndex);
        }
    }

    @Override
    public void notifyChildRemoved(int groupIndex, int childIndex) {
        if (!collapsed.contains(groups.get(groupIndex))) {
            notifyItemRemoved(position(groupIndex) + 1 + childIndex);
        }
    }
}
