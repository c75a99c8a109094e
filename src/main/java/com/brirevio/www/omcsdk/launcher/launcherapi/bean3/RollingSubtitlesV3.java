/*
 * Version 3 shape of one rolling subtitle: a single content string, read-only here and printed by
 * toString.
 */
package com.brirevio.www.omcsdk.launcher.launcherapi.bean3;

/**
 * 滚动字幕（跑马灯）的一条
 */
public class RollingSubtitlesV3 {
    /**
     * content	String	字幕内容	非空
     */
    private String content;

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "RollingSubtitlesV3{" + "content='" + content + '\'' + '}';
    }
}
