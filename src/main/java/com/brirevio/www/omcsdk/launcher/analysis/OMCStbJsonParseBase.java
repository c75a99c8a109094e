package com.brirevio.www.omcsdk.launcher.analysis;

import java.util.Map;

/**
 * 功能描述：由解析后的json map 填充数据对象
 */
public interface OMCStbJsonParseBase {

    /**
     * 解析map中的数据
     * @param map 源数据
     */
    void parse(Map<String, Object> map);
}
