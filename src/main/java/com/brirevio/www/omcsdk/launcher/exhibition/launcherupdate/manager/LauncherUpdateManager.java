/*
 * Static entry point whose getHomeManager builds a new UpdateManagerV3 on each call, so callers
 * get separate instances, not a shared one.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.manager;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;

public class LauncherUpdateManager {
    /**
     * The private constructor stops the class from being instantiated, leaving only the static
     * factory method.
     */
    private LauncherUpdateManager(){

    }

    public static IUpdateManager<LauncherScreen> getHomeManager(){
        return new UpdateManagerV3();
    }
}
