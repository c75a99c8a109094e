/*
 * Finds focus across panels on the home page for a key event, and performs the focus move.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager.elementmanager;

import android.view.KeyEvent;

/**
 * 首页元素的管理：跨面板查找焦点
 */
public interface IHomeElementManager<T> {

    /**
     * Returns the element that should receive focus from current within the given panel.
     */
    T findFocus(T current, KeyEvent event, String panelId);

    void requestFocus(T current, T next, KeyEvent event);

    void addOmcElementManager(IOmcScrollElementManager<T> scrollElementManager);
}
