/*
 * Parses a reply frame from the peer into a success flag, an error, and either device or media and
 * pull data. Both constructors hand the bytes to parseData, which checks length and checksum
 * first, then reads the payload either as a 4-byte status code or as JSON. The getters only return
 * what parseData set. ip is null when the object is built from Base64, so a device parsed that way
 * gets a null URI.
 */
package com.brirevio.www.omcsdk.omcInter.data;

import android.text.TextUtils;
import android.util.Base64;

import com.brirevio.www.omcsdk.omcutils.Hex;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCJsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OMCInterRes {

    private static final String TAG = "OMCInterRes";
    /**
     * Stays false unless a success branch is reached; a successful pull reply leaves it false and
     * fills media instead.
     */
    private boolean result = false;
    private int type;
    private OMCInterMedia media;
    private JSONObject pullStr;
    private OMCInterDevice device;
    private int syncCode;
    private String cardNo;
    private String ip;
    /**
     * Null on success, but also null when neither success nor an error message is found, e.g. a
     * failure with an empty message.
     */
    private OMCError error = null;

    public OMCInterRes(byte[] data, String ip) {
        this.ip = ip;
        parseData(data);
    }

    public OMCInterRes(String base64) {
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        parseData(data);
    }

    private void parseData(byte[] data) {
        // Length and checksum are checked before any getter reads fixed offsets.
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

        // Any 4-byte payload is read as a status code whatever the type: 1 success, 0 failure, -1
        // unsupported, anything else invalid.
        if (payloadBuf.length == 4){
            int value = Hex.byte2Int(payloadBuf);
            if (value == 1){
                result = true;
            }else if (value == 0) {
                error = OMCError.getInterResponseError("输入响应失败");
            }else if (value == -1) {
                error = OMCError.getInterResponseError("输入不支持");
            }else {
                error = OMCError.getInterResponseError("输入响应状态无效");
            }
            return;
        }

        try {
            // The payload is decoded with the platform default charset.
            JSONObject jsonObject = new JSONObject(new String(payloadBuf));
            // Match replies carry the device description at the top level, with no command or
            // parameters wrapper.
            if (type == OMCInterPacket.TYPE_MATCH_WITH_DEVICE_ACK){
                device = new OMCInterDevice();
                device.setDeviceURI(ip);
                device.setDeviceId(jsonObject.optString("deviceID"));
                device.setDeviceName(jsonObject.optString("deviceName"));
                device.setDeviceType(jsonObject.optString("deviceType"));
                LogUtil.d(TAG, "receive match json: " + jsonObject);
                LogUtil.d(TAG, "receive match device: " + device);
                result = true;
                return;
            }
            String jCommand = jsonObject.optString("command");
            JSONObject jsonParams = jsonObject.optJSONObject("parameters");
            if (jsonParams == null){
                error = OMCError.getInterResponseError("响应数据异常。");
                return;
            }

            String message = jsonParams.optString("message");
            // Only result "1" counts: command "1" (push) sets result, command "2" (pull) fills
            // media, the whole JSON and caCardNo, and any other command leaves everything unset.
            if ("1".equals(jsonParams.optString("result"))){
                if ("1".equals(jCommand)){
                    result = true;
                }else if ("2".equals(jCommand)){
                    media = OMCJsonUtils.toOMCObject(OMCJsonUtils.toArrayMap(String.valueOf(jsonParams)), OMCInterMedia.class);
                    pullStr = jsonObject;
                    cardNo = jsonParams.optString("caCardNo");
                }
            }else {
                // Message "1" is what the pull reply sends when it has no media; it is replaced
                // with readable text. An empty message sets no error at all.
                if ("1".equals(message)){
                    message = "机顶盒未播放节目";
                }

                if (!TextUtils.isEmpty(message)){
                    error = OMCError.getInterResponseError(message);
                }
            }

        } catch (JSONException e) {
            error = OMCError.getInterResponseError("数据解析异常");
        }
    }

    public boolean isResult() {
        return result;
    }

    public int getType() {
        return type;
    }

    public OMCInterMedia getMedia() {
        return media;
    }

    public OMCInterDevice getDevice() {
        return device;
    }

    public int getSyncCode() {
        return syncCode;
    }

    public OMCError getError() {
        return error;
    }

    public JSONObject getPullStr() {
        return pullStr;
    }

    @Override
    public String toString() {
        return "OMCInterRes{" +
                "result=" + result +
                ", type=" + type +
                ", media=" + media +
                ", pullStr=" + pullStr +
                ", device=" + device +
                ", syncCode=" + syncCode +
                ", cardNo='" + cardNo + '\'' +
                ", ip='" + ip + '\'' +
                ", error=" + error +
                '}';
    }
}
