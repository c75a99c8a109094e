/*
 * Holds launcher-wide constants and one lazily created shared instance that stores which class to
 * use for APK installing. It also provides helpers that convert the app type between its int codes
 * and the strings "0" and "1".
 */
package com.brirevio.www.omcsdk.launcher.exhibition.config;

import com.brirevio.www.omcsdk.launcher.exhibition.functionVersion.DefaultApkInstall;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LauncherConfig {

    public static final String RES_LAYOUT_NAME = "home_config.dat";

    private Class<?> mIApkInstall = DefaultApkInstall.class;

    /**
     * Source-retention marker for app-type values; it is dropped at compile time and changes no
     * behaviour.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface AppType{}

    public static final int OTT = 0;
    public static final int DVB = 1;

    public static final String TERMINAL_MODEL_STB = "8";
    public static final String LOCATION_CODE_DEFAULT = "111";
    public static final String STANDARD_VERSION_1_1 = "1.1";

    /**
     * Unknown codes fall back to "0", e.g. getAppType(5) returns "0".
     */
    public static @AppType String getAppType(int apptype){
        switch (apptype){
            case OTT:
                return "0";
            case DVB:
                return "1";
        }
        return "0";
    }
    /**
     * Null or unknown strings, e.g. "2", map to OTT.
     */
    public static @AppType int getAppType(String appType){
        if("0".equals(appType)){
            return OTT;
        }else if("1".equals(appType)){
            return DVB;
        }
        return OTT;
    }

    public static LauncherConfig getConfig() {
        return LauncherConfig.Config.config;
    }

    /**
     * Holder class: the instance is created when getConfig first touches it, and JVM class
     * initialisation makes that happen once.
     */
    private static final class Config{
        private static final LauncherConfig config = new LauncherConfig();
    }


    public Class<?> getIApkInstall() {
        return mIApkInstall;
    }

    public void setIApkInstall(Class<?> IApkInstall) {
        mIApkInstall = IApkInstall;
    }

    private LauncherConfig() {

    }

    public String getDefaultLocationCode() {
        return LOCATION_CODE_DEFAULT;
    }

    public String getStandardVersion() {
        return STANDARD_VERSION_1_1;
    }

    public String getTerminalModel() {
        return TERMINAL_MODEL_STB;
    }

}
