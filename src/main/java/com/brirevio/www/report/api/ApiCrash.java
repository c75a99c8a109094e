/*
 * Reports application errors under the action name "crash", using a new ReportClient per call. One
 * entry point takes the time, request URL, error type and network check text as separate strings
 * and requires each to be non-empty. The other serializes a ReportBean, including its nested
 * client and server info, and only requires the bean to be non-null. Both add the isRealTime flag
 * and pass the outcome to the callback, which is called without null checks and so must be
 * non-null.
 */
package com.brirevio.www.report.api;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.report.bean.ReportBean;
import com.brirevio.www.report.http.ReportClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiCrash {

    private static final String TAG = "ApiCrash";

    /**
     * 应用错误上报
     *
     * @param time String：异常发生时间
     * @param isRealTime true：实时上报的错误信息
     *                   false：检测到的历史错误
     * @param errorReqUrl String：错误请求的接口地址
     * @param errorType String：错误类型
     * @param networkError String：网络检测信息
     * @param callBack
     */
    public void crash(String time,
                      boolean isRealTime,
                      String errorReqUrl,
                      String errorType,
                      String networkError,
                      ReportCallBack callBack) {

        // 参数校验
        String errorMessage = validCrashParameter(time, errorReqUrl, errorType, networkError);
        // The first empty field found ends the call with code -1 and that field's message.
        if (!TextUtils.isEmpty(errorMessage)) {
            LogUtil.e(TAG, "crash参数异常！");
            callBack.onError(-1, errorMessage);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("time", time);
            // The flag goes out as the string "1" or "0", not as a JSON boolean; the bean-based
            // overload uses the same encoding.
            if (isRealTime) {
                jsonObject.put("isRealTime", "1");
            } else {
                jsonObject.put("isRealTime", "0");
            }
            jsonObject.put("errorReqUrl", errorReqUrl);
            jsonObject.put("errorType", errorType);
            jsonObject.put("networkError", networkError);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new ReportClient().request("crash", jsonObject, new ReportClient.HttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(int code, String msg) {
                callBack.onError(code, msg);
            }
        });
    }

    /**
     * 应用错误上报，上报内容取自reportBean
     *
     * @param isRealTime true：实时上报的错误信息
     *                   false：检测到的历史错误
     * @param reportBean
     * @param callBack
     */
    public void crash(boolean isRealTime, ReportBean reportBean, ReportCallBack callBack) {

        // A null bean is the only input rejected; empty fields inside the bean are sent as they
        // are.
        if (reportBean == null) {
            LogUtil.e(TAG, "crash参数异常！");
            callBack.onError(-1, "crash参数异常！");
            return;
        }
        // ReportBean.toJSONObject also stores empty CrashClientInfo and CrashServerInfo objects on
        // the bean when those are null, so this call changes the bean.
        JSONObject jsonObject = reportBean.toJSONObject();
        try {
            if (isRealTime) {
                jsonObject.put("isRealTime", "1");
            } else {
                jsonObject.put("isRealTime", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new ReportClient().request("crash", jsonObject, new ReportClient.HttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(int code, String msg) {
                callBack.onError(code, msg);
            }
        });

    }



    /**
     *  crash参数校验
     *
     * @param time String：异常发生时间
     * @param errorReqUrl String：错误请求的接口地址
     * @param errorType String：错误类型
     * @param networkError String：网络检测信息
     */
    private String validCrashParameter(String time, String errorReqUrl, String errorType, String networkError) {
        // Checks run in field order and stop at the first failure: with both time and errorType
        // empty, only "time is empty" is returned.
        if (TextUtils.isEmpty(time)) {
            return "time is empty";
        }
        if (TextUtils.isEmpty(errorReqUrl)) {
            return "errorReqUrl is empty";
        }
        if (TextUtils.isEmpty(errorType)) {
            return "errorType is empty";
        }
        if (TextUtils.isEmpty(networkError)) {
            return "networkError is empty";
        }
        return "";
    }

}
