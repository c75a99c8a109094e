/*
 * Sends an integer state to every registered MemberStateObserver, but only when notifyChanged runs
 * on the main thread.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.singleton.observable;

import android.database.Observable;
import android.os.Looper;

import com.brirevio.www.omcsdk.omcutils.LogUtil;

public class MemberStateObservable extends Observable<MemberStateObserver> {
    private int mData;
    private Runnable mNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (mObservers) {
                // Walking from the end lets an observer unregister itself inside onChanged without
                // shifting the indices still to be visited.
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    if (mObservers.get(i) == null) {
                        continue;
                    }
                    mObservers.get(i).onChanged(mData);
                }
            }
        }
    };

    public void notifyChanged(int data) {
        // Stored even when the off-thread call below notifies nobody.
        mData = data;
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mNotifyRunnable.run();
        } else {
            LogUtil.e("MemberStateObservable", "非主线程调用");
        }
    }
}
