/*
 * Supplies an element's own focus frame configuration.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.abs;

import com.brirevio.www.omcsdk.launcher.analysis.bean.config.FocusConfig;

/**
 * 自己的焦点框配置
 */
public interface IFocusConfig {

    FocusConfig getFocusConfig();
}
