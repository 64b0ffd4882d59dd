/*
 * Row for a game already installed, read from item.installData rather than downloadData: it shows
 * icon, title, version and last update date, a launch button and an uninstall icon. The button
 * label and enabled state are set once in the constructor and bus events are ignored, so the row
 * only changes on rebind. Launch goes through LaunchClickListener and the uninstall icon opens a
 * dialog through UninstallClickListener.
 */
package com.ct.rantu.download.fragment.holder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norrirel.uikit.util.DrawableLoader;
import com.ct.rantu.R;
import com.ct.rantu.download.data.group.GameItem;
import com.ct.rantu.download.event.GameUiDataEvent;
import com.ct.rantu.download.util.DownloadFormatter;
import com.ct.rantu.download.view.DownloadButtonTextView;
import com.alralix.export.NGImageView;

/**
 * <pre>
 * 已安装游戏
 * </pre>
 */
public class InstalledViewHolder extends BaseDownloadViewHolder {

    private NGImageView iconView;
    private TextView titleView;
    private TextView infoView;
    private TextView timeView;
    private NGImageView deleteView;
    private DownloadButtonTextView operateView;

    public InstalledViewHolder(@NonNull View itemView) {
        super(itemView);
        iconView = findView(R.id.iconImageView);
        titleView = findView(R.id.titleTextView);
        infoView = findView(R.id.downloadInfoTextView);
        timeView = findView(R.id.downloadTime);
        deleteView = findView(R.id.deleteImageView);
        operateView = findView(R.id.operateTextView);
        // The layout's delete icon is reused for uninstalling: a different listener and a
        // different drawable replace the layout's own.
        deleteView.setOnClickListener(new UninstallClickListener(this));
        deleteView.setImageDrawable(DrawableLoader.load(itemView.getContext(), R.raw.downloadpage_icon_uninstall));
        operateView.setOnClickListener(new LaunchClickListener(this));
        operateView.setEnabled(true);
        // Fixed once here; no later code in this holder changes the label or enabled state.
        operateView.setButtonText(itemView.getResources().getString(R.string.operate_launch));
        expandTouchArea(deleteView);
    }

    @Override
    public void bind(GameItem item) {
        super.bind(item);
        // Expects installData.uiData to be set; there is no null check.
        iconView.setImageURL(item.installData.uiData.iconUrl, imageOptions);
        String title = item.installData.uiData.gameName;
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        // Size is passed as 0L, where PkgInstallViewHolder passes the package's total size.
        infoView.setText(DownloadFormatter.formatVersionInfo(0L, item.installData.uiData.versionName));
        // Shows the installed app's last update time, not a download date.
        timeView.setText(DownloadFormatter.formatInstallDate(item.installData.uiData.lastUpdateTime));
    }

    @Override
    protected void onStatusEvent(GameUiDataEvent event) {
        // 忽略状态变化事件
    }
}
