/*
 * Pairs a toolbox list view, which also handles state display, binds a TypeItem list model and can
 * scroll to the top, with a presenter that reloads the data through refresh.
 */
package com.ct.rantu.download.fragment.toolbox;

import com.norrirel.adapter.model.IListModel;
import com.norrirel.adapter.model.TypeItem;
import com.norrirel.mvp.core.IPresenter;
import com.norrirel.mvp.core.IView;
import com.norrirel.mvp.template.state.IStateView;

interface ToolboxContract {

    interface View extends IView, IStateView {

        void bindModelToListView(IListModel<TypeItem> listModel);

        void scrollToTop();
    }

    interface Presenter extends IPresenter<View> {

        void refresh();
    }
}
