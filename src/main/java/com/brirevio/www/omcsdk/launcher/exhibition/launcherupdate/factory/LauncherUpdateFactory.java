/*
 * Static entry points that build the launcher update objects and return them typed as their
 * interfaces. Each call creates a new instance; nothing is cached or shared between calls.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.factory;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ILauncherUpdateConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ILocalResLoad;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IOMCUpdateComplete;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IOMCUpdateError;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ISaveConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IVersion;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IVersionController;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.LauncherUpdateConfigV3;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.LocalResLoad;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.OMCUpdateComplete;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.OMCUpdateError;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.SaveConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.VersionControllerV3;
import com.brirevio.www.omcsdk.omcutils.OMCError;

@SuppressWarnings("All")
public class LauncherUpdateFactory {

    public static ILauncherUpdateConfig getDefaultLauncherUpdateConfig(){
        // Hands a null builder to LauncherUpdateConfigV3 instead of an empty one.
        return getLauncherUpdateConfig(null);
    }
    public static ILauncherUpdateConfig getLauncherUpdateConfig(int versionCode){
        // Makes a fresh builder with only the version code set, then takes the builder overload
        // below.
        return getLauncherUpdateConfig(new LauncherUpdateConfigV3.Builder().setVersionCode(versionCode));
    }

    public static ILauncherUpdateConfig getLauncherUpdateConfig(LauncherUpdateConfigV3.Builder builder){
        return new LauncherUpdateConfigV3(builder);
    }

    public static ILocalResLoad<LauncherScreen> getLocalResLoad(){
        return new LocalResLoad();
    }

    public static IOMCUpdateComplete<LauncherScreen> getOMCUpdateComplete( IVersion<LauncherScreen> version, String uiStyle  , int startLoadType){
        // The version, style and start type are passed on unchanged to OMCUpdateComplete.
        return new OMCUpdateComplete(version , uiStyle , startLoadType);
    }

    public static IOMCUpdateError getOMCUpdateError(OMCError error , int errorState, String uiStyle, int startLoadType){
        return new OMCUpdateError(error , errorState ,uiStyle ,startLoadType);
    }

    public static ISaveConfig getSaveConfig( String uiStyle, String customPath){
        // Leaves the launcher file name null; SaveConfig still turns an empty style into "young".
        return new SaveConfig(uiStyle,customPath,null);
    }
    public static ISaveConfig getSaveConfig( String uiStyle, String customPath , String launcherFileName){
        return new SaveConfig(uiStyle,customPath,launcherFileName);
    }

    public static IVersionController<LauncherScreen> getVersionController(){
        // A new controller has no current version, so getCurrentVersion returns null until one is
        // set.
        return new VersionControllerV3();
    }

}
