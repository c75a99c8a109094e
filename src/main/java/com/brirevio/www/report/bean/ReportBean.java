/*
 * Bundles one crash report: time, failing request URL, error type and network check text, plus
 * optional nested CrashClientInfo and CrashServerInfo. ApiCrash sends the output of toJSONObject
 * and adds only the isRealTime flag. String setters pass values through StringUtil.trans.
 * toJSONObject writes the four strings and then both nested objects, creating empty nested objects
 * first when they are missing.
 */
package com.brirevio.www.report.bean;

import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.report.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportBean {

    /**
     * Package-private, so other classes in this package can read and write these fields directly
     * and skip the trans step in the setters.
     */
    String time;
    String errorReqUrl;
    String errorType;
    String networkError;

    CrashClientInfo crashClientInfo;
    CrashServerInfo crashServerInfo;

    public ReportBean() {

    }

    /**
     * Arguments are stored as given, without StringUtil.trans, and time stays null until setTime
     * is called.
     */
    public ReportBean(String errorReqUrl, String errorType, String networkError) {
        this.errorReqUrl = errorReqUrl;
        this.errorType = errorType;
        this.networkError = networkError;
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("time", StringUtil.trans(time));
            jsonObject.put("errorReqUrl", StringUtil.trans(errorReqUrl));
            jsonObject.put("errorType", StringUtil.trans(errorType));
            jsonObject.put("networkError", StringUtil.trans(networkError));

            // Missing nested info is replaced with an empty object and kept on this bean. After
            // the first call getCrashClientInfo no longer returns null, and equals and hashCode
            // see the new object instead of null.
            if (crashClientInfo == null) {
                crashClientInfo = new CrashClientInfo();
            }
            // Nested info is embedded as a JSON object rather than a string, so the payload
            // carries inner keys such as crashClientInfo.cClientIP.
            jsonObject.put("crashClientInfo", crashClientInfo.toJSONObject());
            if (crashServerInfo == null) {
                crashServerInfo = new CrashServerInfo();
            }
            jsonObject.put("crashServerInfo", crashServerInfo.toJSONObject());
        } catch (JSONException e) {
            // A JSONException is only logged; keys added before it remain in the returned object.
            LogUtil.e("JSONException", "ReportBean parse fail!");
        }
        return jsonObject;
    }

    public void setTime(String time) {
        this.time = StringUtil.trans(time);
    }

    public void setErrorReqUrl(String errorReqUrl) {
        this.errorReqUrl = StringUtil.trans(errorReqUrl);
    }

    public void setErrorType(String errorType) {
        this.errorType = StringUtil.trans(errorType);
    }

    public void setNetworkError(String networkError) {
        this.networkError = StringUtil.trans(networkError);
    }

    public String getTime() {
        return time;
    }

    public String getErrorReqUrl() {
        return errorReqUrl;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getNetworkError() {
        return networkError;
    }

    public CrashClientInfo getCrashClientInfo() {
        return crashClientInfo;
    }

    /**
     * Stores the reference as passed, so later changes made through that object show up in this
     * bean's JSON.
     */
    public void setCrashClientInfo(CrashClientInfo crashClientInfo) {
        this.crashClientInfo = crashClientInfo;
    }

    public CrashServerInfo getCrashServerInfo() {
        return crashServerInfo;
    }

    public void setCrashServerInfo(CrashServerInfo crashServerInfo) {
        this.crashServerInfo = crashServerInfo;
    }

    @Override
    public String toString() {
        return "ReportBean{" +
                "time='" + time + '\'' +
                ", errorReqUrl='" + errorReqUrl + '\'' +
                ", errorType='" + errorType + '\'' +
                ", networkError='" + networkError + '\'' +
                ", crashClientInfo=" + crashClientInfo +
                ", crashServerInfo=" + crashServerInfo +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || ReportBean.class != o.getClass()) return false;

        ReportBean that = (ReportBean) o;

        if (time != null ? !time.equals(that.time) : that.time != null) return false;
        if (errorReqUrl != null ? !errorReqUrl.equals(that.errorReqUrl) : that.errorReqUrl != null) return false;
        if (errorType != null ? !errorType.equals(that.errorType) : that.errorType != null) return false;
        if (networkError != null ? !networkError.equals(that.networkError) : that.networkError != null) return false;
        // Nested objects are compared with their own equals, which checks their four fields each.
        if (crashClientInfo != null ? !crashClientInfo.equals(that.crashClientInfo) : that.crashClientInfo != null)
            return false;
        return crashServerInfo != null ? crashServerInfo.equals(that.crashServerInfo) : that.crashServerInfo == null;
    }

    @Override
    public int hashCode() {
        // Uses a 31-based combination of all six fields, with null as 0, matching the fields
        // equals compares.
        int result = time != null ? time.hashCode() : 0;
        result = 31 * result + (errorReqUrl != null ? errorReqUrl.hashCode() : 0);
        result = 31 * result + (errorType != null ? errorType.hashCode() : 0);
        result = 31 * result + (networkError != null ? networkError.hashCode() : 0);
        result = 31 * result + (crashClientInfo != null ? crashClientInfo.hashCode() : 0);
        result = 31 * result + (crashServerInfo != null ? crashServerInfo.hashCode() : 0);
        return result;
    }
}
