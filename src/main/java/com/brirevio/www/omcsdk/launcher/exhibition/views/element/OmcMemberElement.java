/*
 * Member element that carries the MEMBER flag and passes each change of member state to every
 * OmcMemberImageView among its direct children, which swap their resources for that state.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.element;

import android.content.Context;
import android.view.View;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.OmcMemberImageView;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IMemberState;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IViewState;

public class OmcMemberElement extends OmcBaseElement implements IMemberState {

    /**
     * Last applied state, starting at 0, so a first update with state 0 is skipped and leaves the
     * children unchanged.
     */
    private int mMemberState = 0;

    public OmcMemberElement(Context context, Element e) {
        super(context, e);
        mStateFlags |= IViewState.MEMBER;
    }

    private void dealState(int state) {
        // Only direct children are checked, so member images nested inside a child group are not
        // reached.
        int cc = getChildCount();
        if (cc > 0) {
            for (int i = 0; i < cc; i++) {
                View v = getChildAt(i);
                if (v instanceof OmcMemberImageView) {
                    ((OmcMemberImageView) v).replaceRes(state);
                }
            }
        }
    }

    @Override
    public void updateMemberState(int state) {
        // Skips when state equals the last applied state.
        if (mMemberState == state) {
            return;
        }
        mMemberState = state;
        dealState(state);
    }
}
