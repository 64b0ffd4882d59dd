// Stand-in for the norrirel MVP kit's state view (com.norrirel.mvp.template.state.IStateView): a page that
// shows loading, content, error or empty.
package com.norrirel.mvp.template.state;

public interface IStateView {

    void showLoading();

    void showContent();

    void showError();

    void showEmpty();
}
