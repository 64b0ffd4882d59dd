/*
 * Adapts a list of GameGroup sections to an expandable list: each group gets a header holder, and
 * each GameItem child gets one of several holder classes chosen by its child view type. The base
 * ExpandableAdapter calls createGroupViewHolder and createChildViewHolder, which hand off to
 * buildGroupHolder and buildChildHolder, and then the bind callbacks, which pass the model to each
 * holder's own bind. Groups are told apart from children only by isGroupViewType comparing against
 * one constant, so child types 1 to 4 must stay different from it.
 */
package com.ct.rantu.download.fragment.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrirel.uikit.widget.recyclerview.expandable.ExpandableAdapter;
import com.norrirel.uikit.widget.recyclerview.expandable.holder.ExpandableChildViewHolder;
import com.norrirel.uikit.widget.recyclerview.expandable.holder.ExpandableGroupViewHolder;
import com.ct.rantu.R;
import com.ct.rantu.download.data.group.GameGroup;
import com.ct.rantu.download.data.group.GameItem;
import com.ct.rantu.download.fragment.holder.BaseDownloadViewHolder;
import com.ct.rantu.download.fragment.holder.DownloadViewHolder;
import com.ct.rantu.download.fragment.holder.GroupViewHolder;
import com.ct.rantu.download.fragment.holder.InstalledViewHolder;
import com.ct.rantu.download.fragment.holder.PkgInstallViewHolder;
import com.ct.rantu.download.fragment.holder.PlaceholderViewHolder;
import com.ct.rantu.download.fragment.holder.UpgradeViewHolder;

import java.util.List;

public class DownloadListAdapter extends ExpandableAdapter<GameGroup, GameItem, GroupViewHolder, BaseDownloadViewHolder> {

    /**
     * Built once from the constructor's context and reused for every group and child holder this
     * adapter inflates.
     */
    private LayoutInflater inflater;

    /**
     * The only view type ever reported for groups; isGroupViewType matches against it, so reusing
     * 100 as a child type would make that child be treated as a group.
     */
    private static final int GROUP_VIEW_TYPE = 100;

    public DownloadListAdapter(Context context, @NonNull List<GameGroup> groups) {
        super(groups);
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    public GroupViewHolder buildGroupHolder(@NonNull ViewGroup parent, int groupViewType) {
        // attachToRoot is false because the list attaches the row itself; the parent is passed
        // only so layout params resolve.
        View itemView = inflater.inflate(R.layout.layout_manager_group_item, parent, false);
        return new GroupViewHolder(itemView);
    }

    @NonNull
    public BaseDownloadViewHolder buildChildHolder(@NonNull ViewGroup parent, int childViewType) {
        BaseDownloadViewHolder viewHolder = null;
        // Type 1 gives a DownloadViewHolder, 2 a PkgInstallViewHolder, 3 an UpgradeViewHolder and
        // 4 an InstalledViewHolder, with types 2 and 4 sharing one layout. Any other value, for
        // example 0 or 7, falls to the default and gets a PlaceholderViewHolder on a bare View
        // whose bind does nothing.
        switch (childViewType) {
            case 1:
                viewHolder = new DownloadViewHolder(inflater.inflate(R.layout.layout_manager_download_item, parent, false));
                break;

            case 2:
                viewHolder = new PkgInstallViewHolder(inflater.inflate(R.layout.layout_manager_pkg_install_item, parent, false));
                break;

            case 4:
                viewHolder = new InstalledViewHolder(inflater.inflate(R.layout.layout_manager_pkg_install_item, parent, false));
                break;

            case 3:
                viewHolder = new UpgradeViewHolder(inflater.inflate(R.layout.layout_manager_upgrade_item, parent, false));
                break;

            default:
                viewHolder = new PlaceholderViewHolder(new View(parent.getContext()));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindGroupViewHolder(@NonNull GroupViewHolder holder, int groupIndex, @NonNull GameGroup group) {
        // The group index is not used here; GroupViewHolder.bind reads its own index from the base
        // holder.
        holder.bind(group);
    }

    @Override
    public void onBindChildViewHolder(@NonNull BaseDownloadViewHolder holder, int groupIndex, int childIndex, @NonNull GameItem item) {
        // Dispatches to whichever subclass was built for this child's view type; each subclass's
        // bind sets BaseDownloadViewHolder.item first.
        holder.bind(item);
    }

    @Override
    public int getGroupViewType(int groupIndex) {
        // Every group shares one view type regardless of index, so all group headers recycle into
        // one pool.
        return GROUP_VIEW_TYPE;
    }

    @Override
    public int getGroupIdAt(int groupIndex, int childIndex) {
        // The id is the group's rank field alone and childIndex is ignored, so every position
        // inside the same group yields the same id.
        return getGroups().get(groupIndex).rank;
    }

    @Override
    public boolean isGroupViewType(int viewType) {
        return viewType == GROUP_VIEW_TYPE;
    }

    @NonNull
    @Override
    public ExpandableGroupViewHolder createGroupViewHolder(@NonNull ViewGroup parent, int groupViewType) {
        // The base class wants the Expandable holder type; the build method returns the concrete
        // GroupViewHolder, which is a subtype.
        return buildGroupHolder(parent, groupViewType);
    }

    @NonNull
    @Override
    public ExpandableChildViewHolder createChildViewHolder(@NonNull ViewGroup parent, int childViewType) {
        // Same hand-off for children, so all child holders come from the type switch in
        // buildChildHolder.
        return buildChildHolder(parent, childViewType);
    }
}
