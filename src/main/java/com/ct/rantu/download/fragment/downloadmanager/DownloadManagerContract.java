/*
 * Defines the MVP contract for the download-manager page. The view exposes four page states, the
 * game group list and its adapter, toasts and a delete confirmation, and the presenter needs only
 * loadData to drive them.
 */
package com.ct.rantu.download.fragment.downloadmanager;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.norrirel.uikit.widget.recyclerview.adapter.RecyclerViewAdapter;
import com.ct.rantu.download.data.group.GameGroup;
import com.ct.rantu.libraries.mvp.contract.MvpPresenter;
import com.ct.rantu.libraries.mvp.contract.MvpView;

import java.util.List;

/**
 * 下载管理页MVP协议
 */
public class DownloadManagerContract {

    public interface View extends MvpView {

        // 页面状态(加载中、显示内容、错误页面、空页面)
        void showLoading();
        void showContent();
        void showError();
        void showEmpty();

        /** 显示下载列表 */
        void showDownloadList(List<GameGroup> groupList);
        RecyclerViewAdapter getRecyclerAdapter();

        // 信息提示
        void showToast(CharSequence message);
        void showDeleteConfirm(@StringRes int message, @NonNull DialogInterface.OnClickListener ok, @NonNull DialogInterface.OnClickListener cancel);
    }

    /**
     * Package-private, so only code in this package can refer to the presenter type.
     */
    interface Presenter extends MvpPresenter<View> {

        void loadData();
    }
}
