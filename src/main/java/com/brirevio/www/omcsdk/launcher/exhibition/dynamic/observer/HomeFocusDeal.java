/*
 * Immutable IFocusDeal value bundling the focused element, its panel id, a position and a key
 * event; the constructor stores each argument as given and each getter returns it unchanged, with
 * no null or range checks.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.observer;

import android.view.KeyEvent;

import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;

public class HomeFocusDeal implements IFocusDeal {
    private final int mPosition;

    private final String mPanelId;

    private final KeyEvent mKeyEvent;

    private final OmcBaseElement mView;


    public HomeFocusDeal(OmcBaseElement view, String panelId, int position, KeyEvent event) {
        mView = view;
        mPanelId = panelId;
        mPosition = position;
        mKeyEvent = event;
    }

    @Override
    public OmcBaseElement getFocusView() {
        return mView;
    }

    @Override
    public KeyEvent getKeyEvent() {
        return mKeyEvent;
    }

    @Override
    public String getPanelId() {
        return mPanelId;
    }

    @Override
    public int getPosition() {
        return mPosition;
    }
}
