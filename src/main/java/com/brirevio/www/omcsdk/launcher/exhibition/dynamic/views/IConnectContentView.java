/*
 * attach links the view to a scroll view and to a category manager; detach removes those links.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views;

import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.newsroll.IOmcCategoryManager;
import com.brirevio.www.omcsdk.launcher.exhibition.views.others.OmcHvScrollView;

/**
 * 与滚动控件和栏目管理器的连接
 */
public interface IConnectContentView {

    void attach(OmcHvScrollView scrollView);

    void attach(IOmcCategoryManager categoryManager);

    void detach();
}
