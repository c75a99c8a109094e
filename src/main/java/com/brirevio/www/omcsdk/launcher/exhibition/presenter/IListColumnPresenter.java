/*
 * Contract for presenters that fetch column content for a DynamicPanel, bound to and released from
 * a view of type T.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.presenter;

import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.DynamicPanel;

/**
 * 栏目的拉取
 */
public interface IListColumnPresenter<T> {

    void getColumn(DynamicPanel dynamicPanel);

    void attach(T t);

    void detach();

}
