/*
 * Stands for a scrollable area during focus search. It reports the area's window rectangle and
 * forwards directional searches to the manager attached by setElementManager. The rectangle is
 * null until a scroll view is set, and the search returns null until a manager is set.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager.elementmanager;

import android.content.Context;
import android.graphics.Rect;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.others.HVScrollView;

/**
 * 滑动区域元素
 */

public class OmcScrollElement extends OmcBaseElement {

    private HVScrollView mHVScrollView;
    private Rect mRect;
    private OmcScrollElementManager mOmcScrollElementManager;

    public OmcScrollElement(Context context) {
        super(context);
    }

    private OmcScrollElement(Context context, Element element) {
        super(context);
    }

    public OmcBaseElement findView(OmcBaseElement curView, int direction) {
        return mOmcScrollElementManager != null ? mOmcScrollElementManager.findFocus(curView, direction) : null;
    }

    /**
     * The rectangle is measured on the first call after a scroll view is set, and later calls
     * return the cached value without re-measuring. With no scroll view, the cache is cleared and
     * null is returned.
     */
    public Rect getScrollViewRect() {
        if (mHVScrollView == null) {
            mRect = null;
        } else if (mRect == null) {
            mRect = new Rect();
            int[] location = new int[2];
            mHVScrollView.getLocationInWindow(location);
            mRect.set(location[0], location[1], location[0] + mHVScrollView.getWidth(), location[1] + mHVScrollView.getHeight());
        }

        return mRect;
    }

    public void setElementManager(OmcScrollElementManager elementManager) {
        mOmcScrollElementManager = elementManager;
    }

    public void setHVScrollView(HVScrollView scrollView) {
        mHVScrollView = scrollView;
    }
}
