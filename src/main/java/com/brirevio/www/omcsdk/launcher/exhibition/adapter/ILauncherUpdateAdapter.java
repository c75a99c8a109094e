/*
 * Adapter for updating the home configuration. Results go to the LauncherUpdateCallback given
 * through setLauncherUpdateCallback. That callback tells a finished first load (onInitComplete)
 * apart from a finished later update (onUpdateComplete), and receives an IOMCUpdateError on
 * failure. applyUpdateConfig returns the adapter, so it can be chained before updateLauncher.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adapter;

import android.content.Context;

import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ILauncherUpdateConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IOMCUpdateComplete;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IOMCUpdateError;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ISaveConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IVersion;

/**
 * 首页配置更新的适配层，T 为配置数据
 */
public interface ILauncherUpdateAdapter<T> {

    boolean applySaveConfig(ISaveConfig config);

    ILauncherUpdateAdapter<T> applyUpdateConfig(ILauncherUpdateConfig config);

    LauncherUpdateCallback<T> getLauncherUpdateCallback();

    IVersion<T> getVersion();

    void initLauncher(Context context, boolean isBack);

    void setLauncherUpdateCallback(LauncherUpdateCallback<T> callback);

    void updateLauncher();

    /**
     * Variant taking an int load type, in place of the one used by the no-argument form.
     */
    void updateLauncher(int loadType);

    /**
     * Each method also receives the adapter that produced the event, so one callback can serve
     * several adapters.
     */
    interface LauncherUpdateCallback<T> {

        void onError(ILauncherUpdateAdapter<T> adapter, IOMCUpdateError error);

        void onInitComplete(ILauncherUpdateAdapter<T> adapter, IOMCUpdateComplete<T> complete);

        void onUpdateComplete(ILauncherUpdateAdapter<T> adapter, IOMCUpdateComplete<T> complete);
    }
}
