/*
 * Holds one subtitle text with a getter and no setter; toString shows it as
 * RollingSubtitles{content='…'}.
 */
package com.brirevio.www.omcsdk.launcher.launcherapi.bean;

/**
 * 滚动字幕（跑马灯）的一条
 */
public class RollingSubtitles {
    /**
     * 字幕内容
     */
    private String content;

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "RollingSubtitles{" + "content='" + content + '\'' + '}';
    }
}
