package com.brirevio.www.omcsdk.omcaaa;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.omcutils.OMCError;

/**
 * OMC AAA请求回调接口。
 */
public interface OMCAAACallback {
    /**
     * AAA正常响应时，调用此接口。
     * @param omcaaaCall
     * @param map
     */
    void onResponse(OMCAAACall omcaaaCall, ArrayMap map);

    /**
     * AAA请求出现错误时，调用此接口。
     * @see OMCError
     * @param call
     * @param e
     */
    void onError(OMCAAACall call, OMCError e);
}
