/*
 * Holds the server time as two strings plus a numeric timestamp, and turns the timestamp into a
 * Date.
 */
package com.brirevio.www.omcsdk.omcapi.bean;

import com.torsazo.omc.integration.gson.annotations.SerializedName;

import java.util.Date;

public class ServerTime {

    private String serverTime;
    private String absoluteTime;

    /**
     * Stored as a long read from the unixTimestamp key; if the key is missing the value stays 0.
     */
    @SerializedName("unixTimestamp")
    private long timestamp;

    public String getServerTime() {
        return serverTime;
    }

    public String getAbsoluteTime() {
        return absoluteTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setAbsoluteTime(String absoluteTime) {
        this.absoluteTime = absoluteTime;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Date(long) counts milliseconds since the epoch, so a timestamp of 1500 gives 1.5 seconds
     * past it and 0 gives the epoch itself.
     */
    public Date getServerDate() {
        return new Date(timestamp);
    }

    @Override
    public String toString() {
        return "ServerTime{" +
                "serverTime='" + serverTime + '\'' +
                ", absoluteTime='" + absoluteTime + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
