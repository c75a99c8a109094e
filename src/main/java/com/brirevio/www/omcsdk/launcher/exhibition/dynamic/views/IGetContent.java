/*
 * findView returns the element to take focus after focusView receives the key event.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views;

import android.view.KeyEvent;

import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;

public interface IGetContent {

    OmcBaseElement findView(OmcBaseElement focusView, KeyEvent event);
}
