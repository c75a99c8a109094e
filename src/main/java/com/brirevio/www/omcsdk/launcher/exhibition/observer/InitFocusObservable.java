/*
 * Delivers onInitFocus to each registered non-null observer on the main thread, inline when
 * already there and otherwise posted through a main-looper Handler.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.observer;

import android.database.Observable;
import android.os.Handler;
import android.os.Looper;

//可观察的类
public class InitFocusObservable extends Observable<InitFocusObserver> {
    private Handler mHandler = new Handler(Looper.getMainLooper());
    public void notifyChanged() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            new NotifyRunnable().run();
        } else {
            mHandler.post(new NotifyRunnable());
        }
    }

    private class NotifyRunnable implements Runnable {

        public NotifyRunnable() {
        }

        @Override
        public void run() {
            if (mObservers == null) {
                return;
            }
            // Walks from the last index down, so an observer removed during its own callback does
            // not shift entries not yet visited.
            for (int i = mObservers.size()-1; i >= 0 ; i--) {
                if(mObservers.get(i) != null){
                    mObservers.get(i).onInitFocus();
                }
            }

        }
    }
}
