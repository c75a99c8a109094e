/*
 * Gives the whole process one lazily created AParamsConfig through a holder class; the private
 * constructor blocks instances.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.config;

public class ParamsConfig {

    private ParamsConfig() {
    }

    public static AParamsConfig getInstance(){
        return Instance.INSTANCE;
    }

    private static final class Instance{
        private static final AParamsConfig INSTANCE = new AParamsConfig();
    }

}
