/*
 * Wraps an OMCHttpCall so callers can cancel it. A null call is accepted; cancelling it only logs
 * a message.
 */
package com.brirevio.www.omcsdk.omcInter.client;

import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCall;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

public class OMCInterCall {
    final OMCHttpCall httpCall;

    public OMCInterCall(OMCHttpCall httpCall) {
        this.httpCall = httpCall;
    }

    /**
     * 主动关闭并中止服务
     */
    public void cancel() {
        if (httpCall == null) {
            LogUtil.i("cancel", "There is no httpCall in OMCInterCall.");
            return;
        }
        httpCall.cancel();
    }
}
