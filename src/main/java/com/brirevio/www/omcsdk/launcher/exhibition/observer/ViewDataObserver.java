/*
 * Notified when an element gains or loses focus.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.observer;

import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;

public interface ViewDataObserver {

    void onChanged(OmcBaseElement element, boolean hasFocus);
}
