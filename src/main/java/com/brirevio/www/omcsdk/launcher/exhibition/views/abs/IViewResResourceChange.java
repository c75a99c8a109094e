/*
 * Delivers one resource change as an int flag plus the changed resource.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.abs;

/**
 * 资源变化的通知，flag 见 {@link IViewState}
 */
public interface IViewResResourceChange {

    void onViewResResourceChange(int flag, IChangeResource changeResource);
}
