/*
 * Holds one FocusConfig built once in a static block, with image "panel_focus" and offsets -23,
 * -23, a shimmer flag set to false, and isTest, which returns true.
 */
package com.brirevio.www.omcsdk.launcher.exhibition;

import com.brirevio.www.omcsdk.launcher.analysis.bean.config.FocusConfig;

public class Test {

    private static final FocusConfig focusConfig;
    static {
        focusConfig = new FocusConfig();
        focusConfig.setImage("panel_focus");
        focusConfig.setOffsetX(-23);
        focusConfig.setOffsetY(-23);
    }

    public static boolean isTest() {
        return true;
    }



    public static FocusConfig getFocusConfig() {
        return focusConfig;
    }


    private static final String TAG = "TestTest";
    public static final Boolean OPEN_POSTER_SHIMMER = false;

}
