// Stand-in for the norrirel MVP kit's presenter (com.norrirel.mvp.core.IPresenter): attached to its page when
// the page's view is made, then told of the page's start, stop and end.
package com.norrirel.mvp.core;

public interface IPresenter<V extends IView> {

    void attachView(V view);

    void onStart();

    void onStop();

    void detachView();
}
