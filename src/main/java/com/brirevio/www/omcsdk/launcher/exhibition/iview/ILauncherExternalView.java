/*
 * Declares the callbacks a launcher view implements, generic over the launcher data type T. They
 * cover a gate on updates, location and update results, completion of initialization, and a hook
 * that returns the Fragment to show.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.iview;

import androidx.fragment.app.Fragment;

import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.LocationCodeV3;
import com.brirevio.www.omcsdk.omcutils.OMCError;

public interface ILauncherExternalView<T>{

    boolean allowUpdateLauncher();

    void onUpdateLauncherLocationSuccessCall(LocationCodeV3 locationCodeV3);

    void onInitComplete(T launcher);

    void onUpdateComplete(T launcher);

    void onUpdateError(int errorCode, OMCError error);

    void onLocationSuccess(LocationCodeV3 locationCodeV3);

    void onLocationFail(OMCError error);


    Fragment onLauncherShow(T launcher);
}
