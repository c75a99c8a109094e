/*
 * Process-wide singleton that holds one ColumnElementDealObservable, through which focus deals are
 * broadcast to registered observers. Observers register and unregister here, and notifyChanged
 * passes a deal to the observable for delivery.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.manager;

import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.observer.ColumnElementDealObservable;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.observer.ColumnElementDealObserver;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.observer.IColumnElementFocusDeal;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

public class ElementFocusManager {
    private static final String TAG = "ElementFocusManager";
    private final ColumnElementDealObservable mColumnElementDealObservable;

    /**
     * Holder class: the instance is created on the first newInstance call, and JVM class
     * initialization runs that creation exactly once, even across threads.
     */
    private static final class Manager {
        private static final ElementFocusManager MANAGER = new ElementFocusManager();
    }

    private ElementFocusManager() {
        mColumnElementDealObservable = new ColumnElementDealObservable();
    }

    /**
     * Despite its name, returns the same shared instance on every call.
     */
    public static ElementFocusManager newInstance() {
        return Manager.MANAGER;
    }

    public void notifyChanged(IColumnElementFocusDeal deal){
        mColumnElementDealObservable.notifyChanged(deal);
    }

    /**
     * IllegalStateException and IllegalArgumentException from the observable are logged and not
     * rethrown, so the caller gets no signal that registration failed. unregisterObservable
     * handles them the same way.
     */
    public void registerObservable(ColumnElementDealObserver observer) {
        try {
            mColumnElementDealObservable.registerObserver(observer);
        } catch (IllegalStateException e) {
            LauncherLog.eLog(TAG, "IllegalStateException", e);
        } catch (IllegalArgumentException e) {
            LauncherLog.eLog(TAG, "IllegalArgumentException", e);
        }
    }

    public void unregisterObservable(ColumnElementDealObserver observer) {
        try {
            mColumnElementDealObservable.unregisterObserver(observer);
        } catch (IllegalStateException e) {
            LauncherLog.eLog(TAG, "IllegalStateException", e);
        } catch (IllegalArgumentException e) {
            LauncherLog.eLog(TAG, "IllegalArgumentException", e);
        }
    }
}
