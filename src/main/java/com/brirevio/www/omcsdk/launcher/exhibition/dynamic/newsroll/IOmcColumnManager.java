/*
 * Combines element lists and focus handling for one column. It links the column to its parent
 * category manager, to a scroll view and to the view group of type V. findView picks the next
 * element from the current one and a key event. setIndex sets the column's position.
 * setVisibleDrawable and hasDealDrawable return int results about image loading, as IContentView
 * does.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.newsroll;

import android.view.KeyEvent;

import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IElementList;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IElementManager;
import com.brirevio.www.omcsdk.launcher.exhibition.views.others.OmcHvScrollView;

/**
 * 一个栏目(V)中元素的管理
 */
public interface IOmcColumnManager<V> extends IElementList<OmcBaseElement>, IElementManager<OmcBaseElement> {

    void addParentIOmcCategoryManager(IOmcCategoryManager categoryManager);

    void addScrollView(OmcHvScrollView scrollView);

    OmcBaseElement findView(OmcBaseElement currentView, KeyEvent event);

    void setIndex(int index);

    int setVisibleDrawable(int isVisible, int delay);

    int hasDealDrawable();

    void addCurrentViewGroup(V viewGroup);
}
