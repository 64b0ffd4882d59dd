/*
 * Takes loaded lists of GameGroup and merges them into the presenter's model and view. The
 * presenter's pageIndex tells a first load, which replaces all items and advances the page, from a
 * later page, which appends groups one by one or falls back to the error or empty state.
 */
package com.ct.rantu.download.fragment.downloadmanager;

import rx.Observer;

import com.ct.rantu.download.data.group.GameGroup;

import java.util.List;

class DownloadListObserver implements Observer<List<GameGroup>> {

    final DownloadManagerPresenter presenter;

    DownloadListObserver(DownloadManagerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(List<GameGroup> gameGroups) {
        onListLoaded(gameGroups);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showError();
    }

    void onListLoaded(List<GameGroup> list) {
        // loadData resets pageIndex to 1, so every fresh load takes this branch and replaces the
        // model's items outright.
        if (presenter.pageIndex == 1) {
            // 第一次加载数据
            if (!list.isEmpty()) {
                presenter.view.showContent();
            }
            presenter.model.getItems().clear();
            presenter.model.getItems().addAll(list);
            presenter.view.showDownloadList(presenter.model.getItems());
            presenter.pageIndex ++;
        } else {
            // 加载更多的情况
            if (list == null) { // error
                if (presenter.model.getItems().isEmpty()) {
                    presenter.view.showError();
                }
            } else if (!list.isEmpty()) {
                presenter.view.showContent();

                for (GameGroup bean : list) {
                    presenter.model.getItems().add(bean);
                    // Each appended group is announced at the index indexOf finds for it in the
                    // model list after the add.
                    presenter.view.getRecyclerAdapter().notifyGroupInserted(presenter.model.getItems().indexOf(bean));
                }
            } else {
                // 换页无数据
                presenter.checkEmptyState();
            }
        }
    }
}
