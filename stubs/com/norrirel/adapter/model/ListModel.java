// Stand-in for the norrirel list adapter's list model (com.norrirel.adapter.model): a list of items to show.
package com.norrirel.adapter.model;

import java.util.ArrayList;

public class ListModel<T> extends ArrayList<T> implements IListModel<T> {
}
