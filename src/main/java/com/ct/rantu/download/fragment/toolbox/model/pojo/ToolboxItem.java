/*
 * Plain data for one toolbox list row, read by the row's click listeners. usageExpanded holds the
 * guide's open state, and downloadData drives the uninstall-or-delete choice.
 */
package com.ct.rantu.download.fragment.toolbox.model.pojo;

import com.norrirel.adapter.model.TypeItem;
import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;
import com.ct.rantu.business.download.model.pojo.GamePkg;

/**
 * 工具箱列表项
 */
public class ToolboxItem implements TypeItem {
    public String icon;
    public String name;
    public String description;
    public String guide;
    public boolean usageExpanded;
    public GamePkg gamePkg;
    public DownloadGameUIData downloadData;

    @Override
    public int getItemType() {
        // Every toolbox item reports view type 0, so the list has a single view type.
        return 0;
    }
}
