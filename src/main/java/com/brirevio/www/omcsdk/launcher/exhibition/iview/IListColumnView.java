/*
 * Callbacks for a column page. It receives a dynamic panel with its wrapped column items, or an
 * error with a type.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.iview;

import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.DynamicPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IItemWrapper;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.ColumnV3;
import com.brirevio.www.omcsdk.omcutils.OMCError;

import java.util.List;

/**
 * 栏目页面
 */
public interface IListColumnView {

    /**
     * Each item wraps a Panel together with its ColumnV3 data.
     */
    void onColumn(DynamicPanel dynamicPanel, List<IItemWrapper<Panel, ColumnV3>> list);

    void onError(OMCError error, int type);
}
