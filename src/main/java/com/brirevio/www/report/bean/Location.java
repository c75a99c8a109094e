/*
 * Holds a geographic position as seven strings: latitude, longitude, country name and code,
 * province, city and county. Coordinates are stored as text, not numbers, so no range is enforced
 * anywhere here. Each setter stores its value through StringUtil.trans, and toJSONObject applies
 * trans once more when writing keys that equal the field names.
 */
package com.brirevio.www.report.bean;

import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.report.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Defines no equals or hashCode, so two instances with the same fields are compared by identity.
 */
public class Location {

    private String latitude;
    private String longitude;
    private String countryName;
    private String countryCode;
    private String provinceName;
    private String cityName;
    private String countyName;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setLatitude(String latitude) {
        this.latitude = StringUtil.trans(latitude);
    }

    public void setLongitude(String longitude) {
        this.longitude = StringUtil.trans(longitude);
    }

    public void setCountryName(String countryName) {
        this.countryName = StringUtil.trans(countryName);
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = StringUtil.trans(countryCode);
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = StringUtil.trans(provinceName);
    }

    public void setCityName(String cityName) {
        this.cityName = StringUtil.trans(cityName);
    }

    public void setCountyName(String countyName) {
        this.countyName = StringUtil.trans(countyName);
    }


    /**
     * Writes all seven keys on every call, including fields never set, since each passes through
     * trans first; a JSONException is only logged and the partial object returned.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("latitude", StringUtil.trans(latitude));
            jsonObject.put("longitude", StringUtil.trans(longitude));
            jsonObject.put("countryName", StringUtil.trans(countryName));
            jsonObject.put("countryCode", StringUtil.trans(countryCode));
            jsonObject.put("provinceName", StringUtil.trans(provinceName));
            jsonObject.put("cityName", StringUtil.trans(cityName));
            jsonObject.put("countyName", StringUtil.trans(countyName));
        } catch (JSONException e) {
            LogUtil.e("JSONException", "ReportBean parse fail!");
        }
        return jsonObject;
    }

}
