/*
 * Reports app startup and app upgrade events. Each public startup or update overload either reads
 * its inputs from the DataUtil singleton or takes them as long timestamps or Date objects. It
 * converts the times to strings with MessageUtil.getTime and passes everything to a private
 * String-based overload. That overload validates the values, builds a JSONObject payload and hands
 * it to a new ReportClient with the action name "startup" or "update". It then passes the client's
 * onSuccess or onError on to the caller's ReportCallBack. A null callback is allowed in every path
 * here, and the result is then dropped.
 */
package com.brirevio.www.report.api;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.report.http.ReportClient;
import com.brirevio.www.report.util.DataUtil;
import com.brirevio.www.report.util.MessageUtil;
import com.brirevio.www.report.util.StringUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state apart from the static log tag, so one instance can be reused or a new one created
 * per call.
 */
public class ApiApp {

    private static final String TAG = "ApiApp";

    /**
     * app启动统计接口
     *
     * @param callBack
     */
    public void startup(final ReportCallBack callBack) {
        // Pulls install time, accumulated online time and last startup time from the DataUtil
        // singleton and delegates to whichever typed overload their types select; nothing is
        // checked at this level.
        startup(DataUtil.getInstance().getInstallTime(), DataUtil.getInstance().getLastOnlineTime(),
                DataUtil.getInstance().getLastStartupTime(), callBack);
    }

    /**
     * app启动统计接口
     *
     * @param installTime Long：生产环境标准时间戳，产生安装行为的时间
     * @param lastOnlineTime Long：累计在线时长，统计用户当前访问周期内的总时长
     *                       （从最后一次启动AppStartup行为开始计时，到当前AppStartup行为结束，累计计时内用户切换到后台停留计时结束）
     * @param lastStartupTime Long：生产环境标准时间戳，最后一次启动AppStartup行为时间
     * @param callBack
     */
    public void startup(long installTime, long lastOnlineTime,
                        long lastStartupTime, final ReportCallBack callBack) {
        // Only the two timestamps are converted; lastOnlineTime is a duration and stays a long all
        // the way into the payload.
        startup(MessageUtil.getTime(installTime), lastOnlineTime,
                MessageUtil.getTime(lastStartupTime), callBack);
    }

    /**
     * app启动统计接口
     *
     * @param installTime Date：生产环境标准时间戳，产生安装行为的时间
     * @param lastOnlineTime Long：累计在线时长，统计用户当前访问周期内的总时长
     *                       （从最后一次启动AppStartup行为开始计时，到当前AppStartup行为结束，累计计时内用户切换到后台停留计时结束）
     * @param lastStartupTime Date：生产环境标准时间戳，最后一次启动AppStartup行为时间
     * @param callBack
     */
    public void startup(Date installTime, long lastOnlineTime,
                        Date lastStartupTime, final ReportCallBack callBack) {
        // Uses the same conversion as the long overload, so both reach the private overload with
        // string times.
        startup(MessageUtil.getTime(installTime), lastOnlineTime,
                MessageUtil.getTime(lastStartupTime), callBack);
    }

