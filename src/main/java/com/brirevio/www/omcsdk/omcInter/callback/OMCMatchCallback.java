/*
 * Gets either the matched device or the error for a match or scan.
 */
package com.brirevio.www.omcsdk.omcInter.callback;

import com.brirevio.www.omcsdk.omcInter.data.OMCInterDevice;
import com.brirevio.www.omcsdk.omcutils.OMCError;

public interface OMCMatchCallback {
    void onMatch(OMCInterDevice device);

    void onError(OMCError error);
}
