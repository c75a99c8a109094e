package com.brirevio.www.omcsdk.launcher.launcherapi.bean;

/**
 * Launcher 配置包，字段同 {@link TopicUpdatePackage}
 */
public class UpdatePackage extends TopicUpdatePackage {
}
