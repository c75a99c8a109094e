/*
 * Defines a scroll coordinator that tracks scroll views and child scroll managers, scrolls content
 * to follow a focused element, and reports its own position and size on screen.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.newsroll;

import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views.IContentView;
import com.brirevio.www.omcsdk.launcher.exhibition.views.others.OmcHvScrollView;

public interface IOmcScrollManager {
    /**
     * Two flag sets share the values 0 and 1: idle, update and clear in one set, drawable present
     * or absent in the other. A value alone cannot tell the two sets apart.
     */
    int FLAG_CLEAR = 2;
    int FLAG_HAS_DRAWABLE = 1;
    int FLAG_IDLE = 0;
    int FLAG_NOT_HAS_DRAWABLE = 0;
    int FLAG_UPDATE = 1;

    void addScroll(OmcHvScrollView omcHvScrollView);

    void addOmcCategoryScrollManager(IOmcScrollManager iOmcScrollManager);

    void dealScroll(OmcBaseElement element);

    int getHeight();

    int getLocationX();

    int getLocationY();

    int getWidth();

    boolean isScroll();

    void resetScroll();

    void scrollBy(int x, int y);

    void scrollBy(IContentView iContentView, int x, int y);
}
