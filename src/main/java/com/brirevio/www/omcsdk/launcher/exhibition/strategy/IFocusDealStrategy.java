/*
 * Displays the focus frame, layers and pop-up elements for elements of type V inside a root layout
 * of type P. It is attached to the root, configured with the home focus config, and told of each
 * focus change.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.strategy;

import com.brirevio.www.omcsdk.launcher.analysis.bean.config.FocusConfig;

/**
 * 焦点框、图层与弹出元素的显示，V 为元素，P 为根布局
 */
public interface IFocusDealStrategy<V, P> {

    void attach(P rootLayout);

    void detach();

    void setHomeFocusConfig(FocusConfig focusConfig);

    /**
     * Called on each focus gain or loss of an element.
     */
    void onChanged(V view, boolean hasFocus);
}
