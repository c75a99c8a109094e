/*
 * Frame layout that holds launcher elements and carries three collaborators for them: a dynamic
 * scroll helper it builds itself, plus a focus strategy and an element manager that are set from
 * outside. Other code reaches all three through the getters, the element manager through the
 * IParentView interface.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.helper.DynamicScrollHelper;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.helper.IDynamicScrollHelper;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.elementmanager.IHomeElementManager;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.elementmanager.OmcElementManager;
import com.brirevio.www.omcsdk.launcher.exhibition.strategy.IFocusDealStrategy;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IParentView;

/**
 * 承载元素的父布局，提供焦点策略、元素管理及动态滚动辅助
 */

public class HomeParentFrameLayout extends FrameLayout implements IParentView {

    /**
     * Every constructor creates this helper with the layout itself, so getHelper never returns
     * null and the helper stays the same for the layout's life.
     */
    private final IDynamicScrollHelper mHelper;
    /**
     * Null until setHomeFocusStrategy is called; the element manager below likewise stays null
     * until its setter runs, and both getters return whatever was set.
     */
    private IFocusDealStrategy<OmcBaseElement, FrameLayout> mIFocusDealStrategy;
    private OmcElementManager mOmcElementManager;

    public HomeParentFrameLayout(Context context) {
        super(context);
        mHelper = new DynamicScrollHelper(this);
    }

    public HomeParentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHelper = new DynamicScrollHelper(this);
    }

    public HomeParentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHelper = new DynamicScrollHelper(this);
    }

    public IDynamicScrollHelper getHelper() {
        return mHelper;
    }

    public IFocusDealStrategy<OmcBaseElement, FrameLayout> getHomeFocusStrategy() {
        return mIFocusDealStrategy;
    }

    @Override
    public IHomeElementManager<OmcBaseElement> getOmcElementManager() {
        return mOmcElementManager;
    }

    public void setHomeFocusStrategy(IFocusDealStrategy strategy) {
        mIFocusDealStrategy = strategy;
    }

    public void setOmcElementManager(OmcElementManager manager) {
        mOmcElementManager = manager;
    }

}
