/*
 * Groups a list of ConfigsV3 entries under a location code and a configuration code. The three
 * public constants are key strings that other code can compare against; nothing in this class uses
 * them.
 */
package com.brirevio.www.omcsdk.launcher.launcherapi.bean3;

import java.util.List;

public class ConfigV3 {

    /**
     * The value is WELCOME_SHOWTIME, with no underscore between SHOW and TIME unlike the field
     * name, so matches must use the value.
     */
    public static final String WELCOME_SHOW_TIME = "WELCOME_SHOWTIME";
    public static final String WELCOME_SWITCH_CONFIG_CODE = "WELCOMESWITCH";
    public  static final String ADVERTISEMENT_FORCE_SHOWTIME = "ADVERTISEMENT_FORCE_SHOWTIME";
    /**
     * locationCode	String	地市Code	Y	530000
     */
    private String locationCode;
    /**
     * configCode	String	参数配置编码	Y	COMMONCONF
     */
    private String configCode;

    /**
     * Stored and returned by reference without copying, and null until setConfig is called.
     */
    private List<ConfigsV3> config;

    public List<ConfigsV3> getConfig() {
        return config;
    }

    public String getConfigCode() {
        return configCode;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setConfig(List<ConfigsV3> config) {
        this.config = config;
    }

    public void setConfigCode(String configCode) {
        this.configCode = configCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    @Override
    public String toString() {
        // config is printed through the list's own toString, which in turn prints each ConfigsV3
        // element.
        return "ConfigV3{" +
                "locationCode='" + locationCode + '\'' +
                ", configCode='" + configCode + '\'' +
                ", config=" + config +
                '}';
    }
}
