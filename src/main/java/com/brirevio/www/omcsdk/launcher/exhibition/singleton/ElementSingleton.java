/*
 * Process-wide hub that passes integer member-state changes to registered MemberStateObserver
 * instances through one shared MemberStateObservable. Callers register an observer, push values
 * with notifyChangedMemberState, and unregister when done. Errors from registering twice or
 * removing an unknown observer are logged, not thrown.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.singleton;

import com.brirevio.www.omcsdk.launcher.exhibition.singleton.observable.MemberStateObservable;
import com.brirevio.www.omcsdk.launcher.exhibition.singleton.observable.MemberStateObserver;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

public class ElementSingleton {
    private static final String TAG = "ElementSingleton";

    /**
     * The instance is built when the holder class is first initialised, which the JVM does lazily
     * and only once.
     */
    public static ElementSingleton getInstance() {
        return Instance.elementSingleton;
    }

    final MemberStateObservable mMemberStateObservable = new MemberStateObservable();

    public void notifyChangedMemberState(int data) {
        mMemberStateObservable.notifyChanged(data);
    }

    /**
     * Registering an observer that is already registered raises IllegalStateException, which is
     * logged and swallowed.
     */
    public void registerMemberStateObserver(MemberStateObserver observer) {
        try {
            mMemberStateObservable.registerObserver(observer);
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "", e);
        }
    }

    /**
     * Removing an observer that was never registered raises IllegalStateException, which is logged
     * the same way.
     */
    public void unregisterMemberStateObserver(MemberStateObserver observer) {
        try {
            mMemberStateObservable.unregisterObserver(observer);
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "", e);
        }
    }

    public void unregisterrMemberStateAll() {
        try {
            mMemberStateObservable.unregisterAll();
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "", e);
        }
    }

    private static final class Instance {
        private static final ElementSingleton elementSingleton = new ElementSingleton();
    }

    private ElementSingleton() {
    }

}
