/*
 * Presenter for the topic home page, attached to and detached from a view of type V.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.presenter;

/**
 * 专题首页
 */
public interface IListHomePresenter<V> {

    void attach(V view);

    void detach();
}
