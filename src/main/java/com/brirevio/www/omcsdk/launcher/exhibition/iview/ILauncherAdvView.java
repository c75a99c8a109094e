/*
 * Callbacks for the advertisement page: the sequence starts, each advertisement is shown, the
 * sequence ends.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.iview;

/**
 * 开机广告页面
 */
public interface ILauncherAdvView {

    void onStartAdv();

    void onShowAdv(String advUrl, boolean isVideo);

    void onEndAdv();
}
