/*
 * Immutable log record carrying a level, an output tag, an element or panel tag, a specify tag, an
 * id, a message and an optional throwable, exposed through the ILauncherLogInfo getters.
 */
package com.brirevio.www.omcsdk.launcher.tools.log;

public class DefaultLauncherLogInfo implements ILauncherLogInfo {
    final int level;//日志级别

    final String logTag;//日志输出Tag

    final String tag;//来自于{@link Element#getTag()}或者 {@link Panel#getTag()}

    final String specifyTag;//来自于{@link Element#getSpecifyTag()}

    final String id;//来自于{@link Element#getId()}或者 {@link Panel#getId()}

    final String msg;//日志信息

    final Throwable throwable;

    /**
     * Fallback used when no builder is supplied: level 0, empty logTag and msg, every other field
     * null.
     */
    public DefaultLauncherLogInfo() {
        level = 0;
        logTag = "";
        tag = null;
        specifyTag = null;
        id = null;
        msg = "";
        throwable = null;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public String getLogTag() {
        // A null logTag is reported as LogTagError, e.g. a builder that never called setLogTag
        // yields that tag instead of null.
        return logTag == null ? "LogTagError" : logTag;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public String getSpecifyTag() {
        return specifyTag;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public Throwable getThrowable() {
        return throwable;
    }

    public DefaultLauncherLogInfo(int level, String logTag, String tag, String specifyTag, String id, String msg, Throwable throwable) {
        this.level = level;
        this.logTag = logTag;
        this.tag = tag;
        this.specifyTag = specifyTag;
        this.id = id;
        this.msg = msg;
        this.throwable = throwable;
    }
}
