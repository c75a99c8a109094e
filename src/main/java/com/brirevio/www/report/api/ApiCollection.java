/*
 * Submits user feedback. It checks that the suggestion text is present and builds a JSON payload
 * from the feedback type's wire string, the contact info and the suggestion. The payload goes
 * through a new ReportClient under the action name "feedback", and the result is passed on to the
 * callback. Both the callback and the feedback type are used without null checks, so both must be
 * non-null.
 */
package com.brirevio.www.report.api;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.report.http.ReportClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiCollection {

    private static final String TAG = "ApiCollection";

    /**
     * 反馈接口
     *
     * @param feedbackType 反馈类型
     * @param contactInfo String：用户联系方式
     * @param suggestion String：反馈内容
     * @param callBack 回调
     */
    public void feedback(FeedbackType feedbackType, String contactInfo,
                         String suggestion, final ReportCallBack callBack) {
        // 参数校验
        String errorMessage = validFeedbackParameter(contactInfo, suggestion);
        // An empty or null suggestion stops the call here with code -1; no request is sent.
        if (!TextUtils.isEmpty(errorMessage)) {
            LogUtil.e(TAG, "feedback参数异常！");
            callBack.onError(-1, errorMessage);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the enum's string, not its constant name: ADVISE goes out as "TYPE_ADVISE".
            jsonObject.put("feedbackType", feedbackType.type);
            jsonObject.put("contactInfo", contactInfo);
            jsonObject.put("suggestion", suggestion);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new ReportClient().request("feedback", jsonObject, new ReportClient.HttpCallBack() {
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
     *  feedback参数校验
     *
     * @param contactInfo   String：用户联系方式
     * @param suggestion String：反馈内容
     */
    private String validFeedbackParameter(String contactInfo, String suggestion) {
        // Only the suggestion is required; contactInfo may be empty or null.
        if (TextUtils.isEmpty(suggestion)) {
            return "反馈内容为空";
        }
        return "";
    }


    public enum FeedbackType {
        PLAYBACK_STALLING("TYPE_PLAYBACK_STALLING"),
        PLAYBACK_OUT_OF_SYNC("TYPE_PLAYBACK_OUT_OF_SYNC"),
        TOO_MANY_ADS("TYPE_TOO_MANY_ADS"),
        APP_CRASH("TYPE_APP_CRASH"),
        DOWNLOAD_ERROR("TYPE_DOWNLOAD_ERROR"),
        UNKNOWN("TYPE_UNKNOWN"),
        ADVISE("TYPE_ADVISE");

        /**
         * The wire value written into the payload's feedbackType field.
         */
        private String type;

        FeedbackType(String type) {
            this.type = type;
        }
    }

}
