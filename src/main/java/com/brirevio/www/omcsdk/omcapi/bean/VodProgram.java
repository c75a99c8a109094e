/*
 * Holds one program record grouped into base, type-specific and extension fields, filled from JSON
 * mostly by matching field names. Only the overlay list uses a different key, posterOverlay, and
 * it holds PosterOverlay objects. Getters and setters store and return the fields directly.
 * toString prints every field, including both lists through their own toString.
 */
package com.brirevio.www.omcsdk.omcapi.bean;

import com.torsazo.omc.integration.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VodProgram {

    /*---------基础信息-----------------------*/
    private String programID;

    /**
     * Spelled assertID; an unannotated field's JSON key is its own name, so the key read is
     * assertID as well.
     */
    private String assertID;

    private String providerID;

    private String programName;

    private String programDes;

    private String columnID;

    private String columnName;

    /**
     * categoryID and categoryName are separate fields beside columnID and columnName, and setting
     * one pair leaves the other untouched.
     */
    private String categoryID;

    private String categoryName;

    /**
     * Each element maps string keys to string values. No default is set, so the list stays null if
     * the data has no imageUrl key.
     */
    private List<Map<String, String>> imageUrl;

    private String programLabels;

    /**
     * Kept as a plain string with no parsing, as are rank, updateTime, peopleCount and playTimes.
     */
    private String time;

    private String rank;

    private String updateTime;

    /*---------特有信息-----------------------*/

    private String actors;

    private String director;

    private String hdFlag;

    private String location;

    private String peopleCount;

    /**
     * Like hdFlag, this is held as an uninterpreted string; LiveChannel exposes fields of the same
     * names through getHdFlag and getCharges.
     */
    private String charges;

    private String pinCode;

    private String playTimes;

    private String programType;

    /**
     * Starts as an empty list, so a program made with the no-argument constructor returns an empty
     * list, not null, until the list is replaced. setPosterOverlayList accepts null.
     */
    @SerializedName("posterOverlay")
    private List<PosterOverlay> posterOverlayList = new ArrayList<>();

    /*---------自定义扩展信息-----------------------*/

    private String copyrightType;

    private String provider;

    /**
     * The two network settings are ints and default to 0 when unset; every other scalar field is a
     * string that defaults to null.
     */
    private int intranetSetting;

    private int outerNetSetting;


    public String getProgramID() {
        return programID;
    }

    public String getAssertID() {
        return assertID;
    }

    public String getProviderID() {
        return providerID;
    }

    public String getProgramName() {
        return programName;
    }

    public String getProgramDes() {
        return programDes;
    }

    public String getColumnID() {
        return columnID;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this object.
     */
    public List<Map<String, String>> getImageUrl() {
        return imageUrl;
    }

    public String getProgramLabels() {
        return programLabels;
    }

    public String getRank() {
        return rank;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getActors() {
        return actors;
    }

    public String getDirector() {
        return director;
    }

    public String getHdFlag() {
        return hdFlag;
    }

    public String getLocation() {
        return location;
    }

    public String getPeopleCount() {
        return peopleCount;
    }

    public String getCharges() {
        return charges;
    }

    public String getPlayTimes() {
        return playTimes;
    }

    public String getProgramType() {
        return programType;
    }

    /**
     * As with getImageUrl, the live list is returned, not a copy.
     */
    public List<PosterOverlay> getPosterOverlayList() {
        return posterOverlayList;
    }

    public String getCopyrightType() {
        return copyrightType;
    }

    public String getProvider() {
        return provider;
    }

    public int getIntranetSetting() {
        return intranetSetting;
    }

    public int getOuterNetSetting() {
        return outerNetSetting;
    }

    public String getTime() {
        return time;
    }

    public String getPinCode() {
        return pinCode;
    }

    /**
     * Setters store values as given with no checks, so null or empty strings pass straight through
     * to the getters and toString.
     */
    public void setProgramID(String programID) {
        this.programID = programID;
    }

    public void setAssertID(String assertID) {
        this.assertID = assertID;
    }

    public void setProviderID(String providerID) {
        this.providerID = providerID;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setProgramDes(String programDes) {
        this.programDes = programDes;
    }

    public void setColumnID(String columnID) {
        this.columnID = columnID;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes made by the
     * caller are visible here.
     */
    public void setImageUrl(List<Map<String, String>> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setProgramLabels(String programLabels) {
        this.programLabels = programLabels;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setHdFlag(String hdFlag) {
        this.hdFlag = hdFlag;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPeopleCount(String peopleCount) {
        this.peopleCount = peopleCount;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public void setPlayTimes(String playTimes) {
        this.playTimes = playTimes;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    /**
     * Replaces the initial empty list with the given reference, which may be null.
     */
    public void setPosterOverlayList(List<PosterOverlay> posterOverlayList) {
        this.posterOverlayList = posterOverlayList;
    }

    public void setCopyrightType(String copyrightType) {
        this.copyrightType = copyrightType;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * Any int is accepted, negatives included; nothing here limits the range.
     */
    public void setIntranetSetting(int intranetSetting) {
        this.intranetSetting = intranetSetting;
    }

    public void setOuterNetSetting(int outerNetSetting) {
        this.outerNetSetting = outerNetSetting;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    @Override
    public String toString() {
        return "VodProgram{" +
                "programID='" + programID + '\'' +
                ", assertID='" + assertID + '\'' +
                ", providerID='" + providerID + '\'' +
                ", programName='" + programName + '\'' +
                ", programDes='" + programDes + '\'' +
                ", columnID='" + columnID + '\'' +
                ", columnName='" + columnName + '\'' +
                ", categoryID='" + categoryID + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", imageUrl=" + imageUrl +
                ", programLabels='" + programLabels + '\'' +
                ", time='" + time + '\'' +
                ", rank='" + rank + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", actors='" + actors + '\'' +
                ", director='" + director + '\'' +
                ", hdFlag='" + hdFlag + '\'' +
                ", location='" + location + '\'' +
                ", peopleCount='" + peopleCount + '\'' +
                ", charges='" + charges + '\'' +
                ", pinCode='" + pinCode + '\'' +
                ", playTimes='" + playTimes + '\'' +
                ", programType='" + programType + '\'' +
                ", posterOverlayList=" + posterOverlayList +
                ", copyrightType='" + copyrightType + '\'' +
                ", provider='" + provider + '\'' +
                ", intranetSetting=" + intranetSetting +
                ", outerNetSetting=" + outerNetSetting +
                '}';
    }
}
