/*
 * Base for list pages: initView looks up the toolbar, the AGStateLayout and the NGRecyclerView in
 * the page layout, and gives the list a vertical LinearLayoutManager. The IStateView show methods
 * switch the state layout between content, error, empty and loading.
 */
package com.ct.rantu.libraries.mvp.template;

import android.support.v7.widget.LinearLayoutManager;

import com.norrirel.mvp.template.state.IStateView;
import com.norrirel.uikit.widget.compat.NGRecyclerView;
import com.ct.rantu.R;
import com.ct.rantu.business.widget.toolbar.SubToolBar;
import com.ct.rantu.libraries.uikit.stateview.AGStateLayout;
import com.ct.rantu.platformadapter.gundam.SimpleFragment;

/**
 * 列表页模板：工具栏 R.id.toolbar、状态布局 R.id.container、列表 R.id.recyclerView
 */
public abstract class TemplateFragment extends SimpleFragment implements IStateView {

    protected SubToolBar subToolBar;
    protected AGStateLayout stateLayout;
    protected NGRecyclerView recyclerView;

    @Override
    public void initView() {
        initToolBar();
        initStateLayout();
        // The show methods use stateLayout, so they must not run before initView has found it; an
        // override of these hooks must still assign the fields.
        initListView();
    }

    public void initToolBar() {
        subToolBar = (SubToolBar) findView(R.id.toolbar);
    }

    protected void initStateLayout() {
        stateLayout = (AGStateLayout) findView(R.id.container);
    }

    public void initListView() {
        recyclerView = (NGRecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void showLoading() {
        // AGStateLayout keys its states as 0 content, 1 error, 2 empty and 3 loading.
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
}
