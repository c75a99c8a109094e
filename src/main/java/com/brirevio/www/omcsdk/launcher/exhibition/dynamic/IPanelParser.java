/*
 * DynamicPanelParser implements it, returning a panel's last DynamicPanel child or null.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic;

/**
 * 由面板(P)得到结果(R)
 */
public interface IPanelParser<R, P> {

    R getResultByParameter(P parameter);
}
