/*
 * Hands an IColumnElementFocusDeal to every registered observer on the main thread: notifyChanged
 * stores it in mData and runs mNotifyRunnable at once when already on the main looper, else posts
 * it to a main-looper Handler, which then delivers whatever mData holds when it runs.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.observer;

import android.database.Observable;
import android.os.Handler;
import android.os.Looper;

public class ColumnElementDealObservable extends Observable<ColumnElementDealObserver> {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IColumnElementFocusDeal mData;

    public void notifyChanged(IColumnElementFocusDeal data) {
        mData = data;
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mNotifyRunnable.run();
        } else {
            mHandler.post(mNotifyRunnable);
        }
    }

    private Runnable mNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            IColumnElementFocusDeal data = mData;
            // Holds the observer list's lock while calling out, so register and unregister calls
            // wait until all observers have run; null slots are skipped.
            synchronized (mObservers) {
                //倒序遍历
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    if (mObservers.get(i) != null) {
                        mObservers.get(i).onChanged(data);
                    }
                }
            }
        }
    };
}