    /**
     * app启动统计接口
     *
     * @param installTime String：产生安装行为的时间
     * @param lastOnlineTime Long：累计在线时长，统计用户当前访问周期内的总时长
     *                       （从最后一次启动AppStartup行为开始计时，到当前AppStartup行为结束，累计计时内用户切换到后台停留计时结束）
     * @param lastStartupTime String：最后一次启动AppStartup行为时间
     * @param callBack
     */
    private void startup(String installTime, long lastOnlineTime,
                         String lastStartupTime, final ReportCallBack callBack) {

        // 参数校验
        String errorMessage = validStartupParameter(installTime, lastOnlineTime, lastStartupTime);
        // Any non-empty message stops the call before a payload is built: the callback, if
        // present, gets code -1 with the message, and nothing is sent.
        if (!TextUtils.isEmpty(errorMessage)) {
            LogUtil.e(TAG, "startup参数异常！");
            if (callBack != null) {
                callBack.onError(-1, errorMessage);
            }
            return;
        }

        // If a put throws, the exception is only printed and the partly filled object is still
        // sent below.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("installTime", installTime);
            jsonObject.put("lastOnlineTime", lastOnlineTime);
            jsonObject.put("lastStartupTime", lastStartupTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new ReportClient is created per call; the null guards in both handlers keep a missing
        // ReportCallBack from failing when the outcome arrives.
        new ReportClient().request("startup", jsonObject, new ReportClient.HttpCallBack() {

            @Override
            public void onSuccess(JSONObject response) {
                if (callBack != null) {
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callBack != null) {
                    callBack.onError(code, msg);
                }
            }
        });
    }

    /**
     * App升级成功统计接口
     *
     * @param callBack
     */
    public void update(ReportCallBack callBack) {
        // Takes install time, update time and previous version name from the DataUtil singleton
        // and delegates to the typed overload their types select.
        update(DataUtil.getInstance().getInstallTime(), DataUtil.getInstance().getUpdateTime(), DataUtil.getInstance().getLastVersionName(), callBack);
    }

    /**
     * App升级成功统计接口
     *
     * @param installTime Long：更新前的app安装时间
     * @param updateTime Long：更新后的app安装时间
     * @param lastVersionName String：更新前的app版本名称
     * @param callBack 回调
     */
    public void update(long installTime, long updateTime, String lastVersionName, ReportCallBack callBack) {
        update(MessageUtil.getTime(installTime), MessageUtil.getTime(updateTime), lastVersionName, callBack);
    }

    /**
     * App升级成功统计接口
     *
     * @param installTime Date：更新前的app安装时间
     * @param updateTime Date：更新后的app安装时间
     * @param lastVersionName String：更新前的app版本名称
     * @param callBack 回调
     */
    public void update(Date installTime, Date updateTime, String lastVersionName, ReportCallBack callBack) {
        update(MessageUtil.getTime(installTime), MessageUtil.getTime(updateTime), lastVersionName, callBack);
    }

    /**
     *  App升级成功统计接口
     *
     * @param installTime String：更新前的app安装时间
     * @param updateTime String：更新后的app安装时间
     * @param lastVersionName String：更新前的app版本名称
     * @param callBack 回调
     */
    private void update(String installTime, String updateTime, String lastVersionName, final ReportCallBack callBack) {
        String errorMessage = validUpdateParameter(installTime, updateTime, lastVersionName);
        // Same rule as startup: a non-empty message ends the call with code -1, and no request is
        // made.
        if (!TextUtils.isEmpty(errorMessage)) {
            LogUtil.e(TAG, "update参数异常！");
            if (callBack != null) {
                callBack.onError(-1, errorMessage);
            }
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("installTime", installTime);
            jsonObject.put("updateTime", updateTime);
            // Only the version name goes through StringUtil.trans; the time strings are sent
            // exactly as MessageUtil.getTime returned them.
            jsonObject.put("lastVersionName", StringUtil.trans(lastVersionName));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent under the action name "update"; outcomes are passed on only when a callback was
        // given.
        new ReportClient().request("update", jsonObject, new ReportClient.HttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                if (callBack != null) {
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callBack != null) {
                    callBack.onError(code, msg);
                }
            }
        });
    }

    /**
     *  startup参数校验
     *
     * @param installTime 产生安装行为的时间
     * @param lastOnlineTime 累计在线时长
     * @param lastStartupTime 最后一次启动AppStartup行为时间
     */
    private String validStartupParameter(String installTime, long lastOnlineTime,
                                         String lastStartupTime) {
        // Only the duration's sign is checked: a lastOnlineTime of -5 returns the message, while 0
        // returns "" and the call goes ahead; the two time strings are not inspected.
        if (lastOnlineTime < 0) {
            return "lastOnlineTime为负数，累计运行时长统计错误！";
        }
        // An empty string means valid, which is what the TextUtils.isEmpty test in the caller
        // relies on.
        return "";
    }

    /**
     *  update参数校验
     *
     * @param installTime String：更新前的app安装时间
     * @param updateTime String：更新后的app安装时间
     * @param lastVersionName String：更新前的app版本名称
     */
    private String validUpdateParameter(String installTime, String updateTime, String lastVersionName) {
        return "";
    }
}
