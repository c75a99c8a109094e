/*
 * Gives access to two version slots: the last and the newest.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.version;

/**
 * 两个版本槽的管理
 */
public interface IVersionController {

    Version getLastVersion();

    Version getNewestVersion();
}
