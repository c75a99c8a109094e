/*
 * Holds only the constant Bundle keys.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.config;

/**
 * 页面参数(Bundle)的键
 */
public final class LauncherIntentKey {

    /**
     * 专题id
     */
    public static final String TOPIC_ID = "topic_id";

    /**
     * 专题中初始获得焦点的栏目标签
     */
    public static final String TOPIC_SPECIFY_TAG = "topic_specify_tag";

    /**
     * Private, so the class cannot be instantiated.
     */
    private LauncherIntentKey() {
    }
}
