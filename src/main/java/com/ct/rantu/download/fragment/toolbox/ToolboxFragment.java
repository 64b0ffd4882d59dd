/*
 * Shows the toolbox as a list. initView asks ToolboxPresenter to refresh, and bindModelToListView,
 * when called, builds a ListAdapter over the given model with a single view type and sets it on
 * the recycler. The title bar gets a
 * back handler and the state layout a retry handler.
 */
package com.ct.rantu.download.fragment.toolbox;

import com.norrirel.adapter.ListAdapter;
import com.norrirel.adapter.model.IListModel;
import com.norrirel.adapter.model.TypeItem;
import com.norrirel.adapter.viewholder.ItemViewHolderFactory;
import com.norrirel.mvp.core.IPresenter;
import com.ct.rantu.R;
import com.ct.rantu.libraries.mvp.template.TemplateFragment;
import com.ct.rantu.platformadapter.gundam.PageAlias;

@PageAlias(value = "gjx")
public class ToolboxFragment extends TemplateFragment implements ToolboxContract.View {

    protected ToolboxContract.Presenter presenter;
    protected ListAdapter<TypeItem> listAdapter;

    @Override
    public IPresenter createPresenter() {
        presenter = new ToolboxPresenter();
        return presenter;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_toolbox;
    }

    @Override
    public final void initToolBar() {
        super.initToolBar();
        // Guarded because subToolBar can be null; in that case the page gets no title and no
        // action handling.
        if (subToolBar != null) {
            subToolBar.resetState();
            subToolBar.showBackIcon();
            subToolBar.setRightIcon1Visible(false);
            subToolBar.setTitle("燃兔工具箱");
            subToolBar.setActionListener(new TitleActionListener(this));
        }
    }

    @Override
    public final void initView() {
        super.initView();
        // Called after super.initView so the base setup is done before loading begins.
        presenter.refresh();
    }

    @Override
    protected final void initStateLayout() {
        super.initStateLayout();
        // Retry goes through RetryClickListener, which holds this fragment.
        stateLayout.setOnRetryListener(new RetryClickListener(this));
    }

    @Override
    public final void initListView() {
        super.initListView();
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    public void bindModelToListView(IListModel<TypeItem> listModel) {
        ItemViewHolderFactory factory = new ItemViewHolderFactory(new ToolboxItemCallback(this));
        // Type 0 is the only registered type, so items in the model are expected to report type 0
        // in order to get a view holder.
        factory.register(0, R.layout.layout_toolbox_item, ToolboxItemViewHolder.class);

        // Each call replaces the field with a new adapter and hands it to the recycler.
        listAdapter = new ListAdapter<>(getContext(), listModel, factory);
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    public void scrollToTop() {
        recyclerView.scrollToTop();
    }
}
