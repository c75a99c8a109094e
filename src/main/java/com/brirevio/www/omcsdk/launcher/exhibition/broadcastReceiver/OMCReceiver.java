/*
 * Listens for broadcasts on its own update action and reads a JSON object from the "param" extra.
 * Depending on its dataType, it passes a VOD play position, a user level, live channel info or an
 * SDK-init signal to a single listener. User-level changes also go to ElementSingleton, whether or
 * not a listener is set. setListener and registerReceiver must both be called before any event can
 * be delivered.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.exhibition.singleton.ElementSingleton;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OMCReceiver extends BroadcastReceiver {

    private static final String ACTION = "intent.torsazo.omc.update";
    private static final String DATA_TYPE = "dataType";
    /**
     * These are the incoming level codes read from userLevel: NOMAL 1, GOLD 2 and PLATINUM 3.
     */
    public static final int GOLD = 2;
    private static final String INDEX = "index";
    private static final String LIVE_CHANNEL = "liveChannelInfo";
    public static final String LIVE_CHANNEL_INFO = "LIVE_CHANNEL_INFO";
    public static final int NOMAL = 1;
    private static final String PARAM = "param";
    public static final int PLATINUM = 3;
    public static final String SDK_INIT = "SDK_INIT";
    private static final String START_POINT = "startPoint";
    private static final String TAG = "OMCReceiver";
    private static final String TYPE_UPDATE_VOD_URL_INFO = "UPDATE_VOD_URL_INFO";
    public static final String TYPE_VALUE_2 = "GET_USER_LEVEL";
    private static final String USER_LEVEL = "userLevel";
    private OMCReceiverListener mOmcReceiverListener;

    public interface OMCReceiverListener {
        void onLiveChannelInfo(String liveChannelInfo);

        void onSDKInit();

        void onUserLevelUpdate(int userLevel);

        void onVodPlayStatus(int index, int startPoint);
    }

    /**
     * A missing or empty param extra is ignored. Malformed JSON is logged and dropped, and a
     * dataType with no branch is only logged.
     */
    private void dealParam(Intent intent) {
        JSONObject params = null;
        String paramJson = intent.getStringExtra(PARAM);
        if (!TextUtils.isEmpty(paramJson)) {
            try {
                params = new JSONObject(paramJson);
            } catch (JSONException e) {
                LogUtil.e(TAG, "", e);
            }
            if (params != null) {
                String dataType = params.optString(DATA_TYPE);
                int integration;
                int startPoint;
                if (TYPE_UPDATE_VOD_URL_INFO.equals(dataType)) {
                    // The index falls back to -1 when absent. The start point arrives in
                    // milliseconds and is integer-divided to seconds, so 90500 becomes 90 and an
                    // absent value becomes 0.
                    integration = params.optInt(INDEX, -1);
                    startPoint = params.optInt(START_POINT, 0) / 1000;
                    if (this.mOmcReceiverListener != null) {
                        this.mOmcReceiverListener.onVodPlayStatus(integration, startPoint);
                    }
                    LogUtil.i(TAG, "index = " + integration + " startPoint = " + startPoint);
                } else if (TYPE_VALUE_2.equals(dataType)) {
                    // A missing userLevel counts as normal, and then the mapping below turns, for
                    // example, 3 into 4 and 5 into 1.
                    int userLevel = params.optInt(USER_LEVEL, NOMAL);
                    // platinum users map to member level 4, gold stays 2, anything else is normal
                    integration = NOMAL;
                    if (userLevel == PLATINUM) {
                        integration = 4;
                    } else if (userLevel == GOLD) {
                        integration = GOLD;
                    }
                    if (this.mOmcReceiverListener != null) {
                        this.mOmcReceiverListener.onUserLevelUpdate(integration);
                    }
                    // This runs after the listener and also when no listener is set, so the
                    // singleton always sees the mapped level.
                    ElementSingleton.getInstance().notifyChangedMemberState(integration);
                    LogUtil.i(TAG, "member  = " + integration);
                } else if (LIVE_CHANNEL_INFO.equals(dataType)) {
                    // optString gives an empty string when the key is absent, so the listener
                    // never receives null here.
                    String liveChannelInfo = params.optString(LIVE_CHANNEL);
                    if (this.mOmcReceiverListener != null) {
                        this.mOmcReceiverListener.onLiveChannelInfo(liveChannelInfo);
                    }
                    LogUtil.e(TAG, "LIVE_CHANNEL_INFO = " + liveChannelInfo);
                } else if (SDK_INIT.equals(dataType)) {
                    if (this.mOmcReceiverListener != null) {
                        this.mOmcReceiverListener.onSDKInit();
                    }
                    LogUtil.e(TAG, "SDK_INIT ");
                } else {
                    LogUtil.i(TAG, "没有处理dateType  = " + dataType);
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.e(TAG, "onReceive");
        if (intent != null) {
            dealParam(intent);
        } else {
            LogUtil.i(TAG, "intent = null");
        }
    }

    /**
     * The context passed in is used as is, not its application context, so unRegisterReceiver must
     * be given the same context.
     */
    public boolean registerReceiver(Context context) {
        if (context != null) {
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(ACTION);
            try {
                // The companion app answers from outside; from Android 13 the export is stated, as
                // Android 14 refuses a receiver registered without it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(this, iFilter, Context.RECEIVER_EXPORTED);
                } else {
                    context.registerReceiver(this, iFilter);
                }
                return true;
            } catch (Exception e) {
                LauncherLog.eLog(TAG, "Exception", e);
                return false;
            }
        }
        return false;
    }

    public void setListener(OMCReceiverListener l) {
        this.mOmcReceiverListener = l;
    }

    /**
     * Android throws IllegalArgumentException for a receiver that was never registered. That
     * exception is caught here and returned as false.
     */
    public boolean unRegisterReceiver(Context context) {
        if (context != null) {
            try {
                context.unregisterReceiver(this);
                return true;
            } catch (Exception e) {
                LauncherLog.eLog(TAG, "Exception", e);
                return false;
            }
        }
        return false;
    }
}
