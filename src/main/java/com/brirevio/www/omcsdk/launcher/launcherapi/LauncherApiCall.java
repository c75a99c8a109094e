/*
 * Wraps an OMCLauncherCall from LauncherApi3 so that callers can cancel a pending request. Calling
 * cancel with a null call does nothing.
 */
package com.brirevio.www.omcsdk.launcher.launcherapi;

import com.brirevio.www.omcsdk.launcher.omcLauncherM.OMCLauncherCall;

public class LauncherApiCall {

    private OMCLauncherCall omcLauncherCall;

    public LauncherApiCall(OMCLauncherCall omcLauncherCall) {
        this.omcLauncherCall = omcLauncherCall;
    }

    public void cancel() {
        if (omcLauncherCall != null) {
            omcLauncherCall.cancel();
        }
    }

}
