/*
 * Each result carries the OMCHttpCall it came from, with T on success or an OMCError.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.download.callbacks;

import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCall;
import com.brirevio.www.omcsdk.omcutils.OMCError;

/**
 * 下载结果回调
 */
public interface OMCDownloadCall<T> {

    void onError(OMCHttpCall omcHttpCall, OMCError error);

    void onResponse(OMCHttpCall omcHttpCall, T t);
}
