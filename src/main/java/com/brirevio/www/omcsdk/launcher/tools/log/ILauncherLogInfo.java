/*
 * Read-only view of one log record: identifiers, tags, level, message text and a throwable.
 */
package com.brirevio.www.omcsdk.launcher.tools.log;

/**
 * 日志输出信息，见{@link LauncherLogFactory}
 */
public interface ILauncherLogInfo {

    String getId();

    int getLevel();

    String getLogTag();

    String getMsg();

    String getSpecifyTag();

    String getTag();

    Throwable getThrowable();
}
