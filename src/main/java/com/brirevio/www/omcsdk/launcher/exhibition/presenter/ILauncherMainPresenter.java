/*
 * Presenter that loads the home data for a view of type V: location, initialization and updates.
 * It takes update and save configs and follows the page's pause and resume.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.presenter;

import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ILauncherUpdateConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ISaveConfig;

/**
 * 首页数据的加载：定位、初始化与更新
 */
public interface ILauncherMainPresenter<V> {

    void attach(V view);

    void detach();

    ILauncherMainPresenter<V> applyUpdateConfig(ILauncherUpdateConfig config);

    /**
     * When immediately is set the config takes effect now; the boolean reports success.
     */
    boolean applySaveConfig(ISaveConfig config, boolean immediately);

    /**
     * The flag selects whether cached data is used first.
     */
    void initLauncher(boolean cacheFirst);

    void onPause();

    void onResume();

    void onResumeUpdateLauncher();

    void updateLauncher();

    void updateLauncher(int startLoad);

    void updateLauncherAfterLocation();

    void onUpdateComplete();

    void getLocationCode();

    /**
     * Declares no members.
     */
    interface MainPresenterParameterBuilder {
    }
}
