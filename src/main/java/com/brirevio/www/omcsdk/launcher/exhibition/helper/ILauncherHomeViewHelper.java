/*
 * Builds the home panel from a data source of type A. After attach it exposes the built panel, its
 * focus strategy, its scroll panels and its element manager. detach releases the panel.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.helper;

import android.widget.FrameLayout;

import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.ScrollPanel;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.elementmanager.OmcElementManager;
import com.brirevio.www.omcsdk.launcher.exhibition.strategy.IFocusDealStrategy;
import com.brirevio.www.omcsdk.launcher.exhibition.views.panel.OmcHomePanel;

import java.util.ArrayList;

/**
 * 首页面板的构建，A 为数据的来源
 */
public interface ILauncherHomeViewHelper<A> {

    /**
     * Builds the home panel from the adapter and returns it. getHome returns the panel later.
     */
    OmcHomePanel attach(A adapter);

    void detach();

    OmcHomePanel getHome();

    IFocusDealStrategy<OmcBaseElement, FrameLayout> getFocusDealStrategy();

    ArrayList<ScrollPanel> getScrollPanelList();

    OmcElementManager getOmcElementManager();
}
