/*
 * Static helpers that put launcher state into a JSON string under the "param" extra of a shared
 * broadcast action, and that build the TencentFloatingParams used to start or stop a floating
 * player. The live-info, member and location broadcasts each build a small JSON object, and a JSON
 * failure means nothing is sent. sendStartTencent reads the static TV element, so setOmcTVElement
 * has to be called first or it returns null. Each start or stop call replaces the static
 * tencentFloating with a new object.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.broadcast;

import remote.floating.player.aidl.TencentFloatingParams;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.bean.other.AndroidLink;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.AppParam;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcTVElement;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendBroadcast {
    private static String SEND_START_TENCENT = "tencent_start_type";
    private static String SEND_STOP_TENCENT = "tencent_stop_type";
    private static final String TAG = "SendBroadcast";
    /**
     * Shared by all callers of this class. It stays null until setOmcTVElement runs, and it is
     * read only by sendStartTencent.
     */
    private static OmcTVElement omcTVElement;
    /**
     * Holds the most recently built params. A new object is assigned on every start or stop call,
     * even when the start attempt fails and returns null.
     */
    private static TencentFloatingParams tencentFloating;

    public static OmcTVElement getOmcTVElement() {
        return omcTVElement;
    }

    /**
     * The application context is used only for the null check, and the intent is sent through the
     * context that was passed in. The message uses dataType LIVE_CHANNEL_INFO and carries info
     * under the "error" key.
     */
    public static void sendLiveInfoUpdateBroadcast(Context context, String info) {
        Context appContext = context == null ? null : context.getApplicationContext();
        if (appContext == null) {
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("dataType", "LIVE_CHANNEL_INFO");
            obj.put("error", info);
        } catch (JSONException e) {
            LogUtil.e(TAG, "发送地区广告json生成异常", e);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("param", obj.toString());
        intent.setAction("intent.torsazo.omc.action");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.sendBroadcast(intent);
    }

    /**
     * A location broadcast is the portal broadcast with an empty portalUrl.
     */
    public static void sendLocationBroadcast(Context context, String domain, String location) {
        sendPoUrlAndLoBroadcast(context, domain, "", location);
    }

    /**
     * Sends only dataType GET_USER_LEVEL. This is the same string OMCReceiver treats as a
     * user-level update on its own action.
     */
    public static void sendMemberBroadcast(Context context) {
        Context appContext = context == null ? null : context.getApplicationContext();
        if (appContext == null) {
            LogUtil.e(TAG, "sendMemberBroadcast context1 = null");
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("dataType", "GET_USER_LEVEL");
        } catch (JSONException e) {
            LogUtil.e(TAG, "发送地区广告json生成异常", e);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("param", obj.toString());
        intent.setAction("intent.torsazo.omc.action");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.sendBroadcast(intent);
    }

    /**
     * All four values go into one JSON object. With Android's JSONObject, putting a null value
     * removes that key instead of storing null, so a null domain, URL or location is simply
     * missing from the message.
     */
    public static void sendPoUrlAndLoBroadcast(Context context, String domain, String portalUrl, String location) {
        Context appContext = context == null ? null : context.getApplicationContext();
        if (appContext == null) {
            LogUtil.e(TAG, "发送地区广告context1 = null");
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("dataType", "MSG_CURRENT_PORTAL_LOCATION");
            obj.put("locationCode", domain);
            obj.put("locationName", location);
            obj.put("portalUrl", portalUrl);
        } catch (JSONException e) {
            LogUtil.e(TAG, "发送地区广告json生成异常", e);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("param", obj.toString());
        intent.setAction("intent.torsazo.omc.action");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.sendBroadcast(intent);
        LogUtil.i(TAG, "向应用发送地区信息，用于launcher和IVideo同步");
    }

    /**
     * Each check that fails logs a reason and returns null, in this order: no element, no launch
     * link, no player rect, empty extras, or a missing or empty cid or vid. Only when every check
     * passes are the filled params returned.
     */
    public static TencentFloatingParams sendStartTencent() {
        if (tencentFloating != null) {
            tencentFloating = null;
        }
        tencentFloating = new TencentFloatingParams();
        OmcTVElement tvElement = getOmcTVElement();
        if (tvElement==null) {
            LauncherLog.eLog(TAG,"mOmcTVElement==null 无数据 调用点播腾讯 失败");
            return null;
        }
        AndroidLink launchLink = tvElement.getElementAttribute().getLaunchLink();
        if (launchLink == null) {
            LauncherLog.eLog(TAG, "launchLink==null startTentent() 调用点播腾讯 失败");
            return null;
        } else {
            if (tvElement.getPlayerRect() != null) {
                Map<String, AppParam> params = launchLink.getExtras();
                // Both lookups allow for a null extras map, so the log line below can run before
                // the emptiness check.
                AppParam cid = params == null ? null : params.get("cid");
                AppParam vid = params == null ? null : params.get("vid");
                LauncherLog.eLog(TAG, "cid : value" + (cid == null ? null : cid.getValue()));
                if (params != null && params.size() > 0) {
                    if (cid != null && !TextUtils.isEmpty(cid.getValue()) && vid != null && !TextUtils.isEmpty(vid.getValue())) {
                        tencentFloating.setType(SEND_START_TENCENT);
                        // The screen size is fixed at 1920x1080, and the player's size and
                        // position come from the element's real rect. For example, a rect at left
                        // 100, top 50, 640 wide and 360 high gives those same four values.
                        tencentFloating.setScreenWidth(1920);
                        tencentFloating.setScreenHeight(1080);
                        tencentFloating.setPlayerWidth(tvElement.getRealRect().getWidth());
                        tencentFloating.setPlayerHeight(tvElement.getRealRect().getHeight());
                        tencentFloating.setPlayerLeft(tvElement.getRealRect().getLeft());
                        tencentFloating.setPlayerTop(tvElement.getRealRect().getTop());
                        tencentFloating.setCid(cid.getValue());
                        tencentFloating.setVid(vid.getValue());
                        return tencentFloating;
                    }else {
                        LauncherLog.eLog(TAG, "cid 或vid为空 调用点播腾讯 失败");
                        return null;
                    }
                } else {
                    LauncherLog.eLog(TAG, "params为空 调用点播腾讯 失败");
                    return null;
                }
            }else {
                LauncherLog.eLog(TAG, "mOmcTVElement.getPlayerRect()==null 调用点播腾讯 失败");
                return null;
            }
        }
    }

    public static void setOmcTVElement(OmcTVElement omcTVElement) {
        SendBroadcast.omcTVElement = omcTVElement;
    }

    /**
     * Stopping needs no element or link, so the type field is the only value set.
     */
    public static TencentFloatingParams stopTencent() {
        if (tencentFloating != null) {
            tencentFloating = null;
        }
        tencentFloating = new TencentFloatingParams();
        tencentFloating.setType(SEND_STOP_TENCENT);
        return tencentFloating;
    }
}
