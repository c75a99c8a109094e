/*
 * AndroidLink describes an Android launch target: an action, a package and class name, and keyed
 * extra parameters. parse reads these from a JSON map, and checkLegal reviews them against the
 * caller's log context. parse turns the extras list into a map from each AppParam's key to that
 * AppParam, and checkLegal walks those values. checkLegal only writes log entries and returns true
 * in every case, so a caller that folds its result into its own is never failed by a link.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.other;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.launcher.analysis.OMCJsonCheck;
import com.brirevio.www.omcsdk.launcher.analysis.OMCStbJsonParseBase;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.StringUtil;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckInfo;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;

import java.util.List;
import java.util.Map;

public class AndroidLink implements OMCStbJsonParseBase, OMCJsonCheck {

    private static final String TAG = "AndroidLink";

    /**
     * 跳转的action
     */
    private String action;
    /**
     * 包名
     */
    private String packageName;
    /**
     * 跳转的类名
     */
    private String className;
    /**
     * 跳转需要携带的参数
     */
    private Map<String, AppParam> extrasList;
    /**
     * 应用查询类型
     * 0 根据包名进行查询
     * -1 不需要进行查询
     * 没有默认为-1
     */
    private int appQueryType;

    @Override
    public boolean checkLegal(LauncherParentParam... params) {
        LauncherCheckInfo checkLog = LauncherCheckFactory.getLauncherCheckLog( LauncherCheckFactory.getLauncherParentParam(params), TAG, "AndroidLink", "" );
        // The package name must be non-empty and contain at least one dot. For example a.b passes,
        // while an empty value or a single word such as launcher is logged.
        if (TextUtils.isEmpty( packageName ) || !packageName.contains( "." )) {
            LauncherCheckLog.checkExceptionLog( checkLog.strLog( " packageName error, packageName = " + packageName, "如果是根据包名跳转，包名必须有，并且正确才能跳转" ) );
        }
        if (TextUtils.isEmpty( action )) {
            LauncherCheckLog.checkExceptionLog( checkLog.strLog( " action 异常, action = " + action, "如果是根据action跳转，必须有值，否则无法跳转" ) );
        }
        // Only 0 and -1 are accepted. When the value is 0, className must also be set; any other
        // value reports only the range error and skips the className test.
        if (appQueryType != 0 && appQueryType != -1) {
            LauncherCheckLog.checkExceptionLog( checkLog.strLog( " appQueryType 错误, appQueryType = " + appQueryType, "应用查询类型，-1 不需要查询 0 根据包名进行查询,只能是着两个值,不传默认为-1，为0的时候className必须有" ) );
        } else if (appQueryType == 0 && TextUtils.isEmpty( className )) {
            LauncherCheckLog.checkExceptionLog( checkLog.strLog( "className 为空错误，className =  " + className, "appQueryType = 0 的时候className必须有" ) );

        }
        // A missing or empty extras map is logged. Otherwise each non-null AppParam logs its own
        // findings, and its return value is not used.
        if (extrasList == null || extrasList.size() <= 0) {
            LauncherCheckLog.checkExceptionLog( checkLog.strLog( " extrasList size = 0 " + action, "如果需要应用启动参数，不能为空" ) );
        } else {
            for (AppParam value : extrasList.values()) {
                if (value == null) continue;
                value.checkLegal( checkLog );
            }
        }
        return true;
    }

    public String getAction() {
        return StringUtil.returnString( action );
    }

    public int getAppQueryType() {
        return appQueryType;
    }

    public String getClassName() {
        return StringUtil.returnString( className );
    }

    /**
     * Returns the stored map itself; it stays null when no extras were parsed or set.
     */
    public Map<String, AppParam> getExtras() {
        return extrasList;
    }

    public String getPackageName() {
        return StringUtil.returnString( packageName );
    }

    @Override
    public void parse(Map map) {
        if (OmcMapUtils.length( map ) == 0) return;
        action = OmcMapUtils.optString( map, "action" );
        packageName = OmcMapUtils.optString( map, "packageName" );
        className = OmcMapUtils.optString( map, "className" );
        // A missing appQueryType becomes -1, matching the field's documented default of no query.
        appQueryType = OmcMapUtils.optInt( map, "appQueryType", -1 );
        List<Map> listExtra = OmcMapUtils.optList( map, "extras" );
        int extraSize = OmcMapUtils.length( listExtra );
        if (extraSize > 0) {
            // Extras are keyed by getKey(), so two entries with the same key leave only the later
            // one. Entries whose maps are empty are skipped.
            extrasList = new ArrayMap( extraSize );
            for (int i = 0; i < listExtra.size(); i++) {
                Map appParamMap = OmcMapUtils.optMap( listExtra, i );
                if (OmcMapUtils.length( appParamMap ) <= 0) continue;
                AppParam appParam = new AppParam();
                OmcMapUtils.parseMap( appParamMap, appParam );
                extrasList.put( appParam.getKey(), appParam );
            }
        }
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAppQueryType(int appQueryType) {
        this.appQueryType = appQueryType;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setExtrasList(Map<String, AppParam> extrasList) {
        this.extrasList = extrasList;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
