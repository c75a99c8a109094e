/*
 * Presenter for the launcher advertisement. It attaches to an ILauncherAdvView and drives start,
 * next, pause and resume. It exposes the current url and whether it is a video, along with the
 * lifecycle callback.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.presenter;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.manager.IAdvLifecycleCallback;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.manager.IAdvLifecycleController;
import com.brirevio.www.omcsdk.launcher.exhibition.iview.ILauncherAdvView;

/**
 * 开机广告
 */
public interface ILauncherAdvPresenter {

    void attach(ILauncherAdvView view);

    void detach();

    String getCurrentAdvUrl();

    /**
     * Callback that receives the advertisement lifecycle controller.
     */
    IAdvLifecycleCallback<IAdvLifecycleController> getIAdvLifecycleCallback();

    boolean isVideoAboutCurrentAdv();

    void onPause();

    void onPlayNextAdv();

    void onResume();

    void startAdv();
}
