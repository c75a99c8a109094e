/*
 * Weather data with location code and name, temperature, conditions, wind, icon url and an IP
 * authority field.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction;

/**
 * 天气信息
 */
public interface IWeather {

    String getIpAuthority();

    String getLocationCode();

    String getLocationName();

    String getTemperature();

    String getWeather();

    String getWeatherUrl();

    String getWind();
}
