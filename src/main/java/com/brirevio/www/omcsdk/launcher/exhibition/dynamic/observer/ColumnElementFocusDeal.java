/*
 * Immutable holder of the focused column element, a key event and a rely id, implementing the
 * payload type that ColumnElementDealObservable broadcasts; all three values are fixed at
 * construction and returned unchanged by the getters.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.observer;

import android.view.KeyEvent;

import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;

public class ColumnElementFocusDeal implements IColumnElementFocusDeal {

    private final String mRelyId;

    private final KeyEvent mKeyEvent;

    private final OmcBaseElement mView;


    public ColumnElementFocusDeal(OmcBaseElement view, String relyId, KeyEvent event) {
        mRelyId = relyId;
        mKeyEvent = event;
        mView = view;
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
    public String getRelyId() {
        return mRelyId;
    }
}
