/*
 * Mutable holder for one weather report, with the same seven String fields as LauncherWeather:
 * location code and name, wind, weather summary, temperature, weather URL and ipAuthority. Every
 * accessor reads or writes its field directly, and no code here checks the non-empty rules in the
 * field notes. toString prints all seven values for logging.
 */
package com.brirevio.www.omcsdk.launcher.launcherapi.bean3;

//3. 获取天气信息·
public class LauncherWeatherV3 {
    /**
     * locationcode	String	区域编码*非空	530000
     */
    private String locationcode;
    /**
     * locationname	String	区域名称*非空	云南省
     */
    private String locationname;
    /**
     * wind	String	风力风向*非空	南风2级
     */
    private String wind;
    /**
     * weather	String	概述天气状况*非空	晴
     */
    private String weather;
    /**
     * temperature	String	气温*非空	19
     */
    private String temperature;
    /**
     * weatherUrl	String	天气url
     */
    private String weatherUrl;
    /**
     * ipAuthority	String	ip地址,预留字段
     */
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
     * Returns the raw text, e.g. "19". Callers that need a number must parse it themselves and
     * handle null or non-numeric text.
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
        // Null fields print as 'null' in quotes, the same as the literal text "null".
        return "LauncherWeatherV3{" +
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
