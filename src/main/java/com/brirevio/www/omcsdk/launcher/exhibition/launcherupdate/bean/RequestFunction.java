/*
 * Starts the network request for an update package, delivering type T to the given callback.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApiCall;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApiCallback;

/**
 * Desc : 网络请求更新包
 */
public interface RequestFunction<T> {

    /**
     * Returns the LauncherApiCall for the request just started.
     */
    LauncherApiCall requestLoad(LauncherApiCallback<T> call);
}
