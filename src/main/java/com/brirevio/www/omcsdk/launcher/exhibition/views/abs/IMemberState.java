package com.brirevio.www.omcsdk.launcher.exhibition.views.abs;

/**
 * 会员状态：1 普通，2 黄金，4 铂金
 */
public interface IMemberState {

    void updateMemberState(int state);
}
