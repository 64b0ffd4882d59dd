/*
 * The presenter contract for this app's pages; it adds no members to IPresenter.
 */
package com.ct.rantu.libraries.mvp.contract;

import com.norrirel.mvp.core.IPresenter;
import com.norrirel.mvp.core.IView;

public interface MvpPresenter<V extends IView> extends IPresenter<V> {
}
