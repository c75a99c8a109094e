/*
 * Generic over the controller type; the page calls attach first, then the lifecycle methods.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.manager;

/**
 * 页面生命周期分发给各个 IAdvLifecycleController
 */
public interface IAdvLifecycleCallback<T extends IAdvLifecycleController> {

    void attach(T controller);

    void onCreateView();

    void onResume();

    void onPause();

    void onDestroyView();
}
