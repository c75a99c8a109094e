package com.brirevio.www.omcsdk.launcher.launcherapi.bean3;

/**
 * 国际化：语言简称和对应的内容
 */
public class I18nV3 {
    /**
     * lang	String	语言简称	非空	zh
     */
    private String lang;
    /**
     * content	String	内容	非空
     */
    private String content;

    public String getContent() {
        return content;
    }

    public String getLang() {
        return lang;
    }

    @Override
    public String toString() {
        return "I18nV3{" + "lang='" + lang + '\'' + ", content='" + content + '\'' + '}';
    }
}
