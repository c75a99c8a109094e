/*
 * Keeps a home-list view between attach and detach and does nothing more with it.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.presenter;

import com.brirevio.www.omcsdk.launcher.exhibition.iview.IListHomeView;

public class ListHomePresenter implements IListHomePresenter<IListHomeView> {
    private IListHomeView mView;

    @Override
    public void detach() {
        mView = null;
    }

    @Override
    public void attach(IListHomeView view) {
        mView = view;
    }
}
