/*
 * Sends a no-argument change event to every registered OMCObserver and holds the observer list's
 * lock for the whole pass.
 */
package com.brirevio.www.omcsdk.omcutils.omcobserver;

import android.database.Observable;

/**
 * 互动设备数据的被观察者，在调用 notifyChanged 的线程上通知所有观察者
 */
public class OMCInterObservable extends Observable<OMCObserver> {

    public void notifyChanged() {
        synchronized (mObservers) {
            // 倒序遍历，观察者在 onChanged 中反注册自己也不影响其余观察者
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }
    }
}
