/*
 * Tells registered ViewDataObserver instances which OmcBaseElement gained or lost focus, always on
 * the main thread. Calls from other threads re-post themselves to the main looper. On the main
 * thread the arguments go into fields that one shared Runnable reads while looping over observers.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.observer;

import android.database.Observable;
import android.os.Handler;
import android.os.Looper;

import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;

//可观察的类
public class ViewFocusChangeObservable extends Observable<ViewDataObserver> {
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private OmcBaseElement mView;
    private boolean mHasFocus;

    public void notifyChanged(final OmcBaseElement view, final boolean hasFocus) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // The fields are written and read only on the main thread, so a call from another
            // thread cannot overwrite them mid-loop.
            mView = view;
            mHasFocus = hasFocus;
            mNotifyRunnable.run();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyChanged(view, hasFocus);
                }
            });
        }
    }

    private Runnable mNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            // Locks the same list object that Observable's register and unregister methods lock.
            synchronized (mObservers) {
                if ( mObservers == null){
                    return;
                }
                for (int i = mObservers.size()-1; i >= 0 ; i--) {
                    if(mObservers.get(i) != null){
                        mObservers.get(i).onChanged(mView,mHasFocus);
                    }
                }
            }
        }
    };


}
