/*
 * Immutable weather record built through the nested Builder. The constructor copies each builder
 * field and replaces null with an empty string, so every getter returns a non-null string. Builder
 * setters can be chained in any order, and any field left unset becomes "". builder() is the final
 * call that creates the Weather from the collected values.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.functionVersion;

import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IWeather;

public class Weather implements IWeather {
    private final String ipAuthority;
    private final String locationCode;
    private final String locationName;
    private final String temperature;
    private final String weather;
    private final String weatherUrl;
    private final String wind;

    /**
     * Reads the builder's fields once, so changing the builder afterwards does not affect this
     * instance.
     */
    public Weather(Builder builder) {
        this.locationCode = builder.locationCode == null ? "" : builder.locationCode;
        this.locationName = builder.locationName == null ? "" : builder.locationName;
        this.wind = builder.wind == null ? "" : builder.wind;
        this.weather = builder.weather == null ? "" : builder.weather;
        this.temperature = builder.temperature == null ? "" : builder.temperature;
        this.weatherUrl = builder.weatherUrl == null ? "" : builder.weatherUrl;
        this.ipAuthority = builder.ipAuthority == null ? "" : builder.ipAuthority;
    }

    @Override
    public String getIpAuthority() {
        return ipAuthority;
    }

    @Override
    public String getLocationCode() {
        return locationCode;
    }

    @Override
    public String getLocationName() {
        return locationName;
    }

    @Override
    public String getTemperature() {
        return temperature;
    }

    @Override
    public String getWeather() {
        return weather;
    }

    @Override
    public String getWeatherUrl() {
        return weatherUrl;
    }

    @Override
    public String getWind() {
        return wind;
    }


    /**
     * Mutable collector of raw values; it can be reused, and each builder() call produces a new
     * independent Weather.
     */
    public static class Builder {
        private String ipAuthority;
        private String locationCode;
        private String locationName;
        private String temperature;
        private String weather;
        private String weatherUrl;
        private String wind;

        /**
         * Final step: creates a Weather from the current field values and returns it as an
         * IWeather.
         */
        public IWeather builder() {
            return new Weather(this);
        }

        public Builder setIpAuthority(String ipAuthority) {
            this.ipAuthority = ipAuthority;
            return this;
        }

        public Builder setLocationCode(String locationCode) {
            this.locationCode = locationCode;
            return this;
        }

        public Builder setLocationName(String locationName) {
            this.locationName = locationName;
            return this;
        }

        public Builder setTemperature(String temperature) {
            this.temperature = temperature;
            return this;
        }

        public Builder setWeather(String weather) {
            this.weather = weather;
            return this;
        }

        public Builder setWeatherUrl(String weatherUrl) {
            this.weatherUrl = weatherUrl;
            return this;
        }

        public Builder setWind(String wind) {
            this.wind = wind;
            return this;
        }
    }
}
