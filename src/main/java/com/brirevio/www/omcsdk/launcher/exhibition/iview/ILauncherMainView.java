/*
 * View side of the main presenter, with T as the home data. The presenter gets a context from the
 * view, asks whether it may update, and reports the initial load, updates, update errors and
 * location results back to it.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.iview;

import android.content.Context;

import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.LocationCodeV3;
import com.brirevio.www.omcsdk.omcutils.OMCError;

/**
 * presenter 回调页面，T 为首页数据
 */
public interface ILauncherMainView<T> {

    Context getViewContext();

    /**
     * The presenter asks this before applying an update to the launcher.
     */
    boolean allowPresenterUpdateLauncher();

    void onPresenterInitComplete(T launcher);

    void onPresenterUpdateComplete(T launcher);

    /**
     * The error code comes with the OMCError that describes it.
     */
    void onPresenterUpdateError(int errorCode, OMCError error);

    void onPresenterUpdateLauncherLocationSuccess(LocationCodeV3 locationCodeV3);

    void onPresenterLocationSuccess(LocationCodeV3 locationCodeV3);

    void onPresenterLocationFail(OMCError error);
}
