/*
 * Holds the view and model a presenter works on, plus a CompositeSubscription of its rx work.
 * attachView stores the view and then calls the initModel hook.
 */
package com.ct.rantu.libraries.mvp.base;

import com.norrirel.mvp.core.IView;
import com.ct.rantu.libraries.mvp.contract.MvpPresenter;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter 基类：attachView 时 initModel；addSubscription 加入的订阅在 onStop 与 detachView 时取消
 */
public abstract class BasePresenter<V extends IView, M extends BaseModel> implements MvpPresenter<V> {

    public V view;
    public M model;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void setModel(M model) {
        this.model = model;
    }

    public void initModel() {
    }

    @Override
    public void attachView(V view) {
        this.view = view;
        initModel();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        // clear unsubscribes every held subscription but keeps the composite usable, so
        // addSubscription still works after a restart.
        subscriptions.clear();
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }
}
