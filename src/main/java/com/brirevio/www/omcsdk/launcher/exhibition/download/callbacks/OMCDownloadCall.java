package com.brirevio.www.omcsdk.launcher.exhibition.download.callbacks;

import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCall;
import com.brirevio.www.omcsdk.omcutils.OMCError;

/**
 * 下载完成后的处理
 */
public interface OMCDownloadCall<T> {

    void onResponse(OMCHttpCall omcHttpCall, T t);

    void onError(OMCHttpCall omcHttpCall, OMCError error);
}
