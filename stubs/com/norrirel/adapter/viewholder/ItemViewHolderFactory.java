// Stand-in for the norrirel list adapter's holder factory (com.norrirel.adapter.viewholder.ItemViewHolderFactory):
// for each view type a layout and a holder class, built through the holder's (View) constructor. The
// listener it is made with is one that no holder here asks for: it is not kept.
package com.norrirel.adapter.viewholder;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class ItemViewHolderFactory {
    private final SparseArray<Object[]> types = new SparseArray<>();

    public ItemViewHolderFactory(Object listener) {
    }

    public void register(int type, int layoutId, Class<? extends ItemViewHolder> holderClass) {
        types.put(type, new Object[]{layoutId, holderClass});
    }

    public ItemViewHolder create(ViewGroup parent, int type) {
        Object[] entry = types.get(type);
        try {
            return ((Class<? extends ItemViewHolder>) entry[1]).getConstructor(android.view.View.class)
                    .newInstance(LayoutInflater.from(parent.getContext()).inflate((Integer) entry[0], parent, false));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
