/*
 * Switches an element between normal, focused and chosen display.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.abs;

/**
 * 正常、焦点、选中三种显示状态
 */
public interface IDisplayStatus {

    void hasNormalDisplay();

    void hasFocusDisplay();

    void hasChooseDisplay();
}
