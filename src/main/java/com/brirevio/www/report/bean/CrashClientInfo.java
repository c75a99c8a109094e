/*
 * Holds the client-side network details attached to a crash report: network type, IP, gateway and
 * DNS. Each setter runs its value through StringUtil.trans before storing it. toJSONObject runs
 * every field through trans again, so fields that were never set go through the same step. The
 * keys it writes match the @SerializedName names, so annotation-driven and hand-built JSON agree.
 * ReportBean nests this object under "crashClientInfo".
 */
package com.brirevio.www.report.bean;

import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.report.util.StringUtil;
import com.torsazo.omc.integration.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashClientInfo {

    @SerializedName("cClientNetworkType")
    private String networkType;

    @SerializedName("cClientIP")
    private String ip;

    @SerializedName("cClientGateway")
    private String gateway;

    @SerializedName("cClientDNS")
    private String cDNS;

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = StringUtil.trans(networkType);
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = StringUtil.trans(ip);
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = StringUtil.trans(gateway);
    }

    public String getcDNS() {
        return cDNS;
    }

    public void setcDNS(String cDNS) {
        this.cDNS = StringUtil.trans(cDNS);
    }

    /**
     * A JSONException is only logged; the object is returned with whatever keys were put before
     * the failure.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cClientNetworkType", StringUtil.trans(networkType));
            jsonObject.put("cClientIP", StringUtil.trans(ip));
            jsonObject.put("cClientGateway", StringUtil.trans(gateway));
            jsonObject.put("cClientDNS", StringUtil.trans(cDNS));
        } catch (JSONException e) {
            LogUtil.e("JSONException", "CrashClientInfo parse fail!");
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "CrashClientInfo{" +
                "networkType='" + networkType + '\'' +
                ", ip='" + ip + '\'' +
                ", gateway='" + gateway + '\'' +
                ", cDNS='" + cDNS + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Requires the exact class, so a subclass instance is never equal to a CrashClientInfo.
        if (o == null || CrashClientInfo.class != o.getClass()) return false;

        CrashClientInfo that = (CrashClientInfo) o;

        if (networkType != null ? !networkType.equals(that.networkType) : that.networkType != null) return false;
        if (ip != null ? !ip.equals(that.ip) : that.ip != null) return false;
        if (gateway != null ? !gateway.equals(that.gateway) : that.gateway != null) return false;
        return cDNS != null ? cDNS.equals(that.cDNS) : that.cDNS == null;
    }

    @Override
    public int hashCode() {
        // Combines the four fields with multiplier 31, counting null as 0, over the same fields
        // equals compares; with all four null the result is 0.
        int result = networkType != null ? networkType.hashCode() : 0;
        result = 31 * result + (ip != null ? ip.hashCode() : 0);
        result = 31 * result + (gateway != null ? gateway.hashCode() : 0);
        result = 31 * result + (cDNS != null ? cDNS.hashCode() : 0);
        return result;
    }
}
