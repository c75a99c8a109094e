/*
 * Gson bean for one live channel, filled from the server reply and also editable through its
 * setters. Fields with no annotation take the JSON key of the same name. Besides names,
 * descriptions and images it holds the three url lists, the category ids, the timeshiftEnable
 * flag, modulation, freq, symbolRate, the PIDs and several ids, all as strings, plus two int
 * settings. Equality and hashing depend on list order, so two replies listing the same urls in a
 * different order give channels that differ.
 */
package com.brirevio.www.omcsdk.omcapi.bean;

import com.torsazo.omc.integration.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A live channel from "channelInfos" (live005). The url lists hold one {bitrateId:url} map per
 * bitrate; timeshiftEnable "1" allows time shift. Keys ending in "ID" fill the fields ending in
 * "Id". Equal when every field is equal.
 */
public class LiveChannel {

    /**
     * Gson reads the JSON key channelID into this field, so the field can be renamed freely, but
     * changing the annotation value stops it being filled.
     */
    @SerializedName("channelID")
    private String channelId;

    private String channelName;

    private String channelDes;

    private String liveRealImage;

    /**
     * Holds values of the same kind as LiveCategory.getCategoryId; Gson leaves it null when the
     * key is missing from the reply.
     */
    private List<String> categoryIds;

    /**
     * Each element is a separate map, so a lookup for one bitrate id has to scan the whole list:
     * in [{"1":"a"},{"2":"b"}], finding bitrate 2 takes checking both maps.
     */
    private List<Map<String, String>> imageUrlMap;

    /**
     * Same list-of-maps shape as channelUrlMap.
     */
    private List<Map<String, String>> timeshiftUrlMap;

    private List<Map<String, String>> channelUrlMap;

    @SerializedName("serviceID")
    private String serviceId;

    private String programNumber;

    private String otherInfo;

    private String hdFlag;

    private String charges;

    private String timeshiftEnable;

    private String modulation;

    private String freq;

    @SerializedName("audioPID")
    private String audioPId;

    @SerializedName("videoPID")
    private String videoPId;

    private String symbolRate;

    private String rank;

    @SerializedName("tsID")
    private String tsId;

    /**
     * A primitive int, so a missing JSON key leaves 0 rather than null, and equals compares it
     * with ==.
     */
    private int intranetSetting;

    private int outerNetSetting;

    @SerializedName("networkID")
    private String netWorkId;

    @SerializedName("onetID")
    private String onetId;

    public String getChannelId() {
        return channelId;
    }

