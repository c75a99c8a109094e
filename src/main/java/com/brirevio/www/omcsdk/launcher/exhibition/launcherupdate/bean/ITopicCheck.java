/*
 * Checks a topic package of type U and returns the topic data of type T it yields.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

/**
 * Desc : 校验专题包(U)，得到专题数据(T)
 */
public interface ITopicCheck<T, U> {

    T getCheckData(U data);
}
