/*
 * AppParam holds one key/value launch parameter read from a JSON map, which AndroidLink stores
 * under its key. parse leaves both fields untouched when the map is empty. checkLegal logs when
 * either part is missing but always returns true.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.other;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.OMCJsonCheck;
import com.brirevio.www.omcsdk.launcher.analysis.OMCStbJsonParseBase;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.StringUtil;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;
import com.brirevio.www.omcsdk.launcher.tools.log.LogInput;

import java.util.HashMap;
import java.util.Map;

public class AppParam implements OMCStbJsonParseBase, OMCJsonCheck {

    private static final String TAG = "AppParam";

    private String key;
    private String value;

    @Override
    public boolean checkLegal(LauncherParentParam... params) {
        LogInput checkLog = LauncherCheckFactory.getLauncherCheckLog( LauncherCheckFactory.getLauncherParentParam(params), TAG, "AppParam", "" );
        // An empty string is treated the same as a missing value. The small map attaches both raw
        // values to the log line so the faulty pair can be identified.
        if (TextUtils.isEmpty( key ) || TextUtils.isEmpty( value )) {
            Map map = new HashMap( 2 );
            map.put( "key", key );
            map.put( "value", value );
            LauncherCheckLog.checkExceptionLog( checkLog.strLog( " key or value = null", "用于满足安卓环境下各类应用的启动参数配置,key or value 不能为空", map ) );
        }
        return true;
    }

    public String getKey() {
        return StringUtil.returnString( key );
    }

    public String getValue() {
        return StringUtil.returnString( value );
    }

    @Override
    public void parse(Map map) {
        if (OmcMapUtils.length( map ) == 0) return;
        key = OmcMapUtils.optString( map, "key" );
        value = OmcMapUtils.optString( map, "value" );
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
