/*
 * Exposes the three collaborators a home container hands to its elements: a dynamic scroll helper,
 * a focus strategy typed on OmcBaseElement and FrameLayout, and a manager of OmcBaseElement items.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.abs;

import android.widget.FrameLayout;

import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.helper.IDynamicScrollHelper;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.elementmanager.IHomeElementManager;
import com.brirevio.www.omcsdk.launcher.exhibition.strategy.IFocusDealStrategy;

/**
 * 首页容器：持有焦点策略、元素管理与滚动辅助
 */
public interface IParentView {

    IDynamicScrollHelper getHelper();

    IFocusDealStrategy<OmcBaseElement, FrameLayout> getHomeFocusStrategy();

    IHomeElementManager<OmcBaseElement> getOmcElementManager();
}
