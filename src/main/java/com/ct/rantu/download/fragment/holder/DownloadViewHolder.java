/*
 * Renders one download task row: icon, title, a status line, a progress bar with percentage text
 * and one operate button, all driven by the status code in item.downloadData.uiData. bind sets the
 * fixed parts and calls refreshDownloadState, which each bus event also calls, so the row is
 * redrawn from whatever the shared uiData object holds at that moment. A button tap goes through
 * handleOperateClick, which writes a new status into uiData, redraws and only then asks
 * DownloadTaskManager to act; the delete icon opens a confirmation dialog through
 * DeleteClickListener.
 */
package com.ct.rantu.download.fragment.holder;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norrirel.uikit.util.DrawableLoader;
import com.ct.rantu.R;
import com.ct.rantu.business.download.DownloadTaskManager;
import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;
import com.ct.rantu.business.download.model.pojo.GamePkg;
import com.ct.rantu.download.data.group.GameItem;
import com.ct.rantu.download.event.GameUiDataEvent;
import com.ct.rantu.download.util.DownloadFormatter;
import com.ct.rantu.download.util.StringResolver;
import com.ct.rantu.download.view.DownloadButtonTextView;
import com.ct.rantu.download.view.ProgressTextView;
import com.ct.rantu.download.view.ProgressView;
import com.alralix.export.NGImageView;

public class DownloadViewHolder extends BaseDownloadViewHolder {

    private NGImageView iconView;
    private TextView titleView;
    private TextView infoView;
    private ProgressTextView progressTextView;
    private ProgressView progressView;
    private NGImageView deleteView;
    private DownloadButtonTextView operateView;

    /**
     * Loaded once per holder and placed left of the speed text only while downloading with
     * networkType 0.
     */
    private Drawable wifiIcon;

    public DownloadViewHolder(@NonNull View itemView) {
        super(itemView);
        iconView = findView(R.id.iconImageView);
        titleView = findView(R.id.titleTextView);
        infoView = findView(R.id.downloadInfoTextView);
        progressTextView = findView(R.id.progressTextView);
        progressView = findView(R.id.progressView);
        deleteView = findView(R.id.deleteImageView);
        operateView = findView(R.id.operateTextView);
        deleteView.setOnClickListener(new DeleteClickListener(this));
        operateView.setOnClickListener(new OperateClickListener(this));
        wifiIcon = DrawableLoader.load(itemView.getContext(), R.raw.downloadpage_icon_wifi);
        // The delete icon is small, so its tap area is grown by 30 pixels per side once the parent
        // has laid out.
        expandTouchArea(deleteView);
    }

    @Override
    public void bind(GameItem item) {
        super.bind(item);
        // bind reads downloadData.uiData without null checks, so it needs them set; only
        // refreshDownloadState guards against null.
        iconView.setImageURL(item.downloadData.uiData.iconUrl, imageOptions);
        String title = item.downloadData.uiData.gameName;
        // A null or empty game name shows as an empty title rather than a leftover one.
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        refreshDownloadState();
        // Stopping both animations after the refresh means a bind shows the final progress at
        // once; animated changes come only through onStatusEvent.
        progressView.stopAnimation();
        progressTextView.finishAnimation();
    }

    @Override
    protected void onStatusEvent(GameUiDataEvent event) {
        // The event's contents are not read: any GameUiDataEvent redraws this row from its own
        // uiData.
        refreshDownloadState();
    }

