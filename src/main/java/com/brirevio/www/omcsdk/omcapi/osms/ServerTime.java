package com.brirevio.www.omcsdk.omcapi.osms;

import com.brirevio.www.omcsdk.omcutils.DateUtil;

/**
 * Reply of the OSMS "servertimestamp" request: the server's time in seconds.
 */
public class ServerTime {

    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Keeps the offset of the OSMS clock from the local one, behind {@link DateUtil#getOsmsTime()}.
     */
    public void updateDifference() {
        DateUtil.getInstance().setOsmsTimeDifference(timestamp - DateUtil.getCurrentTime());
    }

    @Override
    public String toString() {
        return "ServerTime{" +
                "timestamp=" + timestamp +
                '}';
    }
}
