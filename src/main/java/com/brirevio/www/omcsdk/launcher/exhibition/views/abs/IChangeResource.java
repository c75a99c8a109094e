package com.brirevio.www.omcsdk.launcher.exhibition.views.abs;

import java.util.Map;

/**
 * 动态文字：标签 -> 文字
 */
public interface IChangeResource {

    IChangeResource addDynamicText(String tag, String text);

    Map<String, String> getDynamicText();

    String getDynamicTextByKey(String tag);
}
