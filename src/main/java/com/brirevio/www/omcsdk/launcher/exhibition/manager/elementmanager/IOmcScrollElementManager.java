/*
 * Manages the elements of one scroll panel: the scroll element, the elements with fixed focus, and
 * focus moves by direction. The home manager it reports to is registered through
 * addOmcElementManager.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager.elementmanager;

import java.util.List;

/**
 * 滚动面板中元素的管理
 */
public interface IOmcScrollElementManager<T> {

    OmcScrollElement getScrollElement();

    List<T> getFixedFocusElementList();

    /**
     * Returns the element to focus from current in the given direction.
     */
    T findFocus(T current, int direction);

    void addOmcElementManager(IHomeElementManager<T> homeElementManager);
}
