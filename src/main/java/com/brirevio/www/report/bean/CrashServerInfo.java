/*
 * Holds the server-side probe results for a crash report: resolution, ping, TCP ping and trace
 * output. Setters and toJSONObject pass values through StringUtil.trans, and the JSON keys match
 * the @SerializedName names. ReportBean nests this object under "crashServerInfo". isReady lets a
 * caller tell whether all four results are filled in.
 */
package com.brirevio.www.report.bean;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.report.util.StringUtil;
import com.torsazo.omc.integration.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashServerInfo {

    @SerializedName("cServerResolution")
    private String resolution;

    @SerializedName("cServerPing")
    private String ping;

    @SerializedName("cServerTCPPing")
    private String pingTCP;

    @SerializedName("cServerTrace")
    private String trace;

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = StringUtil.trans(resolution);
    }

    public String getPing() {
        return ping;
    }

    public void setPing(String ping) {
        this.ping = StringUtil.trans(ping);
    }

    public String getPingTCP() {
        return pingTCP;
    }

    public void setPingTCP(String pingTCP) {
        this.pingTCP = StringUtil.trans(pingTCP);
    }

    public String getTrace() {
        return trace;
    }

    public void setTrace(String trace) {
        this.trace = StringUtil.trans(trace);
    }

    /**
     * Logs the JSON form at verbose level on every call, then tests the stored fields directly
     * rather than their trans output. For example, with resolution, ping and pingTCP set but trace
     * null, it returns false.
     */
    public boolean isReady() {
        LogUtil.v("ServerInfo", "check:" + this.toJSONObject());
        if (!TextUtils.isEmpty(resolution)
                && !TextUtils.isEmpty(ping)
                && !TextUtils.isEmpty(pingTCP)
                && !TextUtils.isEmpty(trace)) {
            return true;
        }
        return false;
    }

    /**
     * On JSONException the failure is logged and the partly filled object is returned.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cServerResolution", StringUtil.trans(resolution));
            jsonObject.put("cServerPing", StringUtil.trans(ping));
            jsonObject.put("cServerTCPPing", StringUtil.trans(pingTCP));
            jsonObject.put("cServerTrace", StringUtil.trans(trace));
        } catch (JSONException e) {
            LogUtil.e("JSONException", "CrashServerInfo parse fail!");
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "CrashServerInfo{" +
                "resolution='" + resolution + '\'' +
                ", ping='" + ping + '\'' +
                ", pingTCP='" + pingTCP + '\'' +
                ", trace='" + trace + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Compares exact classes, so subclasses never compare equal.
        if (o == null || CrashServerInfo.class != o.getClass()) return false;

        CrashServerInfo that = (CrashServerInfo) o;

        if (resolution != null ? !resolution.equals(that.resolution) : that.resolution != null) return false;
        if (ping != null ? !ping.equals(that.ping) : that.ping != null) return false;
        if (pingTCP != null ? !pingTCP.equals(that.pingTCP) : that.pingTCP != null) return false;
        return trace != null ? trace.equals(that.trace) : that.trace == null;
    }

    @Override
    public int hashCode() {
        // Uses the same 31-based combination over the four fields that equals compares; null
        // fields add 0.
        int result = resolution != null ? resolution.hashCode() : 0;
        result = 31 * result + (ping != null ? ping.hashCode() : 0);
        result = 31 * result + (pingTCP != null ? pingTCP.hashCode() : 0);
        result = 31 * result + (trace != null ? trace.hashCode() : 0);
        return result;
    }
}
