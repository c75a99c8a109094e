/*
 * Updates an element for a member state value.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.abs;

/**
 * 会员状态
 */
public interface IMemberState {

    void updateMemberState(int state);
}
