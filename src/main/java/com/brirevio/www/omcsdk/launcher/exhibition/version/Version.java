/*
 * Describes a resource version by version string, resource path, update time and version file
 * name.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.version;

/**
 * 资源版本
 */
public interface Version {

    String getVersion();

    String getResPath();

    String getUpdateTime();

    String getVersionFileName();
}
