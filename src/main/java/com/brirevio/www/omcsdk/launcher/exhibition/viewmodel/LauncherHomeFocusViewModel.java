/*
 * Coordinates focus on the launcher home screen. Focus changes from elements go out through one
 * shared observable to every registered ViewDataObserver. A separate initial-focus callback fires
 * through canInitFocus until setInitFocusCompleted is called. reset clears both the registrations
 * and that flag, so the next canInitFocus fires again.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.viewmodel;

import androidx.lifecycle.ViewModel;

import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.observer.InitFocusObserver;
import com.brirevio.www.omcsdk.launcher.exhibition.observer.ViewDataObserver;
import com.brirevio.www.omcsdk.launcher.exhibition.observer.ViewFocusChangeObservable;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

public class LauncherHomeFocusViewModel extends ViewModel {

    private static final String TAG = "LauncherHomeFocusViewModel";
    /**
     * Static, so it is shared by all instances; it only decides whether register and unregister
     * failures are logged.
     */
    public static boolean debug;

    private final ViewFocusChangeObservable mViewFocusObservable = new ViewFocusChangeObservable();
    private boolean mHasInitFocus = false;
    private InitFocusObserver mInitFocusObserver;

    private boolean hasInitFocus() {
        return mHasInitFocus;
    }

    /**
     * Does not set the flag itself, so every call fires onInitFocus until a caller marks
     * completion. With no observer set, it does nothing.
     */
    public void canInitFocus() {
        if (!hasInitFocus() && mInitFocusObserver != null) {
            mInitFocusObserver.onInitFocus();
        }
    }

    public void notifyFocusChanged(OmcBaseElement element, boolean hasFocus) {
        mViewFocusObservable.notifyChanged(element, hasFocus);
    }

    /**
     * Registration exceptions are swallowed. With debug off they leave no trace, and the observer
     * simply gets no focus events.
     */
    public void registerFocusChange(ViewDataObserver observer) {
        try {
            mViewFocusObservable.registerObserver(observer);
        } catch (IllegalStateException e) {
            if (debug) {
                LauncherLog.eLog(TAG, "IllegalStateException");
            }
        } catch (IllegalArgumentException e) {
            if (debug) {
                LauncherLog.eLog(TAG, "IllegalArgumentException");
            }
        }
    }

    /**
     * Unlike reset, keeps the init flag, so an initial focus that has already completed is not
     * triggered again.
     */
    public void removeAll() {
        mViewFocusObservable.unregisterAll();
    }

    public void reset() {
        mHasInitFocus = false;
        mViewFocusObservable.unregisterAll();
    }

    public void setInitFocusCompleted() {
        mHasInitFocus = true;
    }

    public void setInitFocusObserver(InitFocusObserver observer) {
        mInitFocusObserver = observer;
    }

    public void unregisterFocusChange(ViewDataObserver observer) {
        try {
            mViewFocusObservable.unregisterObserver(observer);
        } catch (IllegalStateException e) {
            if (debug) {
                LauncherLog.eLog(TAG, "IllegalStateException");
            }
        } catch (IllegalArgumentException e) {
            if (debug) {
                LauncherLog.eLog(TAG, "IllegalArgumentException");
            }
        }
    }
}
