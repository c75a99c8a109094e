/*
 * Parses a command received from the peer and sorts it into a ResourceType: heartbeat, key value,
 * match, push or pull, with ERROR as the starting value. Frames arrive as raw bytes with the
 * sender's IP or as Base64, and the third constructor can instead take match data as plain JSON.
 * parseData applies the same length and checksum checks as OMCInterRes, but reads 4-byte payloads
 * as heartbeats or key codes and JSON commands as requests. Callers branch on getResourceType and
 * then read the matching getter.
 */
package com.brirevio.www.omcsdk.omcInter.data;

import android.util.Base64;

import com.brirevio.www.omcsdk.omcutils.Hex;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCJsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OMCReceiveRes {

    private static final String TAG = "OMCInterRes";
    private final String PUSH = "1";
    private final String PULL = "2";
    private int type;
    /**
     * Changes only on a recognised payload, so unknown JSON commands or a failed JSON match parse
     * leave ERROR with a null error.
     */
    private ResourceType resourceType = ResourceType.ERROR;
    private int keyCode;
    private JSONObject matchData;
    private OMCInterMedia media;
    private JSONObject pushStr;
    private OMCInterDevice device;
    private int syncCode;
    private String ip;
    private String appUrl;
    private OMCError error = null;

    public OMCReceiveRes(byte[] data, String ip) {
        this.ip = ip;
        parseData(data);
    }

    public OMCReceiveRes(String base64) {
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        parseData(data);
    }

    /**
     * With isJson true, sourceData is plain JSON stored in matchData rather than a frame; a parse
     * failure is only logged.
     */
    public OMCReceiveRes(String sourceData, boolean isJson) {
        if (isJson) {
            try {
                matchData = new JSONObject(sourceData);
                resourceType = ResourceType.MATCH_OR_UNMATCH;
            } catch (Exception e) {
                LogUtil.e(TAG, "Exception =" + e);
            }
        } else {
            byte[] data = Base64.decode(sourceData, Base64.DEFAULT);
            parseData(data);
        }
    }

    private void parseData(byte[] data) {
        if (!OMCInterPacket.isValid(data)){
            error = OMCError.getInterResponseError("互动指令不合法");
            return;
        }

        if (!OMCInterPacket.isCheckCodeValid(data)){
            error = OMCError.getInterResponseError("互动指令校验码无效");
            return;
        }

        syncCode = OMCInterPacket.getSyncCode(data);
        type = OMCInterPacket.getType(data);
        byte[] payloadBuf = OMCInterPacket.payload(data);

        // 1 is a heartbeat, 0 and -1 are errors, and any other value is a key code, e.g. a payload
        // decoding to 19 gives KEY_VALUE with keyCode 19; key code 1 therefore always arrives as
        // HEART.
        if (payloadBuf.length == 4){
            keyCode = Hex.byte2Int(payloadBuf);
            if (keyCode == 1){
                resourceType = ResourceType.HEART;
            }else if (keyCode == 0) {
                error = OMCError.getInterResponseError("输入响应失败");
            }else if (keyCode == -1) {
                error = OMCError.getInterResponseError("输入不支持");
            }else {
                resourceType = ResourceType.KEY_VALUE;
            }
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(new String(payloadBuf));
            // Unlike OMCInterRes this matches the request type, not the ACK; the sender's ip
            // becomes the device URI, null when built from Base64.
            if (type == OMCInterPacket.TYPE_MATCH_WITH_DEVICE){
                device = new OMCInterDevice();
                device.setDeviceURI(ip);
                device.setDeviceId(jsonObject.optString("deviceID"));
                device.setDeviceName(jsonObject.optString("deviceName"));
                device.setDeviceType(jsonObject.optString("deviceType"));
                device.setSupportCommandList(jsonObject.optString("supportCommandList"));
                resourceType = ResourceType.MATCH_OR_UNMATCH;
                LogUtil.d(TAG, "receive match json: " + jsonObject);
                LogUtil.d(TAG, "receive match device: " + device);
                return;
            }
            String jCommand = jsonObject.optString("command");
            // optString leaves appUrl as "" when the field is absent.
            appUrl = jsonObject.optString("appUrl");
            JSONObject jsonParams = jsonObject.optJSONObject("parameters");
            // Push parses parameters into media and keeps the whole JSON; pull only sets the type;
            // any other command leaves ERROR.
            if (PUSH.equals(jCommand)) {
                media = OMCJsonUtils.toOMCObject(OMCJsonUtils.toArrayMap(String.valueOf(jsonParams)), OMCInterMedia.class);
                pushStr = jsonObject;
                resourceType = ResourceType.PUSH;
            }else if (PULL.equals(jCommand)){
                resourceType = ResourceType.PULL;
            }

        } catch (JSONException e) {
            resourceType = ResourceType.ERROR;
            error = OMCError.getInterResponseError("数据解析异常");
        }
    }

    public ResourceType getResourceType() {
        return resourceType;
    }

    public OMCInterMedia getMedia() {
        return media;
    }

    public OMCInterDevice getDevice() {
        return device;
    }

    public JSONObject getAboutMatchData() {
        return matchData;
    }

    public int getSyncCode() {
        return syncCode;
    }

    public String getIp() {
        return ip;
    }

    public OMCError getError() {
        return error;
    }

    public JSONObject getPushStr() {
        return pushStr;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public String getAppUrl() {
        return appUrl;
    }

    @Override
    public String toString() {
        return "OMCInterRes{" +
                ", resourceType=" + resourceType +
                ", type=" + type +
                ", keyCode=" + keyCode +
                ", matchData=" + matchData +
                ", media=" + media +
                ", pullStr=" + pushStr +
                ", device=" + device +
                ", syncCode=" + syncCode +
                ", ip='" + ip + '\'' +
                ", error=" + error +
                '}';
    }

    /**
     * HEART and KEY_VALUE come from 4-byte payloads, MATCH_OR_UNMATCH from match frames or the
     * JSON constructor, and PUSH and PULL from the command field.
     */
    public enum ResourceType {
        ERROR,
        HEART,
        MATCH_OR_UNMATCH,
        KEY_VALUE,
        PULL,
        PUSH
    }

}
