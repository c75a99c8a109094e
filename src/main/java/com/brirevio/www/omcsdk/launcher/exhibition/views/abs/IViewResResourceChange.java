package com.brirevio.www.omcsdk.launcher.exhibition.views.abs;

/**
 * 资源变化(如动态文字, flag 为 IViewState.DYNAMIC_TEXT)
 */
public interface IViewResResourceChange {

    void onViewResResourceChange(int flag, IChangeResource resource);
}
