/*
 * Binds one toolbox entry to a list row that shows its icon, name, version info, description and a
 * collapsible usage text, and turns the entry's download status into the layout block, progress
 * display and button label that appear. onBindItemData stores the item, then calls
 * updateDownloadState when download data exists or showNormal when it does not.
 * updateDownloadState picks one of the show* methods from the status code. The static
 * onOperateClick reads the same status, calls DownloadHelper, writes the next status into the
 * shared DownloadGameUIData before any event confirms it, and redraws. A DownloadEvent
 * subscription on the event bus exists only between onAttachedToWindow and onDetachedFromWindow.
 */
package com.ct.rantu.download.fragment.toolbox;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrirel.adapter.viewholder.ItemViewHolder;
import com.norrirel.uikit.tool.DensityUtil;
import com.norrirel.uikit.tool.DrawableCompat;
import com.norrirel.uikit.widget.NGSVGImageView;
import com.norrirel.uikit.widget.NGTextView;
import com.norrirel.uikit.widget.dialog.ConfirmDialog;
import com.ct.rantu.R;
import com.ct.rantu.business.download.DownloadHelper;
import com.ct.rantu.business.download.DownloadStatHelper;
import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;
import com.ct.rantu.business.download.model.pojo.GamePkg;
import com.ct.rantu.business.event.EventBus;
import com.ct.rantu.download.event.DownloadEvent;
import com.ct.rantu.download.fragment.toolbox.model.pojo.ToolboxItem;
import com.ct.rantu.download.util.DownloadFormatter;
import com.ct.rantu.download.util.app.AppContext;
import com.ct.rantu.download.view.DownloadButtonTextView;
import com.ct.rantu.download.view.ProgressTextView;
import com.ct.rantu.download.view.ProgressView;
import com.alralix.export.DisplayImageOptions;
import com.alralix.export.NGImageView;
import com.alralix.export.RoundedBitmapDisplayer;

import rx.Subscription;

public class ToolboxItemViewHolder extends ItemViewHolder<ToolboxItem> {
    private View mainLayout;
    private NGImageView iconImageView;
    private TextView nameText;
    private View infoLayout;
    private TextView infoText;
    private NGSVGImageView uninstallImageView;
    private TextView descText;
    private View downloadLayout;
    private TextView downloadInfoText;
    private ProgressTextView progressText;
    private ImageView deleteImageView;
    private ProgressView progressView;
    private DownloadButtonTextView operateButton;
    private NGTextView usageToggle;
    private TextView usageText;

    /**
     * Built once in the constructor and reused for every icon this row loads.
     */
    private DisplayImageOptions displayOptions;
    /**
     * Loaded once per holder; showDownloading puts it beside the speed text only when networkType
     * is 0.
     */
    private Drawable wifiIcon;

    /**
     * The bound entry, replaced on each onBindItemData. It is null before the first bind, and
     * onOperateClick, updateUsageToggle and updateDownloadState all check for that. The static
     * helpers read it through the holder they receive.
     */
    ToolboxItem item;

    /**
     * Non-null only while attached; onAttachedToWindow checks it so that a second attach does not
     * add a second subscription.
     */
    private Subscription eventSubscription;

    public ToolboxItemViewHolder(View itemView) {
        super(itemView);

        // The background selector and the side padding are applied in code for every row, and the
        // top and bottom padding are forced to zero.
        itemView.setBackgroundResource(R.drawable.download_game_manager_item_selector);
        int padding = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.download_game_manager_padding_left_right);
        itemView.setPadding(padding, 0, padding, 0);

        mainLayout = findView(R.id.toolMainLayout);

        iconImageView = findView(R.id.toolIconImageView);
        nameText = findView(R.id.toolNameTextView);

        infoLayout = findView(R.id.toolInfoLayout);
        infoText = findView(R.id.toolInfoTextView);
        uninstallImageView = findView(R.id.uninstallImageView);

        descText = findView(R.id.toolDescTextView);

        downloadLayout = findView(R.id.downloadLayout);
        downloadInfoText = findView(R.id.downloadInfoTextView);

