package com.brirevio.www.omcsdk.omcapi.bean;

import com.torsazo.omc.integration.gson.annotations.SerializedName;

/**
 * A live category from "liveCategoryList" (live003). Its id is the categoryID the channel list
 * filters by.
 */
public class LiveCategory {

    @SerializedName("categoryID")
    private String categoryId;

    private String categoryName;

    private String categoryDes;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryDes() {
        return categoryDes;
    }

    @Override
    public String toString() {
        return "LiveCategory{" +
                "categoryId='" + categoryId + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", categoryDes='" + categoryDes + '\'' +
                '}';
    }
}
