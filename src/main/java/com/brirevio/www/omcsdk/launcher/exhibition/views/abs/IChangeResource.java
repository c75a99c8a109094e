package com.brirevio.www.omcsdk.launcher.exhibition.views.abs;

import java.util.Map;

/**
 * 动态替换的资源：tag -> 文字
 */
public interface IChangeResource {

    /**
     * Returns an IChangeResource, so calls can be chained.
     */
    IChangeResource addDynamicText(String tag, String dynamicText);

    Map<String, String> getDynamicText();

    String getDynamicTextByKey(String tag);
}
