/*
 * Receives a portal result or error; both clients here call it on the main thread.
 */
package com.brirevio.www.omcsdk.omcportal;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.omcutils.OMCError;

/**
 * portal请求的响应回调接口
 */
public interface OMCPortalCallback {
    void onResponse(OMCPortalCall call, ArrayMap response);

    void onError(OMCPortalCall call, OMCError omcError);
}
