/*
 * Result of a failed init or update: the error, an error state, and the start load type and UI
 * style in use.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

import com.brirevio.www.omcsdk.omcutils.OMCError;

/**
 * Desc : 初始化或更新失败的结果
 */
public interface IOMCUpdateError {

    OMCError getError();

    int getErrorState();

    int getStartLoadType();

    String getUiStyle();
}
