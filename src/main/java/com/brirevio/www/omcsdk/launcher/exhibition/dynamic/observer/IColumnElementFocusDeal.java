/*
 * Passed to ColumnElementDealObserver.onChanged. It carries the focused element, the key event and
 * a rely id string.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.observer;

import android.view.KeyEvent;

import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;

/**
 * 焦点从栏目标签移入对应页面时携带的信息
 */
public interface IColumnElementFocusDeal {

    OmcBaseElement getFocusView();

    KeyEvent getKeyEvent();

    String getRelyId();
}
