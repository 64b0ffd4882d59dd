// Stand-in for the norrirel list adapter's model (com.norrirel.adapter.model.IListModel): the items a
// ListAdapter shows, in order.
package com.norrirel.adapter.model;

import java.util.List;

public interface IListModel<T> extends List<T> {
}
