/*
 * Header row of a download group: it shows a title built from the group's rank and item count, a
 * divider above every group except the first, and an arrow that rotates with the expand state.
 * bind sets the arrow from isCollapsed, and onExpandStateChanged keeps it in step whenever the
 * base holder expands or collapses the group.
 */
package com.ct.rantu.download.fragment.holder;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.norrirel.uikit.util.DrawableLoader;
import com.norrirel.uikit.widget.recyclerview.expandable.holder.ExpandableGroupViewHolder;
import com.ct.rantu.R;
import com.ct.rantu.download.data.group.GameGroup;
import com.ct.rantu.download.data.group.GameItem;
import com.ct.rantu.download.util.DownloadFormatter;
import com.ct.rantu.download.util.RotatingDrawable;

/**
 * <pre>
 * 分组的视图Holder
 * </pre>
 */
public class GroupViewHolder extends ExpandableGroupViewHolder<GameGroup, GameItem> {

    private final TextView titleView;
    private View dividerView;
    /**
     * Rotation 0 when expanded and 180 when collapsed, set only through updateArrow.
     */
    private RotatingDrawable arrowDrawable;

    public GroupViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.groupTitle);
        dividerView = itemView.findViewById(R.id.groupDivider);
        Drawable drawable = DrawableLoader.load(itemView.getContext(), R.raw.downloadpage_icon_open_list);
        // Wrapping the loaded icon lets its rotation change without reloading; it sits at the end
        // of the title text.
        arrowDrawable = new RotatingDrawable(drawable);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
    }

    public void bind(GameGroup group) {
        // Index 0 hides the divider; every later index shows it again, which matters because
        // holders are recycled across indices.
        if (getGroupIndex() == 0) { // 首项不显示分割线
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

        // A null group keeps whatever title the recycled holder showed before.
        if (group != null) {
            titleView.setText(DownloadFormatter.formatStatusCount(group.rank, group.items.size()));
        }
        // The base holder tracks collapsed, so it is negated to match updateArrow's expanded
        // argument.
        updateArrow(!isCollapsed());
    }

    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
    }

    @Override
    public void onExpandStateChanged(boolean expanded) {
        super.onExpandStateChanged(expanded);
        // Called after super so the arrow follows the state the base holder has just applied.
        updateArrow(expanded);
    }

    private void updateArrow(boolean expanded) {
        if (expanded) {
            arrowDrawable.setRotation(0.0f);
        } else {
            arrowDrawable.setRotation(180.0f);
        }
    }
}
