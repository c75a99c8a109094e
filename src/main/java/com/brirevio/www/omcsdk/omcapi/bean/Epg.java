/*
 * Describes one programme guide entry: identity and text, rank and frequency, network, TS and
 * service IDs, start and end times, channel name, series data, and lists of history and image URL
 * maps. Several fields use SerializedName to take a different key, matching keys spelled with an
 * upper-case ID to camel-case fields and singular URL keys to list fields. Times stay as strings
 * with no Date getters. Only the history URLs get a conversion helper, which runs
 * StringUtil.listToMap afresh on each call.
 */
package com.brirevio.www.omcsdk.omcapi.bean;

import com.brirevio.www.omcsdk.omcutils.StringUtil;
import com.torsazo.omc.integration.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class Epg {

    /**
     * Serialized as epgID; renaming this field without keeping the annotation would stop it
     * matching that key.
     */
    @SerializedName("epgID")
    private String epgId;

    private String epgName;

    private String epgDes;

    /**
     * Rank and freq are kept as strings, so any numeric comparison needs an explicit parse by the
     * caller.
     */
    private String rank;

    private String freq;

    /**
     * The network, TS and service IDs are stored as separate strings; none is combined or checked
     * here.
     */
    @SerializedName("networkID")
    private String networkId;

    @SerializedName("tsID")
    private String tsId;

    @SerializedName("serviceID")
    private String serviceId;

    /**
     * Start and end times stay unparsed, unlike CurrentEpg, which offers Date getters for its
     * times.
     */
    private String startTime;

    private String endTime;

    /**
     * The serialized key is the singular historyUrl although it holds a list; each list element is
     * a map of string pairs.
     */
    @SerializedName("historyUrl")
    private List<Map<String, String>> historyUrls;

    private String channelName;

    @SerializedName("epgSeriesID")
    private String epgSeriesId;

    private String epgSeriesName;

    @SerializedName("epgSeriesTypeID")
    private String epgSeriesTypeId;

    private String epgSeriesTypeName;

    /**
     * Also a singular key holding a list of string maps, but with no map-converting getter like
     * getHistoryUrlMap.
     */
    @SerializedName("epgImageUrl")
    private List<Map<String, String>> epgImageUrls;

    public String getEpgId() {
        return epgId;
    }

    public String getEpgName() {
        return epgName;
    }

    public String getEpgDes() {
        return epgDes;
    }

    public String getRank() {
        return rank;
    }

    public String getFreq() {
        return freq;
    }

    public String getNetworkId() {
        return networkId;
    }

    public String getTsId() {
        return tsId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<Map<String, String>> getHistoryUrls() {
        return historyUrls;
    }

    /**
     * Converts the list through StringUtil.listToMap; the result is not kept in a field, so each
     * call redoes the conversion.
     */
    public Map<String, String> getHistoryUrlMap() {
        return StringUtil.listToMap(getHistoryUrls());
    }

    public String getChannelName() {
        return channelName;
    }

    public String getEpgSeriesId() {
        return epgSeriesId;
    }

    public String getEpgSeriesName() {
        return epgSeriesName;
    }

    public String getEpgSeriesTypeId() {
        return epgSeriesTypeId;
    }

    public String getEpgSeriesTypeName() {
        return epgSeriesTypeName;
    }

    public List<Map<String, String>> getEpgImageUrls() {
        return epgImageUrls;
    }

    public void setEpgId(String epgId) {
        this.epgId = epgId;
    }

    public void setEpgName(String epgName) {
        this.epgName = epgName;
    }

    public void setEpgDes(String epgDes) {
        this.epgDes = epgDes;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setFreq(String freq) {
        this.freq = freq;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public void setTsId(String tsId) {
        this.tsId = tsId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Stores the list reference, so getHistoryUrlMap reflects later changes the caller makes to
     * that list.
     */
    public void setHistoryUrls(List<Map<String, String>> historyUrls) {
        this.historyUrls = historyUrls;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setEpgSeriesId(String epgSeriesId) {
        this.epgSeriesId = epgSeriesId;
    }

    public void setEpgSeriesName(String epgSeriesName) {
        this.epgSeriesName = epgSeriesName;
    }

    public void setEpgSeriesTypeId(String epgSeriesTypeId) {
        this.epgSeriesTypeId = epgSeriesTypeId;
    }

    public void setEpgSeriesTypeName(String epgSeriesTypeName) {
        this.epgSeriesTypeName = epgSeriesTypeName;
    }

    public void setEpgImageUrls(List<Map<String, String>> epgImageUrls) {
        this.epgImageUrls = epgImageUrls;
    }

    @Override
    public String toString() {
        return "Epg{" +
                "epgId='" + epgId + '\'' +
                ", epgName='" + epgName + '\'' +
                ", epgDes='" + epgDes + '\'' +
                ", rank='" + rank + '\'' +
                ", freq='" + freq + '\'' +
                ", networkId='" + networkId + '\'' +
                ", tsId='" + tsId + '\'' +
                ", serviceId='" + serviceId + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", historyUrls=" + historyUrls +
                ", channelName='" + channelName + '\'' +
                ", epgSeriesId='" + epgSeriesId + '\'' +
                ", epgSeriesName='" + epgSeriesName + '\'' +
                ", epgSeriesTypeId='" + epgSeriesTypeId + '\'' +
                ", epgSeriesTypeName='" + epgSeriesTypeName + '\'' +
                ", epgImageUrls=" + epgImageUrls +
                '}';
    }
}
