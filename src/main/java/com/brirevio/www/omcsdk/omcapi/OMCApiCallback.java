/*
 * Generic callback that receives either a typed API response or an OMCError.
 */
package com.brirevio.www.omcsdk.omcapi;

import com.brirevio.www.omcsdk.omcutils.OMCError;

/**
 * OMC api请求的结果回调，在主线程中执行。
 */
public interface OMCApiCallback<T> {
    void onResponse(T response);

    void onError(OMCError error);
}
