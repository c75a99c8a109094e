/*
 * Rotates the launcher advertisements. startAdv begins the sequence and playNextAdv advances it.
 * The listener learns when the sequence starts and ends, and receives each advertisement's url and
 * whether it is a video.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.helper;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.callbacks.IAdvSuccess;

/**
 * 开机广告的轮播
 */
public interface ILauncherAdvShowHelper {

    void attach();

    void detach();

    String getCurrentAdvUrl();

    boolean isVideoAboutCurrentAdv();

    void onPause();

    void onResume();

    void playNextAdv();

    void setListener(LauncherAdvShowHelperListener listener);

    /**
     * IAdvSuccess is supplied when the sequence is started.
     */
    void startAdv(IAdvSuccess success);

    interface LauncherAdvShowHelperListener {

        void onAdvStart();

        void onAdvEnd();

        void onShowAdv(String advUrl, boolean isVideo);
    }
}
