package com.brirevio.www.omcsdk.omcprotocol.omchttp;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.omcutils.OMCError;

/**
 * HTTP 请求的回调，在工作线程中执行，需要时由调用方自己切到主线程
 */
public interface OMCHttpCallback {
    /**
     * @param response 返回的 JSON 对象，解析为嵌套的 ArrayMap/ArrayList，值为字符串
     */
    void onResponse(OMCHttpCall call, ArrayMap response);

    void onError(OMCHttpCall call, OMCError error);
}
