package com.brirevio.www.omcsdk.omcprotocol.omchttp;

import com.torsazo.omc.integration.okhttp3.Call;

/**
 * 一次 HTTP 请求，通过 {@link #cancel()} 可以取消
 */
public class OMCHttpCall {
    private final Call call;

    public OMCHttpCall(Call call) {
        this.call = call;
    }

    /**
     * 取消请求；尚未完成的请求以 {@link com.brirevio.www.omcsdk.omcutils.OMCError#getHttpCancelError()} 结束
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
