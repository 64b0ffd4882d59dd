/*
 * Shared base for the child rows of the download list: it styles each row, opens the game page on
 * a row tap, keeps an event-bus subscription to GameUiDataEvent only while the row is attached,
 * and offers helpers for view lookup, enlarged touch targets and a delete confirmation dialog.
 * Subclasses override bind, calling super so item is set, and override onStatusEvent, which
 * DownloadStatusObserver calls for each event received while attached.
 */
package com.ct.rantu.download.fragment.holder;

import android.content.DialogInterface;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;

import rx.Subscription;

import com.norrirel.uikit.util.DensityUtil;
import com.norrirel.uikit.widget.dialog.CommonDialog;
import com.norrirel.uikit.widget.recyclerview.expandable.holder.ExpandableChildViewHolder;
import com.ct.rantu.R;
import com.ct.rantu.business.event.EventBus;
import com.ct.rantu.download.data.group.GameItem;
import com.ct.rantu.download.event.GameUiDataEvent;
import com.alralix.export.NGImageViewOptions;
import com.alralix.export.RoundedDisplayer;

/**
 * <pre>
 * 下载item基类Holder
 * </pre>
 */
public abstract class BaseDownloadViewHolder extends ExpandableChildViewHolder<GameItem> {

    /**
     * The model last passed to bind, null until then; package-private so the click and dialog
     * listeners in this package read it at click time.
     */
    GameItem item;
    /**
     * Shared by subclasses for icon loading: a default icon for empty, failed and loading states,
     * corners rounded by 10 dp, and the memory cache skipped.
     */
    NGImageViewOptions imageOptions;
    /**
     * Non-null only between attach and detach; the null check in subscribeEvents relies on it
     * being cleared on detach.
     */
    private Subscription subscription;

    BaseDownloadViewHolder(@NonNull View itemView) {
        super(itemView);
        // 10 dp converted to pixels for the current screen density, used as the corner radius of
        // the icon.
        int round = DensityUtil.dpToPx(itemView.getContext(), 10.0F);
        imageOptions = new NGImageViewOptions.Builder()
                .skipMemoryCache(true)
                .useSoftReference(true)
                .showImageForEmptyUri(R.drawable.download_game_manager_icon_default)
                .showImageOnFail(R.drawable.download_game_manager_icon_default)
                .showImageOnLoading(R.drawable.download_game_manager_icon_default)
                .displayer(new RoundedDisplayer(round))
                .build();
        itemView.setBackgroundResource(R.drawable.download_game_manager_item_selector);
        int padingLR = itemView.getContext().getResources().
                getDimensionPixelSize(R.dimen.download_game_manager_padding_left_right);
        // Horizontal padding from a dimension resource; vertical padding is forced to 0, replacing
        // any set in the layout.
        itemView.setPadding(padingLR, 0, padingLR, 0);
        // The whole row is clickable; ItemClickListener reads item when tapped, so a row tapped
        // before any bind does nothing.
        itemView.setOnClickListener(new ItemClickListener(this));
    }

    @CallSuper
    public void bind(GameItem item) {
        // Marked CallSuper because subclasses read item and the listeners depend on it being set
        // here.
        this.item = item;
    }

    @CallSuper
    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        // Subscribing on attach and dropping it on detach means only rows currently on screen
        // react to status events.
        subscribeEvents();
    }

    /**
     * 统一订阅状态下载
     */
    private void subscribeEvents() {
        // Guards against a second attach without a detach adding a second observer, which would
        // refresh the row twice per event.
        if (subscription == null) {
            subscription = EventBus.getInstance().toObservable(GameUiDataEvent.class).subscribe(new DownloadStatusObserver(this));
        }
    }

    @CallSuper
    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        unsubscribeEvents();
    }

    private void unsubscribeEvents() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            // Reset to null so the next attach passes the check in subscribeEvents and creates a
            // fresh subscription.
            subscription = null;
        }
    }

    /**
     * Default ignores events; DownloadViewHolder and PkgInstallViewHolder override it to redraw
     * from their current item.
     */
    protected void onStatusEvent(GameUiDataEvent event) {
        // do nothing
    }

    <T extends View> T findView(@IdRes int ID) {
        // Unchecked cast: the caller's declared type must match the view found under that id, or a
        // ClassCastException follows at the assignment.
        return (T) itemView.findViewById(ID);
    }

    void expandTouchArea(final View view) {
        // Casts the parent to View, so the view must already be inside a View parent; posting lets
        // the hit rectangle be read after layout instead of now.
        View parent = (View) view.getParent();
        // 扩展触摸区域
        parent.post(new ExpandTouchAreaTask(this, view));
    }

    void showDeleteDialog(@StringRes int msgId, @NonNull DialogInterface.OnClickListener confirmListener,
                          @NonNull DialogInterface.OnClickListener cancelListener) {
        // Only the message varies; both button labels are fixed, and the given listeners decide
        // what confirm and cancel do.
        new CommonDialog.Builder(itemView.getContext())
                .setMessage(msgId)
                .setPositiveButton(R.string.download_delete_task_confirm, confirmListener)
                .setNegativeButton(R.string.download_delete_task_cancel, cancelListener)
                .create()
                .show();
    }
}
