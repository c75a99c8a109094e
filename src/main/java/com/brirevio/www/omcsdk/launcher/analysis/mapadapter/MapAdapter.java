/*
 * Converts a source value of type T into a raw Map.
 */
package com.brirevio.www.omcsdk.launcher.analysis.mapadapter;

import java.util.Map;

/**
 * 功能描述：将源数据转换成map
 */
public interface MapAdapter<T> {

    Map getMapParseT(T src);
}
