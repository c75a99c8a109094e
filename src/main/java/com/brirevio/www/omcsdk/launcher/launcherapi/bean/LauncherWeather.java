/*
 * Mutable holder for one weather report: location code and name, wind, weather summary,
 * temperature, a weather URL and ipAuthority. Every field is a String, temperature included, so
 * any arithmetic or comparison needs the caller to parse the text first. None of the accessors
 * checks the non-empty rules noted on the fields. toString lists all seven values for logging.
 */
package com.brirevio.www.omcsdk.launcher.launcherapi.bean;

//3. 获取天气信息·
public class LauncherWeather {
    /**locationcode	String	区域编码*非空	530000*/
    private String locationcode;
    /**locationname	String	区域名称*非空	云南省*/
    private String locationname;
    /**wind	String	风力风向*非空	南风2级*/
    private String wind;
    /**weather	String	概述天气状况*非空	晴*/
    private String weather;
    /**temperature	String	气温*非空	19*/
    private String temperature;
    /**weatherUrl	String	天气url*/
    private String weatherUrl;
    /**ipAuthority	String	ip地址,预留字段*/
    private String ipAuthority;

    public String getIpAuthority() {
        return ipAuthority;
    }

    public String getLocationcode() {
        return locationcode;
    }

    public String getLocationname() {
        return locationname;
    }

    /**
     * Returns the raw text, e.g. "19", not a number; it is null if the field was never set, so
     * callers must handle that before parsing.
     */
    public String getTemperature() {
        return temperature;
    }

    public String getWeather() {
        return weather;
    }

    public String getWeatherUrl() {
        return weatherUrl;
    }

    public String getWind() {
        return wind;
    }

    public void setIpAuthority(String ipAuthority) {
        this.ipAuthority = ipAuthority;
    }

    public void setLocationcode(String locationcode) {
        this.locationcode = locationcode;
    }

    public void setLocationname(String locationname) {
        this.locationname = locationname;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public void setWeatherUrl(String weatherUrl) {
        this.weatherUrl = weatherUrl;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    @Override
    public String toString() {
        // An unset field prints as 'null' in quotes, which looks the same in a log as the literal
        // string "null".
        return "LauncherWeather{" +
                "locationcode='" + locationcode + '\'' +
                ", locationname='" + locationname + '\'' +
                ", wind='" + wind + '\'' +
                ", weather='" + weather + '\'' +
                ", temperature='" + temperature + '\'' +
                ", weatherUrl='" + weatherUrl + '\'' +
                ", ipAuthority='" + ipAuthority + '\'' +
                '}';
    }
}
