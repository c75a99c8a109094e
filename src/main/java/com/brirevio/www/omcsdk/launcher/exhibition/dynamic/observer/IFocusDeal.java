/*
 * Like IColumnElementFocusDeal, but identifies the target by a panel id and an int position
 * instead of a rely id.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.observer;

import android.view.KeyEvent;

import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;

/**
 * 焦点交给首页面板时携带的信息
 */
public interface IFocusDeal {

    OmcBaseElement getFocusView();

    KeyEvent getKeyEvent();

    String getPanelId();

    int getPosition();
}
