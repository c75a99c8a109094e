/*
 * Immutable holder for one list item, which is either a plain panel or a dynamic panel paired with
 * its column; isPanel tells the two apart.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic;

import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.DynamicPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.ColumnV3;

public class ItemWrapper implements IItemWrapper<Panel, ColumnV3> {
    private final ColumnV3 mColumnV3;
    private final Panel mPanel;
    private final boolean mIsPanel;

    /**
     * A plain panel: isPanel is true and getColumn returns null.
     */
    public ItemWrapper(Panel panel) {
        this(panel, null, true);
    }

    @Override
    public boolean isPanel() {
        return mIsPanel;
    }

    /**
     * A dynamic panel item: isPanel is false and the column is kept alongside it.
     */
    public ItemWrapper(DynamicPanel panel, ColumnV3 dynamicColumn) {
        this(panel, dynamicColumn, false);
    }

    @Override
    public ColumnV3 getColumn() {
        return mColumnV3;
    }

    @Override
    public Panel getPanel() {
        return mPanel;
    }

    private ItemWrapper(Panel panel, ColumnV3 dynamicColumn, boolean isPanel) {
        mIsPanel = isPanel;
        this.mPanel = panel;
        this.mColumnV3 = dynamicColumn;
    }

}
