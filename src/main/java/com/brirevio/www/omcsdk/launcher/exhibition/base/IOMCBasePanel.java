/*
 * Gives access to a panel's Panel data, its BaseRect and the tag used in its logs.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.base;

import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;

/**
 * 面板的数据与日志标识
 */
public interface IOMCBasePanel {

    Panel getPanel();

    String getLogTag();

    BaseRect getRect();
}
