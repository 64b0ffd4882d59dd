// Stand-in for the norrirel list adapter's typed item (com.norrirel.adapter.model.TypeItem): an item that names
// its view type.
package com.norrirel.adapter.model;

public interface TypeItem {

    int getItemType();
}
