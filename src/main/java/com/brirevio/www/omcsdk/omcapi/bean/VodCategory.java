/*
 * Holds one category record. Its id, name and description are read from JSON keys named
 * column-something, and it also carries two image URLs and a free-form info string, with getters,
 * setters and a field-by-field toString.
 */
package com.brirevio.www.omcsdk.omcapi.bean;

import com.torsazo.omc.integration.gson.annotations.SerializedName;

public class VodCategory {

    /**
     * The JSON keys columnID, columnName and columnDes fill the fields categoryId, categoryName
     * and categoryDes, so the Java names and the keys differ.
     */
    @SerializedName("columnID")
    private String categoryId;

    @SerializedName("columnName")
    private String categoryName;

    @SerializedName("columnDes")
    private String categoryDes;

    /**
     * These three fields carry no annotation, so their JSON keys must match the field names
     * exactly: imageUrl, selectedImageUrl and otherInfo.
     */
    private String imageUrl;

    private String selectedImageUrl;

    private String otherInfo;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryDes() {
        return categoryDes;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSelectedImageUrl() {
        return selectedImageUrl;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryDes(String categoryDes) {
        this.categoryDes = categoryDes;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSelectedImageUrl(String selectedImageUrl) {
        this.selectedImageUrl = selectedImageUrl;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    @Override
    public String toString() {
        return "VodCategory{" +
                "categoryId='" + categoryId + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", categoryDes='" + categoryDes + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", selectedImageUrl='" + selectedImageUrl + '\'' +
                ", otherInfo='" + otherInfo + '\'' +
                '}';
    }
}
