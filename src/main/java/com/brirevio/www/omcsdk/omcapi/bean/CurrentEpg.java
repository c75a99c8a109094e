/*
 * Carries a channel's now-and-next guide data: the name, description, start and end of the current
 * and the following programme, plus an image reference. Times are held as the raw strings
 * received. Each Date getter converts its string through DateUtil.getPortalTypeTime on every call,
 * so nothing is cached and a setter change shows in the next Date read. Only liveRealImage maps to
 * a serialized key that differs from its field name.
 */
package com.brirevio.www.omcsdk.omcapi.bean;

import com.brirevio.www.omcsdk.omcutils.DateUtil;
import com.torsazo.omc.integration.gson.annotations.SerializedName;

import java.util.Date;

public class CurrentEpg {

    private String channelID;

    private String currentProgramName;

    private String currentProgramDes;

    /**
     * Raw time string as received; getCurrentStart parses it on demand, so its format must be one
     * that getPortalTypeTime accepts.
     */
    private String currentStartTime;

    private String currentEndTime;

    private String nextProgramName;

    private String nextProgramDes;

    /**
     * The next programme's times follow the same rule as the current ones: they are kept as
     * strings and parsed only by getNextStart and getNextEnd.
     */
    private String nextStartTime;

    private String nextEndTime;

    /**
     * Read from and written to the key liveRealImg rather than the field name; every other field
     * uses its own name as the key.
     */
    @SerializedName("liveRealImg")
    private String liveRealImage;

    public String getChannelID() {
        return channelID;
    }

    public String getCurrentProgramName() {
        return currentProgramName;
    }

    public String getCurrentProgramDes() {
        return currentProgramDes;
    }

    public String getCurrentStartTime() {
        return currentStartTime;
    }

    /**
     * Parses on every call, so a caller looping over many entries repeats the conversion each
     * time.
     */
    public Date getCurrentStart() {
        return DateUtil.getInstance().getPortalTypeTime(currentStartTime);
    }

    public String getCurrentEndTime() {
        return currentEndTime;
    }

    public Date getCurrentEnd() {
        return DateUtil.getInstance().getPortalTypeTime(currentEndTime);
    }

    public String getNextProgramName() {
        return nextProgramName;
    }

    public String getNextProgramDes() {
        return nextProgramDes;
    }

    public String getNextStartTime() {
        return nextStartTime;
    }

    /**
     * Same conversion as getCurrentStart, applied to the following programme's start string.
     */
    public Date getNextStart() {
        return DateUtil.getInstance().getPortalTypeTime(nextStartTime);
    }

    public String getNextEndTime() {
        return nextEndTime;
    }

    public Date getNextEnd() {
        return DateUtil.getInstance().getPortalTypeTime(nextEndTime);
    }

    public String getLiveRealImage() {
        return liveRealImage;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public void setCurrentProgramName(String currentProgramName) {
        this.currentProgramName = currentProgramName;
    }

    public void setCurrentProgramDes(String currentProgramDes) {
        this.currentProgramDes = currentProgramDes;
    }

    public void setCurrentStartTime(String currentStartTime) {
        this.currentStartTime = currentStartTime;
    }

    public void setCurrentEndTime(String currentEndTime) {
        this.currentEndTime = currentEndTime;
    }

    public void setNextProgramName(String nextProgramName) {
        this.nextProgramName = nextProgramName;
    }

    public void setNextProgramDes(String nextProgramDes) {
        this.nextProgramDes = nextProgramDes;
    }

    public void setNextStartTime(String nextStartTime) {
        this.nextStartTime = nextStartTime;
    }

    public void setNextEndTime(String nextEndTime) {
        this.nextEndTime = nextEndTime;
    }

    public void setLiveRealImage(String liveRealImage) {
        this.liveRealImage = liveRealImage;
    }

    /**
     * Prints the raw time strings, not the parsed dates.
     */
    @Override
    public String toString() {
        return "CurrentEpg{" +
                "channelID='" + channelID + '\'' +
                ", currentProgramName='" + currentProgramName + '\'' +
                ", currentProgramDes='" + currentProgramDes + '\'' +
                ", currentStartTime='" + currentStartTime + '\'' +
                ", currentEndTime='" + currentEndTime + '\'' +
                ", nextProgramName='" + nextProgramName + '\'' +
                ", nextProgramDes='" + nextProgramDes + '\'' +
                ", nextStartTime='" + nextStartTime + '\'' +
                ", nextEndTime='" + nextEndTime + '\'' +
                ", liveRealImage='" + liveRealImage + '\'' +
                '}';
    }
}
