/*
 * Process-wide holder of the public parameters that OMCLauncherClient adds to each request it
 * sends. getParameters returns the live map itself, so entries are set by writing into it.
 */
package com.brirevio.www.omcsdk.launcher.publicparameter;

import java.util.HashMap;
import java.util.Map;

public final class OMCLauncherParameter {

    private static final class Holder {
        private static final OMCLauncherParameter HOLDER = new OMCLauncherParameter();
    }

    public static OMCLauncherParameter getHolder() {
        return Holder.HOLDER;
    }

    private OMCLauncherParameter() {

    }

    private Map<String, String> parameters = new HashMap<>();

    public Map<String, String> getParameters() {
        return parameters;
    }


}
