/*
 * Hands out one IConfigId, a ConfigIdV3 created once when the class is initialized, so every
 * getConfigId caller shares that same instance.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.factory;

import com.brirevio.www.omcsdk.launcher.exhibition.config.ConfigIdV3;
import com.brirevio.www.omcsdk.launcher.exhibition.config.IConfigId;

/**
 * 配置信息
 */
public class ConfigFactory {
    /**
     * 共用一份
     */
    private static final IConfigId CONFIG_ID = new ConfigIdV3();

    /**
     * 获取配置id
     *
     * @return 配置信息
     */
    public static IConfigId getConfigId() {
        return CONFIG_ID;
    }

}