        progressText = findView(R.id.progressTextView);
        deleteImageView = findView(R.id.deleteImageView);

        progressView = findView(R.id.progressView);

        operateButton = findView(R.id.operateTextView);

        usageToggle = findView(R.id.toolUsageToggle);
        usageText = findView(R.id.toolUsageTextView);

        wifiIcon = DrawableCompat.getDrawable(itemView.getContext(), R.raw.downloadpage_icon_wifi);

        // A 10 dp corner radius converted to pixels, for example 30 px at density 3. The same
        // transparent drawable is used while loading, on failure and for an empty URL.
        int cornerRadius = DensityUtil.dip2px(itemView.getContext(), 10.0F);
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory = true;
        optionsBuilder.cacheOnDisk = true;
        optionsBuilder.loadingImageRes = R.drawable.transparent;
        optionsBuilder.failImageRes = R.drawable.transparent;
        optionsBuilder.emptyImageRes = R.drawable.transparent;
        optionsBuilder.displayer = new RoundedBitmapDisplayer(cornerRadius);
        displayOptions = optionsBuilder.build();

        // Each listener is created once and holds this holder, not an item, so the same listeners
        // serve every item later bound to the row.
        usageToggle.setOnClickListener(new UsageToggleClickListener(this));
        deleteImageView.setOnClickListener(new DeleteClickListener(this));
        uninstallImageView.setOnClickListener(new UninstallClickListener(this));
        operateButton.setOnClickListener(new OperateClickListener(this));
    }

    /**
     * Builds a two-button confirm dialog on the row's context and shows it at once. The caller
     * supplies the message resource and both button listeners; either listener may be null as far
     * as this method is concerned.
     */
    static void showDeleteConfirmDialog(ToolboxItemViewHolder holder, int messageResId,
            DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        new ConfirmDialog.Builder(holder.itemView.getContext()).setMessage(messageResId)
                .setPositiveButton(R.string.download_delete_task_confirm, confirmListener)
                .setNegativeButton(R.string.download_delete_task_cancel, cancelListener).create().dialog.show();
    }

    // Acts on the operate button according to the current download status
    static void onOperateClick(ToolboxItemViewHolder holder) {
        // With no bound item a click does nothing.
        if (holder.item != null) {
            if (holder.item.downloadData != null) {
                GamePkg gamePkg = holder.item.gamePkg;
                DownloadGameUIData download = holder.item.downloadData;
                // Status codes, as this switch handles them: 0, 1 and 3 start a download and move to
                // queued (2); 4, 12 and 14 resume into 11; 10 and 11 pause into 12; 17 re-unzips
                // into 15; 13 and 20 install; 30 launches. Any other code does nothing on click.
                switch (download.status) {
                    case 0:
                    case 1:
                    case 3:
                        DownloadHelper.startDownload(gamePkg, false,
                                DownloadStatHelper.buildStatInfo(String.valueOf(gamePkg.gameId), "tool_begindown", "gjx", ""));
                        // The status is set to queued locally, before any event arrives.
                        // updateDownloadState then draws the queued view right away, with the
                        // progress bar shown and the button disabled and labelled as waiting.
                        download.status = 2;
                        holder.updateDownloadState();
                        break;
                    case 4:
                    case 12:
                        // Without a package there is nothing to resume, so the click is ignored
                        // and the status stays at 4 or 12.
                        if (gamePkg != null) {
                            download.status = 11;
                            holder.showDownloading(download);
                            DownloadHelper.resumeDownload(gamePkg, download);
                        }
                        break;
                    case 10:
                    case 11:
                        // The paused view is drawn first and the helper is called after it. A
                        // click at 11 therefore shows the continue label at once, even before the
                        // pause takes effect.
                        download.status = 12;
                        holder.showPaused(download);
                        DownloadHelper.pauseDownload(download.gameId, download.pkgName);
                        break;
                    case 13:
                    case 20:
                        // Installing leaves the status unchanged; the row changes only when a
                        // later event brings a new status.
                        DownloadHelper.install(gamePkg.gameId, gamePkg.getFilePath(), gamePkg.getPkgName(), gamePkg.getVersionCode());
                        break;
                    case 14:
                        if (gamePkg != null) {
                            download.status = 11;
                            holder.showDownloading(download);
                            DownloadHelper.resumeDownload(gamePkg, download);
                        }
                        break;
                    case 17:
                        // 17 moves to 15, the unzipping status, so showZipping disables the button
                        // until another status arrives.
                        download.status = 15;
                        holder.showZipping(download);
                        DownloadHelper.unzip(download.gameId, download.pkgName);
                        break;
                    case 30:
                        DownloadHelper.launch(download.pkgName, download.gameId,
                                DownloadStatHelper.buildStatInfo(String.valueOf(gamePkg.gameId), "tool_open", "gjx", ""));
                        break;
                    default:
                        break;
                }
            } else {
                // An entry never downloaded before gets a new DownloadGameUIData with status 2, so
                // the row switches to the queued view. If the entry has no package, nothing
                // happens.
                ToolboxItem item = holder.item;
                if (item.gamePkg != null) {
                    DownloadHelper.startDownload(item.gamePkg, false,
                            DownloadStatHelper.buildStatInfo(String.valueOf(item.gamePkg.gameId), "tool_begindown", "gjx", ""));
                    item.downloadData = new DownloadGameUIData();
                    item.downloadData.status = 2;
                    holder.updateDownloadState();
                }
            }
        }
    }

    /**
     * Expanded shows the up arrow and the usage text; collapsed shows the down arrow and removes
     * the text from layout with GONE. The arrow drawable is loaded again on each call. This method
     * only reads usageExpanded and never changes it.
     */
    final void updateUsageToggle() {
        if (item != null) {
            if (item.usageExpanded) {
                usageToggle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        DrawableCompat.getDrawable(itemView.getContext(), R.raw.download_arrow_up_icon), null);
                usageText.setVisibility(View.VISIBLE);
            } else {
                usageToggle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        DrawableCompat.getDrawable(itemView.getContext(), R.raw.download_arrow_down_icon), null);
                usageText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindItemData(ToolboxItem tool) {
        super.onBindItemData(tool);
        item = tool;

        // Icons load with the rounded, cached options built in the constructor.
        iconImageView.setImageURL(tool.icon, displayOptions);

        nameText.setText(tool.name);
        // gamePkg is dereferenced here, so every bound item must carry a package.
        infoText.setText(DownloadFormatter.formatVersionInfo(tool.gamePkg.getFileSize(), tool.gamePkg.getVersionName()));
        descText.setText(tool.description);
        // The usage text is one formatted string that contains both the description and the guide.
        usageText.setText(itemView.getContext().getString(R.string.toolbox_usage_detail,
                tool.description, tool.guide));
        updateUsageToggle();

        // The animations that updateDownloadState may have started are stopped or finished right
        // away, so a freshly bound row shows its current progress without animating toward it.
        if (tool.downloadData != null) {
            updateDownloadState();
            progressView.stopAnimation();
            progressText.finishAnimation();
        } else {
            // A row with no download data is drawn as a download, clearing what the previous item
            // showed.
            showNormal();
        }
    }
    /**
     * Only the two constants below are meant for setViewState; any other value falls into its
     * default branch and gets the normal layout.
     */
    private @interface ViewState {}
    private final static int VIEW_STATE_NORMAL = 2;
    private final static int VIEW_STATE_DOWNLOADING = 1;
    /**
     * DOWNLOADING shows the download block and the progress bar and hides the info row and the
     * description; NORMAL does the reverse. Callers then adjust the progress views themselves. For
     * example, status 14 hides the bar again right after this call.
     */
    private void setViewState(@ViewState int state) {
        switch(state) {
            case VIEW_STATE_DOWNLOADING:
                downloadLayout.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
                descText.setVisibility(View.GONE);
                break;
            case VIEW_STATE_NORMAL:
            default:
                downloadLayout.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);
                descText.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Both the event action and the error action receive this holder, which is how bus events
        // reach the row.
        if (eventSubscription == null) {
            eventSubscription = EventBus.getInstance().toObservable(DownloadEvent.class)
                    .subscribe(new DownloadEventAction(this), new DownloadEventErrorAction(this));
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The field is nulled even when the subscription has already ended, so the next attach
        // subscribes again.
        if (eventSubscription != null && !eventSubscription.isUnsubscribed()) {
            eventSubscription.unsubscribe();
        }
        eventSubscription = null;
    }

    final void updateDownloadState() {
        // No item or no download data means there is nothing to draw here; onBindItemData covers
        // the second case with showNormal.
        if (item == null || item.downloadData == null) {
            return;
        }

        DownloadGameUIData download = item.downloadData;

        // For example, statuses 2 and 19 both draw as queued, and 4 and 12 both draw as paused. A
        // code not listed, such as 18, only switches to the normal layout and leaves the button's
        // label and enabled state as they were from the previous state.
        switch (download.status) {
            case 0:
            case 1:
            case 3:
                showNormal();
                break;
            case 2:
                showQueued(download);
                break;
            case 4:
                showPaused(download);
                break;
            case 10:
            case 11:
                showDownloading(download);
                break;
            case 12:
                showPaused(download);
                break;
            case 15:
            case 16:
                showZipping(download);
                break;
            case 14:
                // Status 14 keeps the download block but hides both progress views. It shows the
                // message text and an enabled retry button, and onOperateClick resumes it into 11.
                setViewState(VIEW_STATE_DOWNLOADING);
                progressText.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                operateButton.setEnabled(true);

                progressView.setProgress(download.progress);
                progressView.stopAnimation();
                progressText.finishAnimation();

                downloadInfoText.setText(download.message);
                downloadInfoText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                progressText.setText(DownloadFormatter.formatPercent(download.progress));
                operateButton.setButtonText(AppContext.getContext().getString(R.string.operate_retry));
                break;
            case 17:
                // Same layout as 14, but the button offers re-unzip, which onOperateClick turns
                // into status 15.
                setViewState(VIEW_STATE_DOWNLOADING);
                progressText.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                operateButton.setEnabled(true);

                progressView.setProgress(download.progress);
                progressView.stopAnimation();
                progressText.finishAnimation();

                downloadInfoText.setText(download.message);
                downloadInfoText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                progressText.setText(DownloadFormatter.formatPercent(download.progress));
                operateButton.setButtonText(AppContext.getContext().getString(R.string.operate_re_zip));
                break;
            case 19:
                showQueued(download);
                break;
            case 21:
                // Queued for unzipping: the bar is visible, the button is disabled with the
                // waiting label, and onOperateClick has no case for 21 anyway.
                setViewState(VIEW_STATE_DOWNLOADING);
                progressText.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                operateButton.setEnabled(false);

                progressView.setProgress(download.progress);
                progressView.stopAnimation();
                progressText.finishAnimation();
                downloadInfoText.setText(AppContext.getContext().getString(R.string.status_zip_queue));
                downloadInfoText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                progressText.setText(DownloadFormatter.formatPercent(download.progress));
                operateButton.setButtonText(AppContext.getContext().getString(R.string.operate_waiting));
                break;
            case 13:
            case 20:
                // 13 and 20 use uninstallImageView to show the delete icon next to an install
                // button. Status 30 below reuses the same view with the uninstall icon and a
                // launch button.
                setViewState(VIEW_STATE_NORMAL);
                uninstallImageView.setImageResource(R.raw.downloadpage_icon_delete);
                uninstallImageView.setVisibility(View.VISIBLE);
                operateButton.setEnabled(true);
                operateButton.setButtonText(itemView.getResources().getString(R.string.operate_install));
                break;
            case 30:
                setViewState(VIEW_STATE_NORMAL);
                uninstallImageView.setImageResource(R.raw.downloadpage_icon_uninstall);
                uninstallImageView.setVisibility(View.VISIBLE);
                operateButton.setEnabled(true);
                operateButton.setButtonText(itemView.getResources().getString(R.string.operate_launch));
                break;
            default:
                setViewState(VIEW_STATE_NORMAL);
                break;
        }
    }

    /**
     * Hiding the uninstall icon matters on recycled rows whose previous item was at 13, 20 or 30.
     */
    final void showNormal() {
        setViewState(VIEW_STATE_NORMAL);
        uninstallImageView.setVisibility(View.GONE);
        operateButton.setEnabled(true);
        operateButton.setButtonText(itemView.getResources().getString(R.string.operate_download));
    }

    /**
     * The queued view sets the bar without animation and hides the percentage text. The button is
     * disabled because onOperateClick has no case for 2 or 19.
     */
    private void showQueued(DownloadGameUIData download) {
        setViewState(VIEW_STATE_DOWNLOADING);
        progressText.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        operateButton.setEnabled(false);

        progressView.setProgress(download.progress);
        progressView.stopAnimation();
        progressText.finishAnimation();

        downloadInfoText.setText(AppContext.getContext().getString(R.string.status_download_queue));
        downloadInfoText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        progressText.setText(DownloadFormatter.formatPercent(download.progress));
        operateButton.setButtonText(AppContext.getContext().getString(R.string.operate_waiting));
    }


    /**
     * 显示解压中的界面
     */
    final void showZipping(DownloadGameUIData download) {
        // Both progress views animate over 1000 ms. The button stays disabled for statuses 15 and
        // 16, which onOperateClick does not handle.
        setViewState(VIEW_STATE_DOWNLOADING);
        progressText.setVisibility(View.VISIBLE);
        progressText.setAnimDuration(1000);
        progressView.setVisibility(View.VISIBLE);
        progressView.setAnimDuration(1000);
        operateButton.setEnabled(false);

        progressView.setProgress(download.progress);
        downloadInfoText.setText(AppContext.getContext().getString(R.string.operate_zipping));
        downloadInfoText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // At 0 the text is set directly, so a row that goes from 80% back to 0 jumps rather than
        // animating downward.
        if (download.progress == 0) {
            progressText.setProgressWithoutAnim(download.progress);
        } else {
            progressText.setProgress(download.progress);
        }
        operateButton.setButtonText(AppContext.getContext().getString(R.string.operate_zipping));
    }

    final void showPaused(DownloadGameUIData download) {
        setViewState(VIEW_STATE_DOWNLOADING);
        progressText.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        operateButton.setEnabled(true);

        progressView.setProgress(download.progress);
        progressView.stopAnimation();
        progressText.finishAnimation();

        // A null or empty message falls back to a fixed paused text; TextUtils.isEmpty covers both
        // cases.
        String paused = TextUtils.isEmpty(download.message) ? "已暂停" : download.message;
        downloadInfoText.setText(paused);
        downloadInfoText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        progressText.setText(DownloadFormatter.formatPercent(download.progress));
        // The second argument is passed only in this state; what it controls lives inside
        // DownloadButtonTextView.
        operateButton.setButtonText(AppContext.getContext().getString(R.string.operate_continue), false);
    }

    /**
     * 显示下载中的界面
     */
    final void showDownloading(DownloadGameUIData download) {
        // The percentage text animates over 1500 ms and the bar over 1000 ms, so the text settles
        // after the bar.
        setViewState(VIEW_STATE_DOWNLOADING);
        progressText.setVisibility(View.VISIBLE);
        progressText.setAnimDuration(1500);
        progressView.setVisibility(View.VISIBLE);
        progressView.setAnimDuration(1000);
        operateButton.setEnabled(true);

        progressView.setProgress(download.progress);

        // networkType 0 adds the wifi icon to the left of the text; any other value clears the
        // icon a previous state may have set. The speed text is formatted from the same
        // networkType together with the speed.
        if (download.networkType == 0) {
            downloadInfoText.setCompoundDrawablesWithIntrinsicBounds(wifiIcon, null, null, null);
        } else {
            downloadInfoText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        downloadInfoText.setText(DownloadFormatter.formatNetworkSpeed(download.networkType, download.speed));

        if (download.progress == 0) {
            progressText.setProgressWithoutAnim(download.progress);
        } else {
            progressText.setProgress(download.progress);
        }
        operateButton.setButtonText(AppContext.getContext().getString(R.string.operate_pause));
    }

}
