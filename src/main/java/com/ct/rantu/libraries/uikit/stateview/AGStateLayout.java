/*
 * A frame layout that adds hidden, centred error, empty and loading views. setViewState shows only
 * the children of the chosen state: the three added views are states 1 to 3, and every other child
 * counts as state 0.
 */
package com.ct.rantu.libraries.uikit.stateview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ct.rantu.R;
import com.ct.rantu.libraries.mvp.template.state.view.StateView;

/**
 * 状态布局：0 内容（布局中的子视图）、1 错误、2 空、3 加载中
 */
public class AGStateLayout extends FrameLayout {

    private final SparseArray<View> stateViews = new SparseArray<>();

    public AGStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateViews.put(1, new StateView(context));
        stateViews.put(2, new StateView(context));
        stateViews.put(3, new ProgressBar(context));
        // SparseArray keeps its keys sorted, so the views are added in the order 1, 2, 3.
        for (int i = 0; i < stateViews.size(); i++) {
            View view = stateViews.valueAt(i);
            view.setVisibility(GONE);
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public StateView getStateView(int state) {
        View view = stateViews.get(state);
        // Returns null for state 3, which holds a ProgressBar, and for any state with no view.
        return view instanceof StateView ? (StateView) view : null;
    }

    public void setViewState(int state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int index = stateViews.indexOfValue(child);
            // A child that isn't in stateViews gets index -1 and counts as state 0. So
            // setViewState(3) hides the content and shows only the ProgressBar, and a state with
            // no key, such as 5, hides every child.
            child.setVisibility((index < 0 ? 0 : stateViews.keyAt(index)) == state ? VISIBLE : GONE);
        }
    }

    public void setOnRetryListener(View.OnClickListener listener) {
        // Only the error state's view gets the retry button.
        getStateView(1).setRetryButton(R.string.operate_retry, listener);
    }
}
