/*
 * Gets either the reply to one sent command or its error.
 */
package com.brirevio.www.omcsdk.omcInter.callback;

import com.brirevio.www.omcsdk.omcInter.data.OMCInterRes;
import com.brirevio.www.omcsdk.omcutils.OMCError;

public interface OMCSendCallback {
    void onResponse(OMCInterRes response);

    void onError(OMCError error);
}
