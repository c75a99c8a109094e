/*
 * Defines what a category page's focus and scroll manager must do: it holds the page's content
 * rows, its header and its scroll views, and moves D-pad focus between them. Callers first
 * register views and helpers through the add and set methods, then send key events through
 * findDefaultView or findView and focus changes through onFocusChange. Listeners receive the
 * events the manager cannot resolve by itself.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.newsroll;

import android.view.KeyEvent;

import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.helper.IDynamicScrollHelper;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views.IColumnContainerView;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views.IContentView;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ApkDownLoadViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.views.others.OmcHvScrollView;

import java.util.List;

public interface IOmcCategoryManager {
    void setApkDownLoadViewModel(ApkDownLoadViewModel apkDownLoadViewModel);

    void addDynamicScrollHelper(IDynamicScrollHelper iDynamicScrollHelper);

    void addDynamicScrollList(List<IContentView> list);

    void addHeaderScrollView(IContentView iOmcScrollView);

    void addOmcColumnContainerView(IColumnContainerView iOmcRowContainerView);

    void addScrollView(OmcHvScrollView omcHvScrollView);

    /**
     * In OmcCategoryManager this starts the search around the header, so it picks the first
     * element that can take focus near the top of the page.
     */
    void findDefaultView(OmcBaseElement omcBaseElement, KeyEvent keyEvent);

    /**
     * index is the row holding the focused element. Implementations move focus themselves;
     * OmcCategoryManager always returns null.
     */
    OmcBaseElement findView(int index, OmcBaseElement omcBaseElement, KeyEvent keyEvent);

    IOmcScrollManager getOmcScrollManager();

    /**
     * OmcCategoryManager treats i as the last visible position and i2 as the first visible
     * position, and passes both on in that order.
     */
    void initVisibleDrawable(int i, int i2);

    void onFocusChange(OmcBaseElement view, boolean hasFocus);

    void removeHandler();

    void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener);

    void setOnFocusFinderListener(OnFocusFinderListener onFocusFinderListener);

    ApkDownLoadViewModel getApkDownLoadViewModel();

    /**
     * Receives each focus change that the manager's onFocusChange is given, along with the element
     * and its new state.
     */
    interface OnFocusChangeListener {
        void onFocusChange(OmcBaseElement omcItemElement, boolean hasFocus);
    }

    /**
     * OmcCategoryManager calls this on BACK, or when no row in the key's direction takes focus,
     * and it ignores the boolean result.
     */
    interface OnFocusFinderListener {
        boolean onFocusFinder(OmcBaseElement omcItemElement, KeyEvent keyEvent);
    }
}
