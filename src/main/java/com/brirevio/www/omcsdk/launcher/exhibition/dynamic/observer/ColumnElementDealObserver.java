/*
 * Notified with the focus information when focus moves into a column's page.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.observer;

public interface ColumnElementDealObserver {

    void onChanged(IColumnElementFocusDeal focusDeal);
}
