package com.brirevio.www.omcsdk.omcapi.osms;

import android.content.Context;

import com.brirevio.www.omcsdk.omcutils.SystemInfoUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * App name and version for the OSMS User-Agent; never null. The name is URL-encoded (UTF-8),
 * since a header value carries ASCII only (an app name such as "RTMP推流" would be refused).
 */
public class AppInfo {

    public static String getAppName(Context context) {
        try {
            return URLEncoder.encode(SystemInfoUtil.getAppName(context), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return SystemInfoUtil.getVersionName(context);
    }
}
