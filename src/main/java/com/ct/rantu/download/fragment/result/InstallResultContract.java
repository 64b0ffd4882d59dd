/*
 * Pairs the install-result view, which shows a game's download record and can close itself, with a
 * presenter that adds no methods.
 */
package com.ct.rantu.download.fragment.result;

import com.norrirel.mvp.core.IPresenter;
import com.norrirel.mvp.core.IView;
import com.ct.rantu.download.data.pojo.DownloadRecord;

public interface InstallResultContract {

    interface View extends IView {

        void showGameDetail(DownloadRecord model);

        void endFragment();

    }

    interface Presenter extends IPresenter<View> {

    }
}
