/*
 * Hosts the download-manager page: a state layout that switches among content, error, empty and
 * loading, plus a vertical recycler list of game groups. createPresenter stores the presenter in a
 * package-visible field, and both initViews and RetryClickListener use that field to call
 * loadData. The presenter then drives the page through the View methods, and each showDownloadList
 * call builds a fresh adapter over the given groups. The toolbar shows only the back icon and the
 * title, and back is handled by ToolbarActionListener.
 */
package com.ct.rantu.download.fragment.downloadmanager;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;

import com.norrirel.uikit.widget.compat.NGRecyclerView;
import com.norrirel.uikit.widget.dialog.CommonDialog;
import com.norrirel.uikit.widget.recyclerview.adapter.RecyclerViewAdapter;
import com.ct.rantu.R;
import com.ct.rantu.business.BusinessActivity;
import com.ct.rantu.business.util.ToastHelper;
import com.ct.rantu.business.widget.toolbar.SubToolBar;
import com.ct.rantu.download.data.group.GameGroup;
import com.ct.rantu.download.fragment.adapter.DownloadListAdapter;
import com.ct.rantu.libraries.mvp.contract.MvpPresenter;
import com.ct.rantu.libraries.mvp.template.state.view.StateView;
import com.ct.rantu.libraries.uikit.stateview.AGStateLayout;
import com.ct.rantu.platformadapter.gundam.FragmentName;
import com.ct.rantu.platformadapter.gundam.SimpleFragment;

import java.util.List;

/**
 * 下载管理页面
 */
@FragmentName(name = "yxgl")
public class DownloadManagerFragment extends SimpleFragment implements DownloadManagerContract.View {

    /**
     * Set in createPresenter. It must be set before initViews runs, since initViews calls loadData
     * on it.
     */
    DownloadManagerContract.Presenter presenter;

    private AGStateLayout stateLayout;
    private NGRecyclerView recyclerView;
    private SubToolBar toolbar;

    private DownloadListAdapter adapter;

    @Override
    public Class getActivityClass() {
        return BusinessActivity.class;
    }

    @Override
    public MvpPresenter createPresenter() {
        presenter = new DownloadManagerPresenter();
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_download_manager;
    }

    @Override
    public void initToolbar() {
        toolbar = (SubToolBar) findViewById(R.id.toolbar);
        toolbar.showBackIcon();
        toolbar.showTitleView();
        toolbar.setRightIcon1Visible(false);
        toolbar.setTitle(this.getContext().getResources().getString(R.string.game_manager_page_title));
        toolbar.setActionListener(new ToolbarActionListener(this));
    }

    @Override
    public void initViews() {
        // The state view indices used here match the setViewState calls below: 0 content, 1 error,
        // 2 empty, 3 loading.
        stateLayout = (AGStateLayout) findViewById(R.id.container);
        // 空页面
        StateView emptyView = stateLayout.getStateView(2);
        // getStateView can return null, so the text is set only when that state view exists.
        if (emptyView != null) {
            emptyView.setText(R.string.game_manager_page_empty_title);
        }

        // 错误页面
        StateView errorView = stateLayout.getStateView(1);
        if (errorView != null) {
            errorView.setText(R.string.game_manager_page_error_title);
            // 重试
            errorView.setRetryButton(R.string.operate_retry, new RetryClickListener(this));
        }

        recyclerView = (NGRecyclerView) findViewById(R.id.recyclerView);
        // 设置列表容器
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Starts the first load once the views exist; later loads come from the retry button.
        presenter.loadData();
    }

    @Override
    public void onPageInactive() {
        super.onPageInactive();
    }

    @Override
    public void showLoading() {
        stateLayout.setViewState(3);
    }

    @Override
    public void showContent() {
        stateLayout.setViewState(0);
    }

    @Override
    public void showError() {
        stateLayout.setViewState(1);
    }

    @Override
    public void showEmpty() {
        stateLayout.setViewState(2);
    }

    @Override
    public void showDownloadList(List<GameGroup> groupList) {
        // Each call builds a new adapter over groupList and replaces the previous one rather than
        // updating it.
        adapter = new DownloadListAdapter(getContext(), groupList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public RecyclerViewAdapter getRecyclerAdapter() {
        // Null until showDownloadList has run once.
        return adapter;
    }

    @Override
    public void showToast(CharSequence message) {
        ToastHelper.show(message);
    }

    @Override
    public void showDeleteConfirm(@StringRes int message, @NonNull DialogInterface.OnClickListener okListener, @NonNull DialogInterface.OnClickListener cancelListener) {
        // The positive button runs okListener and the negative button runs cancelListener; the
        // message is a string resource id.
        new CommonDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(R.string.download_delete_task_confirm, okListener)
                .setNegativeButton(R.string.download_delete_task_cancel, cancelListener)
                .create()
                .show();
    }
}
