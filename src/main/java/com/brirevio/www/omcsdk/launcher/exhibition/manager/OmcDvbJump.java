package com.brirevio.www.omcsdk.launcher.exhibition.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.brirevio.www.omcsdk.launcher.analysis.bean.other.AppParam;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class OmcDvbJump {

    private static final String TAG = "OmcDvbJump";

    /**
     * 跳转本地播放器
     */
    public static final String START_VOD_FULL_SCREEN_PLAY = "startVodFullScreenPlay";

    /**
     * 跳转到DVB播放
     */
    public static final String START_DVB = "startDvb";

    /**
     * 根据channelId吊起dvb
     */
    public static final String START_DVB_BY_CHANNELID = "startDvbByChannelId";

    public static final String CHANNELID = "channelId";

    /**
     * Uses only the first non-empty URL, even if that URL has no '#', so later URLs are never
     * tried. A null or empty list gives an empty string.
     */
    public static String getFullWindowPlayId(List<String> playUrls) {
        if (playUrls != null && playUrls.size() > 0) {
            for (String playUrl : playUrls) {
                if (!TextUtils.isEmpty(playUrl)) {
                    return getFullWindowPlayId(playUrl);
                }
            }
        }
        return "";
    }

    /**
     * Takes the text between the first and second '#'. "a#12#b" gives "12" and "a#12" gives "12".
     * "a#" gives "" because split drops trailing empty parts, and a URL without '#' also gives "".
     */
    public static String getFullWindowPlayId(String playUrl) {
        String fullWindowPlayId = "";
        if (playUrl != null && playUrl.contains("#")) {
            String[] strings = playUrl.split("#");
            if (strings != null && strings.length > 1 && strings[1] != null) {
                fullWindowPlayId = strings[1];
            }
        }
        return fullWindowPlayId;
    }

    /**
     * 发送dvb广播并以指定action启动dvb，serviceID转换为十六进制后拼入dvb地址
     *
     * @param action
     * @param context
     * @param serviceID
     */
    public static void startDvb(String action, Context context, String serviceID) {
        try {
            Intent intent = new Intent();
            Log.d(TAG, " startDvb  serviceID: " + serviceID);
            String dvbUri = "";
            if (TextUtils.isEmpty(serviceID)) {
                String serviceIdHax = "-1";
                dvbUri = "dvb://" + "-1" + "." + "-1" + "." + serviceIdHax;
            } else {
                // A non-numeric id throws here, outside the inner try. The outer catch logs it,
                // and neither the broadcast nor the activity start happens.
                int serviceIdValue = Integer.parseInt(serviceID);
                String serviceIdHax = "";
                try {
                    serviceIdHax = Integer.toHexString(serviceIdValue);
                } catch (Exception e) {

                }
                if (TextUtils.isEmpty(serviceIdHax)) {
                    String defaultHax = "-1";
                    dvbUri = "dvb://" + "-1" + "." + "-1" + "." + defaultHax;
                } else {
                    dvbUri = "dvb://" + "-1" + "." + "-1" + "." + serviceIdHax;
                }
            }

            intent.setData(Uri.parse(dvbUri));
            intent.setAction("android.intent.action.VIEW");

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The broadcast goes out before the activity start, and both carry the same URI.
            context.sendBroadcast(intent);

            Intent startintent = new Intent();
            startintent.setData(Uri.parse(dvbUri));
            startintent.setAction(action);
            context.startActivity(startintent);
        } catch (Exception ex) {
            LogUtil.e(TAG, "跳转dvb失败", ex);
        }
    }


    /**
     * 根据channelId生成启动dvb的Intent
     *
     * @param action
     * @param context
     * @param channelId
     */
    public static Intent startDvbByChannelId(String action, Context context, AppParam channelId) {
        // A null AppParam is treated like a missing id, giving service -1.
        return startDvbByChannelId(action, context, (channelId == null ? null : channelId.getValue()));
    }

    public static Intent startDvbByChannelId(String action, Context context, String channelId) {
        try {
            Intent intent = new Intent();
            String serviceIdHax = "";
            if (TextUtils.isEmpty(channelId)) {
                serviceIdHax = "-1";
            } else {
                // Non-numeric text throws here. The catch logs it and the method returns null,
                // which the caller treats as not handled.
                serviceIdHax = Integer.toHexString(Integer.parseInt(channelId));
            }
            Log.d(TAG, "startDvbByChannelId  serviceID: " + serviceIdHax);
            String dvbUri = "";
            dvbUri = "dvb://" + "-1" + "." + "-1" + "." + serviceIdHax;
            intent.setData(Uri.parse(dvbUri));
            intent.setAction("android.intent.action.VIEW");

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The broadcast is sent now, while the returned activity Intent is left for the caller
            // to start and carries no flags.
            context.sendBroadcast(intent);

            Intent startintent = new Intent();
            startintent.setData(Uri.parse(dvbUri));
            startintent.setAction(action);
            return startintent;
        } catch (Exception ex) {
            LogUtil.e(TAG, "", ex);
        }
        return null;
    }

    /**
     * A null context returns without launching.
     */
    public static void startVodFullScreenPlay(Context context, List<String> playUrls, int index, int currentPosition) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("com.torsazo.action.localvodplayer");
        // Only ArrayList instances are attached, since putExtra takes an ArrayList; other List
        // types leave vodUrls out.
        if (playUrls != null && playUrls instanceof ArrayList) {
            intent.putExtra("vodUrls", (ArrayList<String>) playUrls);
        }
        // A start point is added only when positive, so 0 or less sends no startPoint at all. The
        // index is always sent.
        if (currentPosition > 0) {
            intent.putExtra("startPoint", currentPosition);
        }
        intent.putExtra("index", index);
        context.startActivity(intent);
    }
}
