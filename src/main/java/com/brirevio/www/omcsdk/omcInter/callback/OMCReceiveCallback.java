/*
 * Gets either one received request or an error while listening.
 */
package com.brirevio.www.omcsdk.omcInter.callback;

import com.brirevio.www.omcsdk.omcInter.data.OMCReceiveRes;
import com.brirevio.www.omcsdk.omcutils.OMCError;

public interface OMCReceiveCallback {
    void onResponse(OMCReceiveRes receiveRes);

    void onError(OMCError e);
}
