/*
 * Runnable posted by BaseDownloadViewHolder.expandTouchArea that enlarges a small view's tap area:
 * it takes the view's hit rectangle in parent coordinates, grows it by 30 pixels on each side and
 * installs a TouchDelegate for it on the parent.
 */
package com.ct.rantu.download.fragment.holder;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

class ExpandTouchAreaTask implements Runnable {

    final BaseDownloadViewHolder holder;
    final View view;

    ExpandTouchAreaTask(BaseDownloadViewHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void run() {
        Rect bounds = new Rect();
        // Re-enables the view before building the delegate, overriding any disabled state it had.
        view.setEnabled(true);
        view.getHitRect(bounds);
        // Raw pixels, not dp: a 48 by 48 hit rect at (100,100) becomes 108 by 108 starting at
        // (70,70).
        int margin = 30;
        bounds.top -= margin;    //增加当前按钮的上下左右的矩形区域；
        bounds.bottom += margin;
        bounds.left -= margin;
        bounds.right += margin;
        TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
        // The parent is checked again because it may have changed since posting; a View holds one
        // TouchDelegate, so a later call on the same parent replaces this one.
        if (view.getParent() instanceof View) {
            ((View) view.getParent()).setTouchDelegate(touchDelegate);
        }
    }
}