    /**
     * Each setter replaces the value outright with no checks, so null or empty values are accepted
     * as given.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelDes() {
        return channelDes;
    }

    public void setChannelDes(String channelDes) {
        this.channelDes = channelDes;
    }

    public String getLiveRealImage() {
        return liveRealImage;
    }

    public void setLiveRealImage(String liveRealImage) {
        this.liveRealImage = liveRealImage;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it also change what
     * equals and hashCode see.
     */
    public List<String> getCategoryIds() {
        return categoryIds;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up in
     * this channel.
     */
    public void setCategoryIds(List<String> categoryIds) {
        this.categoryIds = categoryIds;
    }

    public List<Map<String, String>> getImageUrlMap() {
        return imageUrlMap;
    }

    public void setImageUrlMap(List<Map<String, String>> imageUrlMap) {
        this.imageUrlMap = imageUrlMap;
    }

    public List<Map<String, String>> getTimeshiftUrlMap() {
        return timeshiftUrlMap;
    }

    public void setTimeshiftUrlMap(List<Map<String, String>> timeshiftUrlMap) {
        this.timeshiftUrlMap = timeshiftUrlMap;
    }

    public List<Map<String, String>> getChannelUrlMap() {
        return channelUrlMap;
    }

    public void setChannelUrlMap(List<Map<String, String>> channelUrlMap) {
        this.channelUrlMap = channelUrlMap;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getProgramNumber() {
        return programNumber;
    }

    public void setProgramNumber(String programNumber) {
        this.programNumber = programNumber;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public String getHdFlag() {
        return hdFlag;
    }

    public void setHdFlag(String hdFlag) {
        this.hdFlag = hdFlag;
    }

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public String getTimeshiftEnable() {
        return timeshiftEnable;
    }

    public void setTimeshiftEnable(String timeshiftEnable) {
        this.timeshiftEnable = timeshiftEnable;
    }

    public String getModulation() {
        return modulation;
    }

    public void setModulation(String modulation) {
        this.modulation = modulation;
    }

    public String getFreq() {
        return freq;
    }

    public void setFreq(String freq) {
        this.freq = freq;
    }

    public String getAudioPId() {
        return audioPId;
    }

    public void setAudioPId(String audioPId) {
        this.audioPId = audioPId;
    }

    public String getVideoPId() {
        return videoPId;
    }

    public void setVideoPId(String videoPId) {
        this.videoPId = videoPId;
    }

    public String getSymbolRate() {
        return symbolRate;
    }

    public void setSymbolRate(String symbolRate) {
        this.symbolRate = symbolRate;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getTsId() {
        return tsId;
    }

    public void setTsId(String tsId) {
        this.tsId = tsId;
    }

    public int getIntranetSetting() {
        return intranetSetting;
    }

    public void setIntranetSetting(int intranetSetting) {
        this.intranetSetting = intranetSetting;
    }

    public int getOuterNetSetting() {
        return outerNetSetting;
    }

    public void setOuterNetSetting(int outerNetSetting) {
        this.outerNetSetting = outerNetSetting;
    }

    public String getNetWorkId() {
        return netWorkId;
    }

    public void setNetWorkId(String netWorkId) {
        this.netWorkId = netWorkId;
    }

    public String getOnetId() {
        return onetId;
    }

    public void setOnetId(String onetId) {
        this.onetId = onetId;
    }

    /**
     * The getClass comparison means a subclass instance never equals a LiveChannel, even with
     * identical fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LiveChannel that = (LiveChannel) o;
        // Lists and maps are compared by content. For example, two channels that differ only in
        // channelUrlMap, [{"1":"a"},{"2":"b"}] against [{"2":"b"},{"1":"a"}], are unequal because
        // list order counts, while key order inside a single map does not.
        return Objects.equals(channelId, that.channelId)
                && Objects.equals(channelName, that.channelName)
                && Objects.equals(channelDes, that.channelDes)
                && Objects.equals(liveRealImage, that.liveRealImage)
                && Objects.equals(categoryIds, that.categoryIds)
                && Objects.equals(imageUrlMap, that.imageUrlMap)
                && Objects.equals(timeshiftUrlMap, that.timeshiftUrlMap)
                && Objects.equals(channelUrlMap, that.channelUrlMap)
                && Objects.equals(serviceId, that.serviceId)
                && Objects.equals(programNumber, that.programNumber)
                && Objects.equals(otherInfo, that.otherInfo)
                && Objects.equals(hdFlag, that.hdFlag)
                && Objects.equals(charges, that.charges)
                && Objects.equals(timeshiftEnable, that.timeshiftEnable)
                && Objects.equals(modulation, that.modulation)
                && Objects.equals(freq, that.freq)
                && Objects.equals(audioPId, that.audioPId)
                && Objects.equals(videoPId, that.videoPId)
                && Objects.equals(symbolRate, that.symbolRate)
                && Objects.equals(rank, that.rank)
                && Objects.equals(tsId, that.tsId)
                && intranetSetting == that.intranetSetting
                && outerNetSetting == that.outerNetSetting
                && Objects.equals(netWorkId, that.netWorkId)
                && Objects.equals(onetId, that.onetId);
    }

    /**
     * Hashes the same 25 values that equals compares, so equal channels get equal hashes. Because
     * the setters change those values, a channel modified while it sits in a HashSet or serves as
     * a HashMap key can no longer be found there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(channelId, channelName, channelDes, liveRealImage, categoryIds, imageUrlMap, timeshiftUrlMap, channelUrlMap, serviceId, programNumber, otherInfo, hdFlag, charges, timeshiftEnable, modulation, freq, audioPId, videoPId, symbolRate, rank, tsId, intranetSetting, outerNetSetting, netWorkId, onetId);
    }

    @Override
    public String toString() {
        // Strings are appended without quotes, so a null field prints as null and an empty one
        // shows nothing between the separators.
        return "LiveChannel{" +
                "channelId=" + channelId +
                ", channelName=" + channelName +
                ", channelDes=" + channelDes +
                ", liveRealImage=" + liveRealImage +
                ", categoryIds=" + categoryIds +
                ", imageUrlMap=" + imageUrlMap +
                ", timeshiftUrlMap=" + timeshiftUrlMap +
                ", channelUrlMap=" + channelUrlMap +
                ", serviceId=" + serviceId +
                ", programNumber=" + programNumber +
                ", otherInfo=" + otherInfo +
                ", hdFlag=" + hdFlag +
                ", charges=" + charges +
                ", timeshiftEnable=" + timeshiftEnable +
                ", modulation=" + modulation +
                ", freq=" + freq +
                ", audioPId=" + audioPId +
                ", videoPId=" + videoPId +
                ", symbolRate=" + symbolRate +
                ", rank=" + rank +
                ", tsId=" + tsId +
                ", intranetSetting=" + intranetSetting +
                ", outerNetSetting=" + outerNetSetting +
                ", netWorkId=" + netWorkId +
                ", onetId=" + onetId +
                '}';
    }
}
