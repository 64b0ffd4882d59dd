// Stand-in for the norrirel UI kit's recycler view (com.norrirel.uikit.widget.compat.NGRecyclerView).
package com.norrirel.uikit.widget.compat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class NGRecyclerView extends RecyclerView {

    public NGRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollToTop() {
        scrollToPosition(0);
    }
}
