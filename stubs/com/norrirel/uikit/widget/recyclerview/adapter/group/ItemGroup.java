// Stand-in for the norrirel UI kit's item group (com.norrirel.uikit.widget.recyclerview.adapter.group.ItemGroup):
// a group of child items shown by the expandable adapter.
package com.norrirel.uikit.widget.recyclerview.adapter.group;

import java.util.List;

public interface ItemGroup<C> {

    List<C> getItems();

    C getItem(int position);

    boolean isValid();
}
