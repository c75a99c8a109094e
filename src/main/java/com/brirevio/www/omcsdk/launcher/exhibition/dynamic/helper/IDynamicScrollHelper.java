/*
 * Scroll deltas are passed as int arrays. setMaxScrollDistance takes a two-element array, and
 * getYMaxScrollDistance reports the vertical limit.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.helper;

import com.brirevio.www.omcsdk.launcher.exhibition.views.others.OmcHvScrollView;

/**
 * 竖直滚动在首页容器与内部滚动控件之间的分配
 */
public interface IDynamicScrollHelper {

    int getYMaxScrollDistance();

    void resetScroll(int[] delta);

    void scroll(int[] delta, OmcHvScrollView scrollView);

    /**
     * {min, max}
     */
    void setMaxScrollDistance(int[] info);
}
