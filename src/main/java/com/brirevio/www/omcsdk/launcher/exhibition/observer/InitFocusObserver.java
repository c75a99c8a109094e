/*
 * Notified when the initial focus is set.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.observer;

public interface InitFocusObserver {

    void onInitFocus();
}
