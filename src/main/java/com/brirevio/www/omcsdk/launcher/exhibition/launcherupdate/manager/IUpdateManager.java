/*
 * Initializes and updates the home configuration of type T. After init, update, optionally with a
 * load type, loads a new version. Results reach the EventListener as init-complete,
 * update-complete or error. Save and update configs can be applied, and getVersion and
 * getUpdateState expose the outcome.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.manager;

import android.content.Context;

import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ILauncherUpdateConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IOMCUpdateComplete;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IOMCUpdateError;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ISaveConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IVersion;

/**
 * Desc : 首页配置的初始化与更新
 */
public interface IUpdateManager<T> {

    int getUpdateState();

    IVersion<T> getVersion();

    /**
     * The flag states whether asset resources are loaded first.
     */
    void init(Context context, boolean preferentialLoadAssetRes);

    void setEventListener(EventListener<T> eventListener);

    void update();

    void update(int loadType);

    /**
     * The boolean reports whether the save config was accepted.
     */
    boolean applySaveConfig(ISaveConfig saveConfig);

    IUpdateManager<T> applyUpdateConfig(ILauncherUpdateConfig launcherUpdateConfig);

    interface EventListener<T> {

        void onInitCompleted(IUpdateManager<T> manager, IOMCUpdateComplete<T> complete);

        void onUpdateCompleted(IUpdateManager<T> manager, IOMCUpdateComplete<T> complete);

        void onError(IUpdateManager<T> manager, IOMCUpdateError error);
    }
}
