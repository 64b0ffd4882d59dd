/*
 * The view contract for this app's pages; it adds nothing to IView.
 */
package com.ct.rantu.libraries.mvp.contract;

import com.norrirel.mvp.core.IView;

public interface MvpView extends IView {
}
