/*
 * Static factory for the two focus payloads, returning them as their interface types rather than
 * the concrete classes.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.observer;

import android.view.KeyEvent;

import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcColumnElement;

public class ObserverBeanFactory {
    public static IColumnElementFocusDeal getColumnElementFocusDealBean(OmcColumnElement view, KeyEvent event) {
        // Reads the rely id from the column element once, here; the bean keeps that string even if
        // the element's id changes later.
        return new ColumnElementFocusDeal(view, view.getRelyId(), event);
    }

    public static IFocusDeal getHomeFocusDealBean(OmcBaseElement view, String panelId, int position, KeyEvent event) {
        return new HomeFocusDeal(view, panelId, position, event);
    }
}
