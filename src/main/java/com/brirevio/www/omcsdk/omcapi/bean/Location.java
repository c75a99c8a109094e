/*
 * Gson bean for a city record. Its fields are private with no setters, so code outside the class
 * can only read them. toString wraps each value in quotes, so an empty name shows as '' and a null
 * one as 'null'.
 */
package com.brirevio.www.omcsdk.omcapi.bean;

import com.torsazo.omc.integration.gson.annotations.SerializedName;

/**
 * A city from "locations" (cmn006), the list searched by locationName and countyName.
 */
public class Location {

    /**
     * The JSON key locationID fills this field.
     */
    @SerializedName("locationID")
    private String locationId;

    private String locationName;

    private String countyName;

    public String getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCountyName() {
        return countyName;
    }

    @Override
    public String toString() {
        return "Location{" +
                "locationId='" + locationId + '\'' +
                ", locationName='" + locationName + '\'' +
                ", countyName='" + countyName + '\'' +
                '}';
    }
}
