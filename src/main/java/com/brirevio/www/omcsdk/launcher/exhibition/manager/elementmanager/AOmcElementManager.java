/*
 * Base element manager that gives each manager interface method a do-nothing or null default, so
 * subclasses override only what they need. It holds the focus and download view models set from
 * outside. Its dealViewListener attaches a click listener that passes the clicked element to
 * ViewStrategy together with the download view model.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager.elementmanager;

import android.view.KeyEvent;
import android.view.View;

import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.strategy.ViewStrategy;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ApkDownLoadViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.LauncherHomeFocusViewModel;

/**
 * 抽象管理器
 */
public abstract class AOmcElementManager implements IOmcElementManager<OmcBaseElement> {
    private static final String TAG = "AOmcElementManager";

    protected LauncherHomeFocusViewModel mFocusViewModel;
    protected ApkDownLoadViewModel mApkDownLoadViewModel;

    public AOmcElementManager() {
    }


    /**
     * Subclasses extend this hook to attach more listeners, and must call super to keep the click
     * handling.
     */
    protected void dealViewListener(OmcBaseElement view) {
        dealViewClick(view);
    }

    /**
     * 处理按键点击
     */
    private void dealViewClick(final OmcBaseElement view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view model field is read when the click happens, not when the listener is
                // made, so a model set after registration is still used; it is null if never set.
                ViewStrategy.dealViewClick(view, mApkDownLoadViewModel);
            }
        });
    }

    @Override
    public void addOmcElementManager(IHomeElementManager<OmcBaseElement> omcElementManager) {

    }

    @Override
    public void addOmcElementManager(IOmcScrollElementManager<OmcBaseElement> omcScrollElementManager) {

    }

    /**
     * 获取OmcScrollElement
     */
    @Override
    public OmcScrollElement getScrollElement() {

        return null;
    }

    @Override
    public void setFocusViewModel(LauncherHomeFocusViewModel viewModel) {
        this.mFocusViewModel = viewModel;
    }

    @Override
    public void requestFocus(OmcBaseElement curElement, OmcBaseElement nextElement, KeyEvent event) {

    }

    @Override
    public OmcBaseElement findFocus(OmcBaseElement curElement, int direction) {

        return null;
    }

    @Override
    public OmcBaseElement findFocus(OmcBaseElement curElement, KeyEvent event, String panelId) {
        return null;
    }

    @Override
    public void setApkDownLoadViewModel(ApkDownLoadViewModel viewModel) {
        mApkDownLoadViewModel = viewModel;
    }

}