    /**
     * 根据下载状态刷新界面
     */
    private void refreshDownloadState() {
        if (item != null && item.downloadData != null && item.downloadData.uiData != null) {
            DownloadGameUIData data = item.downloadData.uiData;
            // Statuses 4 and 12 show paused, 10 and 11 downloading, 13, 15 and 16 unzipping, 14
            // retry, 17 re-unzip, 19 download queue and 21 unzip queue. Any other value leaves the
            // views exactly as last drawn, including state from an item this holder showed before
            // recycling.
            switch (data.status) {
                case 4:
                    showPaused(data);
                    break;

                case 10:
                case 11:
                    showDownloading(data);
                    break;

                case 12:
                    showPaused(data);
                    break;

                case 13:
                    showZipping(data);
                    break;

                case 14:
                    showRetry(data);
                    break;

                case 15:
                case 16:
                    showZipping(data);
                    break;

                case 17:
                    showReZip(data);
                    break;

                case 19:
                    showQueued(data);
                    break;

                case 21:
                    showZipQueued(data);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 下载队列中
     */
    private void showQueued(DownloadGameUIData data) {
        // Progress bar stays visible but frozen, percentage text is hidden and the button is
        // disabled, so a queued task cannot be paused from here.
        progressTextView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        operateView.setEnabled(false);
        progressView.setProgress(data.progress);
        progressView.stopAnimation();
        progressTextView.finishAnimation();
        infoView.setText(StringResolver.getInstance().getString(R.string.status_download_queue));
        infoView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        progressTextView.setText(DownloadFormatter.formatPercent(data.progress));
        operateView.setButtonText(StringResolver.getInstance().getString(R.string.operate_waiting));
    }

    /**
     * 解压队列中
     */
    private void showZipQueued(DownloadGameUIData data) {
        // Identical to showQueued except for the status string, so keep the two in step when
        // changing either.
        progressTextView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        operateView.setEnabled(false);
        progressView.setProgress(data.progress);
        progressView.stopAnimation();
        progressTextView.finishAnimation();
        infoView.setText(StringResolver.getInstance().getString(R.string.status_zip_queue));
        infoView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        progressTextView.setText(DownloadFormatter.formatPercent(data.progress));
        operateView.setButtonText(StringResolver.getInstance().getString(R.string.operate_waiting));
    }

    /**
     * 显示解压中状态
     */
    private void showZipping(DownloadGameUIData data) {
        // Both progress views animate here, with a 1 s duration for each, and the button is
        // disabled so unzipping cannot be interrupted from the row.
        progressTextView.setVisibility(View.VISIBLE);
        progressTextView.setAnimDuration(1000L);
        progressView.setVisibility(View.VISIBLE);
        progressView.setAnimDuration(1000L);
        operateView.setEnabled(false);
        progressView.setProgress(data.progress);
        infoView.setText(StringResolver.getInstance().getString(R.string.operate_zipping));
        infoView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // Progress 0 is set without animation; any other value, for example 35, animates toward 35
        // over the duration set above.
        if (data.progress == 0) {
            progressTextView.setProgressWithoutAnim(data.progress);
        } else {
            progressTextView.setProgress(data.progress);
        }
        operateView.setButtonText(StringResolver.getInstance().getString(R.string.operate_zipping));
    }

    /**
     * 显示重试状态
     */
    private void showRetry(DownloadGameUIData data) {
        progressTextView.setVisibility(View.GONE);
        // Both progress views are hidden yet still updated and frozen, so they show the current
        // value when a later state makes them visible.
        progressView.setVisibility(View.GONE);
        operateView.setEnabled(true);
        progressView.setProgress(data.progress);
        progressView.stopAnimation();
        progressTextView.finishAnimation();
        // The status line shows the task's own message, which may be empty.
        infoView.setText(data.message);
        infoView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        progressTextView.setText(DownloadFormatter.formatPercent(data.progress));
        operateView.setButtonText(StringResolver.getInstance().getString(R.string.operate_retry));
    }

    /**
     * 显示暂停状态
     */
    private void showPaused(DownloadGameUIData data) {
        progressTextView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        operateView.setEnabled(true);
        progressView.setProgress(data.progress);
        progressView.stopAnimation();
        progressTextView.finishAnimation();
        // An empty or null message falls back to a fixed paused text.
        String pauseText = TextUtils.isEmpty(data.message) ? "已暂停" : data.message;
        infoView.setText(pauseText);
        infoView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        progressTextView.setText(DownloadFormatter.formatPercent(data.progress));
        operateView.setButtonText(StringResolver.getInstance().getString(R.string.operate_continue), false);
    }

    /**
     * 显示下载中状态
     */
    private void showDownloading(DownloadGameUIData data) {
        progressTextView.setVisibility(View.VISIBLE);
        // The percentage text animates over 1.5 s and the bar over 1 s, so the number may still be
        // moving after the bar stops.
        progressTextView.setAnimDuration(1500L);
        progressView.setVisibility(View.VISIBLE);
        progressView.setAnimDuration(1000L);
        operateView.setEnabled(true);
        progressView.setProgress(data.progress);
        // networkType 0 gets the wifi icon; every other type clears the left drawable so a
        // recycled row does not keep it.
        if (data.networkType == 0) {
            infoView.setCompoundDrawablesWithIntrinsicBounds(wifiIcon, null, null, null);
        } else {
            infoView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        infoView.setText(DownloadFormatter.formatNetworkSpeed(data.networkType, data.speed));
        // Same rule as in showZipping: a 0 jumps straight there, any other value animates.
        if (data.progress == 0) {
            progressTextView.setProgressWithoutAnim(data.progress);
        } else {
            progressTextView.setProgress(data.progress);
        }
        operateView.setButtonText(StringResolver.getInstance().getString(R.string.operate_pause));
    }

    /**
     * Same layout as showRetry; only the button label differs, and handleOperateClick maps a tap
     * in status 17 to an unzip retry.
     */
    private void showReZip(DownloadGameUIData data) {
        progressTextView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        operateView.setEnabled(true);
        progressView.setProgress(data.progress);
        progressView.stopAnimation();
        progressTextView.finishAnimation();
        infoView.setText(data.message);
        infoView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        progressTextView.setText(DownloadFormatter.formatPercent(data.progress));
        operateView.setButtonText(StringResolver.getInstance().getString(R.string.operate_re_zip));
    }

    @Override
    public void onViewAttachedToWindow() {
        // Only calls super, so the base subscription and unsubscription still run for this row.
        super.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
    }

    /**
     * 点击操作按钮时根据当前状态切换下载任务
     */
    void handleOperateClick() {
        // The tap acts on the status currently in uiData. For example status 12 with a package:
        // status becomes 11, the downloading layout is drawn, then startDownload(pkg, data) runs.
        // The status is written to the shared uiData object, so later events redraw from it.
        // Statuses not listed, such as 13, 19 or 21, do nothing.
        if (item != null && item.downloadData != null && item.downloadData.uiData != null) {
            DownloadGameUIData data = item.downloadData.uiData;
            GamePkg pkg = item.downloadData.gamePkg;
            switch (data.status) {
                case 4:
                case 12:
                    // Without a GamePkg nothing changes and the tap has no visible effect.
                    if (pkg != null) {
                        // 界面显示先行
                        data.status = 11;
                        showDownloading(data);
                        DownloadTaskManager.startDownload(pkg, data);
                    }
                    break;

                case 10:
                case 11:
                    // 界面显示先行
                    data.status = 12;
                    showPaused(data);
                    DownloadTaskManager.pauseDownload(data.gameId, data.pkgName);
                    break;

                case 14:
                    // A retry restarts the download through the same path as resuming from 4 or
                    // 12.
                    if (pkg != null) {
                        // 界面显示先行
                        data.status = 11;
                        showDownloading(data);
                        DownloadTaskManager.startDownload(pkg, data);
                    }
                    break;

                case 17:
                    // 界面显示先行
                    data.status = 15;
                    showZipping(data);
                    DownloadTaskManager.retryUnzip(data.gameId, data.pkgName);
                    break;
            }
        }
    }
}
