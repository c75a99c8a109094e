/*
 * Lets the host control home updates: allow or block them, update now or after location, or
 * initialize, optionally forced.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.iview;

/**
 * 宿主对首页更新的控制
 */
public interface ILauncherUpdate<T> {

    void setAllowUpdateLauncher(boolean allow);

    void updateLauncher();

    void updateLauncherAfterLocation();

    void initLauncher(boolean isForce);
}
