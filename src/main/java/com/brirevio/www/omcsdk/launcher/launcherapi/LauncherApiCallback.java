/*
 * Reports a launcher API request either as a failure with its call and error or as converted data.
 */
package com.brirevio.www.omcsdk.launcher.launcherapi;

import com.brirevio.www.omcsdk.launcher.omcLauncherM.OMCLauncherCall;
import com.brirevio.www.omcsdk.omcutils.OMCError;

/**
 * launcher api 请求结果回调，T为转换后的数据
 */
public interface LauncherApiCallback<T> {

    void onError(OMCLauncherCall call, OMCError error);

    void onResponse(T data);
}
