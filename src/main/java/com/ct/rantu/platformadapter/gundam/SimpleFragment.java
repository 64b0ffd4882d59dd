/*
 * Base page on android.app.Fragment. onCreateView inflates getLayoutId, creates the presenter and
 * attaches this page, then runs the initToolbar, initViews and initView hooks in that order.
 * onStart, onStop and onDestroyView are passed on to the presenter, and onPause to onPageInactive.
 * The presenter and the root view exist only from onCreateView on.
 */
package com.ct.rantu.platformadapter.gundam;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.norrirel.mvp.core.IPresenter;
import com.norrirel.mvp.core.IView;
import com.ct.rantu.business.BusinessActivity;

/**
 * 页面基类：由 BusinessActivity 承载。创建视图时依次 createPresenter、initToolbar、initViews、initView；
 * 页面的 start/stop 转给 presenter
 */
public abstract class SimpleFragment extends Fragment implements IView {

    private View rootView;
    private IPresenter presenter;

    public Class getActivityClass() {
        return BusinessActivity.class;
    }

    public abstract IPresenter createPresenter();

    public abstract int getLayoutId();

    /** A window feature (Window.FEATURE_*) the host activity requests for this page. */
    public int getFeature() {
        return Window.FEATURE_OPTIONS_PANEL;
    }

    public void initToolbar() {
    }

    public void initViews() {
    }

    public void initView() {
    }

    public void onPageInactive() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        presenter = createPresenter();
        // The presenter is attached before the init hooks, so the hooks run after its attachView
        // and initModel.
        presenter.attachView(this);
        initToolbar();
        initViews();
        initView();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPageInactive();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passed on here, not in onDestroy, so the presenter drops its subscriptions each time the
        // view is torn down.
        presenter.detachView();
    }

    public View findViewById(int id) {
        // Searches only this page's view tree, so onCreateView must have run first.
        return rootView.findViewById(id);
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public Bundle getBundleArguments() {
        return getArguments();
    }

    public void goBack() {
        // Leaves the page the same way as the Back key, through the host activity.
        getActivity().onBackPressed();
    }
}
