/*
 * Receives a launcher request's outcome: an error or the extracted data map, with a null call when
 * validation failed before sending.
 */
package com.brirevio.www.omcsdk.launcher.omcLauncherM;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.omcutils.OMCError;

/**
 *  调用launcher api的返回结果回调接口
 */
public interface OMCLauncherCallback {

    void onError(OMCLauncherCall call, OMCError omcError);

    void onResponse(OMCLauncherCall call, ArrayMap dataMap);
}
