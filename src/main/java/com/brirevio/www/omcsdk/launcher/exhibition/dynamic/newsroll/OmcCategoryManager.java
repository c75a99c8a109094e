/*
 * Implements the category manager by keeping the content row list and the header view for focus
 * search, and by handing every scroll registration to an OmcCategoryScrollManager, which
 * getOmcScrollManager exposes. Key events enter through findView or findDefaultView. findView
 * handles only key-down events for BACK, UP and DOWN. It searches rows with findViewByKeyEvent,
 * starting one row past the given index, and requests focus on any element found. Otherwise it
 * hands the event to the focus-finder listener. On BACK, and on UP with no target, the scroll
 * manager is reset before the listener runs. Until the list or header is registered, the search
 * finds nothing.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.newsroll;

import android.view.KeyEvent;

import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.helper.IDynamicScrollHelper;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views.IColumnContainerView;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views.IContentView;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views.IGetContent;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ApkDownLoadViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.views.others.OmcHvScrollView;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

import java.util.List;

public class OmcCategoryManager implements IOmcCategoryManager {
    private static final String TAG = "OmcCategoryManager";
    private ApkDownLoadViewModel mApkDownLoadViewModel;
    /**
     * Created together with the instance, so every delegating add and remove call has a target
     * from construction on.
     */
    protected OmcCategoryScrollManager mIOmcScrollManager = new OmcCategoryScrollManager();
    /**
     * Content rows in screen order, where index 0 is the row just below the header.
     * addDynamicScrollList stores the caller's list itself, so later changes to that list are seen
     * here.
     */
    private List<IContentView> mList;
    /**
     * Searched whenever the row index is negative; it is also registered with the scroll manager.
     */
    private IContentView mOmcHeaderScrollView;
    private OnFocusChangeListener mOnFocusChangeListener;
    private OnFocusFinderListener mOnFocusFinderListener;

    // Walks the content rows from index in the key direction; negative indices refer to the header view.
    private OmcBaseElement findViewByKeyEvent(int index, OmcBaseElement element, KeyEvent event) {
        IGetContent iGetContent;
        OmcBaseElement layout;
        // UP tries row index first, then steps to index - 1 and on toward the header. A row whose
        // search returns null, or a null list entry, is skipped. Example: from index 2, if rows 2
        // and 1 both return null, row 0 is asked, then the header at -1.
        if (KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode()) {
            if (index <= -1) {
                iGetContent = this.mOmcHeaderScrollView;
                if (iGetContent != null) {
                    return iGetContent.findView(element, event);
                }
                return null;
            }
            // An index at or past the end of the list, or any index when the list is null, goes
            // straight to the header. Example: index 5 with three rows asks the header. If there
            // is no header either, the method returns null.
            if (this.mList != null && this.mList.size() > index) {
                iGetContent = this.mList.get(index);
                if (iGetContent != null) {
                    layout = iGetContent.findView(element, event);
                    if (layout == null) {
                        layout = findViewByKeyEvent(index - 1, element, event);
                    }
                    return layout;
                }
                return findViewByKeyEvent(index - 1, element, event);
            } else if (this.mOmcHeaderScrollView != null) {
                return this.mOmcHeaderScrollView.findView(element, event);
            }
        } else if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode()) {
            // DOWN from a negative index asks the header first, then continues with rows from 0
            // upward.
            if (index <= -1) {
                iGetContent = this.mOmcHeaderScrollView;
                if (iGetContent != null) {
                    layout = iGetContent.findView(element, event);
                    if (layout == null) {
                        layout = findViewByKeyEvent(0, element, event);
                    }
                    return layout;
                }
                return findViewByKeyEvent(0, element, event);
            }
            // Once the index reaches the list size the walk ends with null, so DOWN from the
            // bottom row never wraps around.
            if (this.mList != null && this.mList.size() > index) {
                iGetContent = this.mList.get(index);
                if (iGetContent != null) {
                    layout = iGetContent.findView(element, event);
                    if (layout == null) {
                        layout = findViewByKeyEvent(index + 1, element, event);
                    }
                    return layout;
                }
                return findViewByKeyEvent(index + 1, element, event);
            }
        }
        return null;
    }

    public void addDynamicScrollHelper(IDynamicScrollHelper iOmcHelper) {
        this.mIOmcScrollManager.addDynamicScrollHelper(iOmcHelper);
    }

    public void addDynamicScrollList(List<IContentView> iOmcCategoryViews) {
        this.mList = iOmcCategoryViews;
    }

    /**
     * The same view serves both focus search and scrolling.
     */
    public void addHeaderScrollView(IContentView iOmcScrollView) {
        this.mOmcHeaderScrollView = iOmcScrollView;
        this.mIOmcScrollManager.addHeaderView(this.mOmcHeaderScrollView);
    }

    /**
     * Column containers go only to the scroll manager; the focus search here never visits them.
     */
    public void addOmcColumnContainerView(IColumnContainerView iOmcColumnContainerView) {
        this.mIOmcScrollManager.addIContentView(iOmcColumnContainerView);
    }

    public void addScrollView(OmcHvScrollView omcHvScrollView) {
        this.mIOmcScrollManager.addScroll(omcHvScrollView);
    }

    public void findDefaultView(OmcBaseElement element, KeyEvent event) {
        // -2 keeps the search on the header. For DOWN, findView starts at -1 (the header, then row
        // 0 onward); for UP it starts at -3 (the header only).
        OmcBaseElement layout = findView(-2, element, event);
        if (layout != null) {
            layout.requestFocus();
        }
    }

    public OmcBaseElement findView(int index, OmcBaseElement element, KeyEvent event) {
        OmcBaseElement layout;
        // Key-up events and keys other than these three do nothing and return null.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                // Without a listener, BACK does nothing, and the scroll is not reset either.
                case KeyEvent.KEYCODE_BACK:
                    if (this.mOnFocusFinderListener != null) {
                        this.mIOmcScrollManager.resetScroll();
                        this.mOnFocusFinderListener.onFocusFinder(element, event);
                        break;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // The search begins at the row above. Example: from row 3 it tries rows 2, 1
                    // and 0, then the header.
                    layout = findViewByKeyEvent(index - 1, element, event);
                    if (layout != null) {
                        layout.requestFocus();
                        break;
                    } else if (this.mOnFocusFinderListener != null) {
                        this.mIOmcScrollManager.resetScroll();
                        this.mOnFocusFinderListener.onFocusFinder(element, event);
                        break;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    layout = findViewByKeyEvent(index + 1, element, event);
                    // Unlike UP, a DOWN with no target calls the listener without resetting the
                    // scroll.
                    if (layout == null) {
                        if (this.mOnFocusFinderListener != null) {
                            this.mOnFocusFinderListener.onFocusFinder(element, event);
                        }
                        break;
                    }
                    layout.requestFocus();
                    break;
            }
        }
        // Every path returns null; the result is delivered through requestFocus or the listener.
        return null;
    }

    public ApkDownLoadViewModel getApkDownLoadViewModel() {
        return this.mApkDownLoadViewModel;
    }

    public IOmcScrollManager getOmcScrollManager() {
        return this.mIOmcScrollManager;
    }

    public void initVisibleDrawable(int lastVisiablePosition, int firstVisiablePosition) {
        this.mIOmcScrollManager.initVisibleDrawable(lastVisiablePosition, firstVisiablePosition);
    }

    public void onFocusChange(OmcBaseElement view, boolean hasFocus) {
        // With no listener set, the change is dropped.
        if (this.mOnFocusChangeListener != null) {
            this.mOnFocusChangeListener.onFocusChange(view, hasFocus);
        }
    }

    public void removeHandler() {
        this.mIOmcScrollManager.removeHandler();
    }

    public void setApkDownLoadViewModel(ApkDownLoadViewModel apkDownLoadViewModel) {
        this.mApkDownLoadViewModel = apkDownLoadViewModel;
        LauncherLog.log(1, TAG, "mApkDownLoadViewModel:" + this.mApkDownLoadViewModel);
    }

    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.mOnFocusChangeListener = onFocusChangeListener;
    }

    public void setOnFocusFinderListener(OnFocusFinderListener onFocusFinderListener) {
        this.mOnFocusFinderListener = onFocusFinderListener;
    }
}
