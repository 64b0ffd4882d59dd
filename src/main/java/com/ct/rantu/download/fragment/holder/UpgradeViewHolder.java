/*
 * View holder for a game with a newer version: it shows the icon, name, version change, package
 * size and an expandable update description, plus an upgrade button. The constructor wires
 * ExpandClickListener and BeginUpgradeClickListener once. bind fills the views for each item and
 * re-applies the expand state. refreshUpgradeState sets the button from the item's status and runs
 * on bind, on each status event and after an upgrade tap.
 */
package com.ct.rantu.download.fragment.holder;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norrirel.uikit.util.DrawableUtil;
import com.ct.rantu.R;
import com.ct.rantu.business.download.model.pojo.InstallGameUIData;
import com.ct.rantu.download.DownloadUtils;
import com.ct.rantu.download.data.group.GameItem;
import com.ct.rantu.download.event.GameUiDataEvent;
import com.ct.rantu.download.util.DownloadFormatter;
import com.ct.rantu.download.util.RotatingDrawable;
import com.ct.rantu.download.util.StringResolver;
import com.ct.rantu.download.view.DownloadButtonTextView;
import com.alralix.export.NGImageView;

/**
 * 升级相关游戏
 */
public class UpgradeViewHolder extends BaseDownloadViewHolder {

    /**
     * Belongs to the holder, not the item, so a recycled holder bound to another game keeps the
     * previous expand state.
     */
    boolean expanded = false;

    private NGImageView icon;
    private TextView title;
    private TextView versionText;
    private TextView sizeText;
    private DownloadButtonTextView operateButton;
    private TextView updateTitle;
    TextView updateDesc;

    /**
     * The arrow drawn to the right of the update title; it is rotated rather than swapped to show
     * the expand state.
     */
    RotatingDrawable arrowDrawable;

    public UpgradeViewHolder(@NonNull View itemView) {
        super(itemView);
        icon = findView(R.id.gameIconImageView);
        title = findView(R.id.gameNameTextView);
        versionText = findView(R.id.versionInfoTextView);
        sizeText = findView(R.id.pkgSizeTextView);
        updateTitle = findView(R.id.updateTitleTextView);
        updateDesc = findView(R.id.updateDescTextView);
        operateButton = findView(R.id.operateTextView);

        // 右侧的「小箭头」控制收缩
        findView(R.id.updateInfoLayout).setOnClickListener(new ExpandClickListener(this));
        // 点击「开始更新」按钮
        operateButton.setOnClickListener(new BeginUpgradeClickListener(this));

        // 右侧点击以展开更新详请
        Drawable drawable = DrawableUtil.fromRaw(itemView.getContext(), R.raw.downloadpage_icon_open_intro);
        arrowDrawable = new RotatingDrawable(drawable);
        updateTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
    }

    @Override
    public void bind(GameItem item) {
        super.bind(item);
        icon.setImageURL(item.installData.uiData.iconUrl, imageOptions);
        String gameName = item.installData.uiData.gameName;
        // An empty or null name shows as an empty string.
        title.setText(TextUtils.isEmpty(gameName) ? "" : gameName);
        versionText.setText(DownloadFormatter.formatTransition(item.installData.uiData.versionName,
                item.installData.uiData.newVersionName));
        sizeText.setText(DownloadUtils.formatFileSize(item.installData.uiData.pkgSize, false));

        // 升级信息描述
        updateDesc.setText(item.installData.uiData.description);

        // 更新箭头方向
        if (expanded) {
            // Must mirror ExpandClickListener's two states, or a rebound row would show a turned
            // arrow over a collapsed description.
            arrowDrawable.setRotation(180.0F);
            updateDesc.setMaxLines(50);
        } else {
            arrowDrawable.setRotation(0.0F);
            updateDesc.setMaxLines(1);
        }

        // Called last so the button reflects the newly bound item's status.
        refreshUpgradeState();
    }

    @Override
    protected void onStatusEvent(GameUiDataEvent event) {
        refreshUpgradeState();
    }

    final void refreshUpgradeState() {
        // Does nothing until an item with install data and UI data is bound.
        if (item != null && item.installData != null && item.installData.uiData != null) {
            InstallGameUIData installData = item.installData.uiData;
            // Only status 2, which BeginUpgradeClickListener sets after starting a download,
            // disables the button. Case 3 and every other status enable it, and the label is the
            // same either way.
            switch (installData.status) {
                case 2:
                    disableOperateButton(installData);
                    break;
                case 3:
                    enableOperateButton(installData);
                    break;
                default:
                    enableOperateButton(installData);
                    break;
            }
        }
    }

    private void disableOperateButton(InstallGameUIData uiData) {
        operateButton.setEnabled(false);
        operateButton.setButtonText(StringResolver.getInstance().getString(R.string.operate_upgrade));
    }

    private void enableOperateButton(InstallGameUIData uiData) {
        operateButton.setEnabled(true);
        operateButton.setButtonText(StringResolver.getInstance().getString(R.string.operate_upgrade));
    }
}
