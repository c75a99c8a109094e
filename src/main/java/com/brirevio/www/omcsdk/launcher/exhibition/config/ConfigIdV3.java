/*
 * Supplies the fixed home configuration id.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.config;

/**
 * 首页配置id；请求时以十进制作为 configId 发送，缓存目录以十六进制命名
 */
public class ConfigIdV3 implements IConfigId {

    /**
     * Sent as configId 1001, whose hexadecimal form 0x3E9 names the cache directory.
     */
    private static final int HOME_CONFIG_ID = 1001;

    public ConfigIdV3() {
    }

    @Override
    public int getHomeConfigId() {
        return HOME_CONFIG_ID;
    }
}
