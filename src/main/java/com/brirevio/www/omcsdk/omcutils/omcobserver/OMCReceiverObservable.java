/*
 * Sends receive events out to OMCReceiveObserver instances; each method holds the observer list
 * lock and calls the observers from the last registered to the first.
 */
package com.brirevio.www.omcsdk.omcutils.omcobserver;

import android.database.Observable;

import com.brirevio.www.omcsdk.omcInter.data.OMCReceiveRes;

/**
 * 接收端的被观察者，把每个事件发给所有已注册的观察者
 */
public class OMCReceiverObservable extends Observable<OMCReceiveObserver> {

    public void onNeedPullMediaData(OMCReceiveRes res) {
        synchronized (mObservers) {
            // Reverse order lets an observer unregister itself during the call without another
            // observer being skipped.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onNeedPullMediaData(res);
            }
        }
    }

    public void onReceiveMediaData(OMCReceiveRes res) {
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onReceiveMediaData(res);
            }
        }
    }
}
