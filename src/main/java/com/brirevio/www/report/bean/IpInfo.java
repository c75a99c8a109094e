/*
 * Holds an IP lookup result: address, country, region, city and ISP, all as strings. Setters and
 * toJSONObject pass each value through StringUtil.trans, and the JSON keys equal the field names.
 * isValid depends on the IP alone, so an object with only location fields set is still invalid.
 */
package com.brirevio.www.report.bean;

import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.report.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IpInfo {

    /**
     * ip : 203.0.113.2
     * country : 中国
     * region : 浙江
     * city : 温州
     * isp : 移动
     */

    private String ip;
    private String country;
    private String region;
    private String city;
    private String isp;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = StringUtil.trans(ip);
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = StringUtil.trans(country);
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = StringUtil.trans(region);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = StringUtil.trans(city);
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = StringUtil.trans(isp);
    }


    /**
     * A JSONException is only logged; whatever keys were added before it are still returned.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ip", StringUtil.trans(ip));
            jsonObject.put("country", StringUtil.trans(country));
            jsonObject.put("region", StringUtil.trans(region));
            jsonObject.put("city", StringUtil.trans(city));
            jsonObject.put("isp", StringUtil.trans(isp));
        } catch (JSONException e) {
            LogUtil.e("JSONException", "ReportBean parse fail!");
        }
        return jsonObject;
    }

    /**
     * Uses StringUtil.isEmpty on ip only; country, region, city and isp are not checked.
     */
    public boolean isValid() {
        return !StringUtil.isEmpty(ip);
    }
}
