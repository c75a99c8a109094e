package com.brirevio.www.omcsdk.launcher.launcherapi.bean3;

/**
 * 区域参数配置的一项，code 如 {@link ConfigV3#WELCOME_SHOW_TIME}
 */
public class ConfigsV3 {
    /**
     * code	String	参数编码
     */
    private String code;
    /**
     * value	String	参数值
     */
    private String value;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "ConfigsV3{" + "code='" + code + '\'' + ", value='" + value + '\'' + '}';
    }
}
