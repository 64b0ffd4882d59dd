/*
 * Row for a downloaded package waiting to be installed: it shows icon, title, version with total
 * size, download date and an install button. State has two cases: status 18 disables the button
 * and hides the delete icon, and any other status enables the button and shows the icon. bind and
 * every bus event both run refreshInstallState; the install tap goes to InstallClickListener and
 * the delete icon to PkgInstallDeleteClickListener.
 */
package com.ct.rantu.download.fragment.holder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ct.rantu.R;
import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;
import com.ct.rantu.download.data.group.GameItem;
import com.ct.rantu.download.event.GameUiDataEvent;
import com.ct.rantu.download.util.DownloadFormatter;
import com.ct.rantu.download.util.StringResolver;
import com.ct.rantu.download.view.DownloadButtonTextView;
import com.alralix.export.NGImageView;

/**
 * <pre>
 * 安装包视图
 * </pre>
 */
public class PkgInstallViewHolder extends BaseDownloadViewHolder {

    private NGImageView iconView;
    private TextView titleView;
    private TextView infoView;
    private TextView timeView;
    private NGImageView deleteView;
    private DownloadButtonTextView operateView;

    public PkgInstallViewHolder(@NonNull View itemView) {
        super(itemView);
        iconView = findView(R.id.iconImageView);
        titleView = findView(R.id.titleTextView);
        infoView = findView(R.id.downloadInfoTextView);
        timeView = findView(R.id.downloadTime);
        deleteView = findView(R.id.deleteImageView);
        operateView = findView(R.id.operateTextView);
        // The delete icon opens a dialog with the uninstall message, even though it sits on a
        // not-yet-installed package row.
        deleteView.setOnClickListener(new PkgInstallDeleteClickListener(this));
        operateView.setOnClickListener(new InstallClickListener(this));
        expandTouchArea(deleteView);
    }

    @Override
    public void bind(GameItem item) {
        super.bind(item);
        // bind dereferences downloadData.uiData without checks; only refreshInstallState guards
        // against null.
        iconView.setImageURL(item.downloadData.uiData.iconUrl, imageOptions);
        String title = item.downloadData.uiData.gameName;
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        infoView.setText(DownloadFormatter.formatVersionInfo(item.downloadData.uiData.totalSize, item.downloadData.uiData.versionName));
        // Uses the download task's creation time, unlike InstalledViewHolder, which shows the last
        // update time.
        timeView.setText(DownloadFormatter.formatDownloadDate(item.downloadData.uiData.createTime));
        refreshInstallState();
    }

    @Override
    protected void onStatusEvent(GameUiDataEvent event) {
        refreshInstallState();
    }

    /**
     * 根据状态刷新安装按钮
     */
    private void refreshInstallState() {
        if (item != null && item.downloadData != null && item.downloadData.uiData != null) {
            DownloadGameUIData data = item.downloadData.uiData;
            // Only 18 is singled out; every other status, for example 12 or 0, draws the
            // installable state.
            switch (data.status) {
                case 18:
                    showInstalling(data);
                    break;

                default:
                    showInstallable(data);
                    break;
            }
        }
    }

    /**
     * 显示可安装状态
     */
    private void showInstallable(DownloadGameUIData data) {
        operateView.setEnabled(true);
        // Restoring visibility here matters because a recycled holder may have been drawn in
        // status 18 with the icon hidden.
        deleteView.setVisibility(View.VISIBLE);
        operateView.setButtonText(StringResolver.getInstance().getString(R.string.operate_install));
    }

    /**
     * 显示安装中状态
     */
    private void showInstalling(DownloadGameUIData data) {
        operateView.setEnabled(false);
        // While status is 18 the delete icon is hidden, so no delete dialog can be opened from
        // this row.
        deleteView.setVisibility(View.GONE);
        operateView.setButtonText(StringResolver.getInstance().getString(R.string.operate_installing));
    }
}
