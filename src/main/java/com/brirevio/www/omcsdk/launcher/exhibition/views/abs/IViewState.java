/*
 * Declares single-bit flags that elements OR into a combined state mask, and the accessor that
 * returns that mask, so any flag is tested with (mask & FLAG) == FLAG.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.abs;

public interface IViewState {

    //显示时钟的标志：0,0,0,0,0,0,1,0
    int TIME = 1 << 1;

    //显示天气的标志：0,0,0,0,0,0,0,1
    int WEATHER = 1;

    //显示网络状态的标志：0,0,0 0,1,0,0
    int NETWROK = 1 << 2;

    //显示账号状态的标志：0,0,0,0,1,0,0,0
    int ACCOUNT = 1 << 3;

    //显示跑马灯的标志：0,0,0 1,0,0,0,0
    int MARQUEE = 1 << 4;

    //可以启动应用的标志：0,0 1,0,0,0,0,0
    int START_APP = 1 << 5;

    //会员状态的标志 ：0 1,0,0,0,0,0,0
    int MEMBER = 1 << 6;

    //动态文字的标志 ： 1 0,0,0,0,0,0,0
    int DYNAMIC_TEXT = 1 << 7;

    int POP = 1 << 8;

    int getViewContainState();
}
