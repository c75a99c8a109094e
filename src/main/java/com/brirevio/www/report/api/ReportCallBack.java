package com.brirevio.www.report.api;

import org.json.JSONObject;

/**
 * 上报结果回调，在主线程回调。参数校验失败时 code 为 -1，网络与服务器错误用 OMCError 的 http 错误码。
 */
public interface ReportCallBack {

    void onSuccess(JSONObject response);

    void onError(int code, String msg);
}
