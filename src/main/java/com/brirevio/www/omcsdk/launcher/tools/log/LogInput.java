package com.brirevio.www.omcsdk.launcher.tools.log;

import java.util.Map;

/**
 * 生成校验日志的文本
 */
public interface LogInput {

    /**
     * @param errorReason 错误原因
     * @param correctUse  正确用法
     */
    String strLog(String errorReason, String correctUse);

    /**
     * @param dataMap 相关的数据值
     */
    String strLog(String errorReason, String correctUse, Map<String, String> dataMap);
}
