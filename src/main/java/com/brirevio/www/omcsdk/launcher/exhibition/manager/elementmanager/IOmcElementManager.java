/*
 * Element manager that combines home-level focus finding, scroll-panel element management and an
 * element list, plus hooks for the focus and apk-download view models.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager.elementmanager;

import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IElementList;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ApkDownLoadViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.LauncherHomeFocusViewModel;

public interface IOmcElementManager<T> extends IHomeElementManager<T>, IOmcScrollElementManager<T>, IElementList<T> {

    void setFocusViewModel(LauncherHomeFocusViewModel viewModel);

    void setApkDownLoadViewModel(ApkDownLoadViewModel viewModel);
}
