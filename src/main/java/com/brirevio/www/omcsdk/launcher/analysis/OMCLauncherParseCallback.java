/*
 * Receives the outcome of one launcher parse: the parsed object of type T or an OMCError.
 */
package com.brirevio.www.omcsdk.launcher.analysis;

import com.brirevio.www.omcsdk.omcutils.OMCError;

/**
 * 功能描述：launcher 数据解析结果回调
 */
public interface OMCLauncherParseCallback<T> {

    void onError(OMCError error);

    void onResponse(T t);
}
