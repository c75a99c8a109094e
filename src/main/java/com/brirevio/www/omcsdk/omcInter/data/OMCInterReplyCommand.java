/*
 * Builds the reply frames this side sends back for received interactive commands. A static factory
 * picks the ACK type, copies in the request's sync code and fills the fields that type needs.
 * commandData then switches on the type to produce the payload and wraps it with
 * OMCInterPacket.getBytes, and base64Command turns that frame into text. Types without a case of
 * their own go out with an empty payload. The pull branch may rewrite pullJsonStr, so repeated
 * calls on one object can see changed state.
 */
package com.brirevio.www.omcsdk.omcInter.data;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.brirevio.www.omcsdk.omcInter.wan.OMCWANHttpAPI;
import com.brirevio.www.omcsdk.omcutils.Hex;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.torsazo.omc.integration.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class OMCInterReplyCommand {

    private static final String TAG = "OMCInterReplyCommand";
    /**
     * Command codes written into the JSON "command" field of push and pull replies; OMCInterRes
     * and OMCReceiveRes compare against the same "1" and "2".
     */
    private final String PUSH = "1";
    private final String PULL = "2";
    private int type;
    /**
     * Used when the two-argument constructor builds the reply; only the match reply writes
     * deviceType into its payload.
     */
    private OMCInterDevice.OMCInterDeviceType deviceType = OMCInterDevice.OMCInterDeviceType.TYPE_STB_OTT;
    private OMCInterMedia media;
    private String pushJsonStr;
    /**
     * Empty or "null" makes commandData build the pull reply from media; any other text is sent as
     * the pull JSON itself.
     */
    private String pullJsonStr = "";
    private int buttonValue;
    /**
     * Starts as success, so a button reply built without setButtonValue reports 1.
     */
    private boolean buttonIsSuccess = true;
    private int syncCode;
    private String cardNumber;

    public OMCInterReplyCommand(int type, int syncCode) {
        this.type = type;
        this.syncCode = syncCode;
    }

    public OMCInterReplyCommand(int type, int syncCode, OMCInterDevice.OMCInterDeviceType deviceType) {
        this.type = type;
        this.deviceType = deviceType;
        this.syncCode = syncCode;
    }

    /**
     * 回复Pull指令
     */
    public static OMCInterReplyCommand repleyPullCommand(OMCInterMedia media, String cardNumber, int code, OMCInterDevice.OMCInterDeviceType deviceType) {
        // The sync code is the request's, so the peer can pair this reply with what it sent.
        OMCInterReplyCommand command = new OMCInterReplyCommand(OMCInterPacket.TYPE_PULL_ACK, code, deviceType);
        if (media != null){
            // Writes the card number into the caller's media object, which Gson later serialises
            // with it; with null media the reply becomes a failure carrying message "1".
            media.setCardNumber(cardNumber);
        }
        command.setMedia(media);
        // An empty string makes commandData serialise media rather than use prepared JSON.
        command.setPullJsonStr("");
        return command;
    }

    /**
     * For a pull reply whose JSON is already built; commandData adds caCardNo and result to its
     * parameters unless the text already contains caCardNo.
     */
    public static OMCInterReplyCommand repleyPullCommand(String jsonStr, String cardNumber, int code, OMCInterDevice.OMCInterDeviceType deviceType) {
        OMCInterReplyCommand command = new OMCInterReplyCommand(OMCInterPacket.TYPE_PULL_ACK, code, deviceType);
        command.setCardNumber(cardNumber);
        command.setPullJsonStr(jsonStr);
        return command;
    }

    /**
     * 回复Push指令
     */
    public static OMCInterReplyCommand replyPushFailedCommand(String des, int code, OMCInterDevice.OMCInterDeviceType deviceType) {
        OMCInterReplyCommand command = new OMCInterReplyCommand(OMCInterPacket.TYPE_PUSH_ACK, code, deviceType);
        // A blank or literal "null" description is replaced because commandData treats an empty
        // pushJsonStr as success, which would turn this failure into a success reply.
        command.pushJsonStr = TextUtils.isEmpty(des) || "null".equals(des) ? "failed" : des;
        return command;
    }

    /**
     * 回复push成功指令
     * @param type
     * @param code
     */
    public static OMCInterReplyCommand replyPushSuccessCommand(OMCInterDevice.OMCInterDeviceType type, int code){
        // pushJsonStr stays null, which commandData turns into result "1".
        OMCInterReplyCommand command = new OMCInterReplyCommand(OMCInterPacket.TYPE_PUSH_ACK, code, type);
        return command;
    }

    /**
     * 回复按键值指令
     */
    public static OMCInterReplyCommand replyOnKeyCommand(OMCInterDevice.OMCInterDeviceType type, int code) {
        // The payload comes from buttonIsSuccess, which is true unless setButtonValue changes it.
        OMCInterReplyCommand command = new OMCInterReplyCommand(OMCInterPacket.TYPE_BUTTON_ACK, code, type);
        return command;
    }

    /**
     * 回复心跳指令
     */
    public static OMCInterReplyCommand replyHeartCommand(String cardNumber, int code, OMCInterDevice.OMCInterDeviceType type) {
        OMCInterReplyCommand command = new OMCInterReplyCommand(OMCInterPacket.TYPE_HEART_ACK, code, type);
        command.setCardNumber(cardNumber);
        return command;
    }

    /**
     * 回复心跳指令
     */
    public static OMCInterReplyCommand replyHeartCommand(int code) {
        // Uses the default device type and no card number; neither affects the heartbeat payload.
        OMCInterReplyCommand command = new OMCInterReplyCommand(OMCInterPacket.TYPE_HEART_ACK, code);
        return command;
    }

    /**
     * 回复匹配指令
     */
    public static OMCInterReplyCommand matchCommand(String cardNumber, int code, OMCInterDevice.OMCInterDeviceType type) {
        // The card number goes out as deviceID in the match payload.
        OMCInterReplyCommand command = new OMCInterReplyCommand(OMCInterPacket.TYPE_MATCH_WITH_DEVICE_ACK, code, type);
        command.setCardNumber(cardNumber);
        return command;
    }

    /**
     * 获取命令二进制
     */
    public byte[] commandData(){
        // Stays null for types with no payload; getBytes then sends an empty one.
        byte[] data = null;
        switch (getType()) {
            case OMCInterPacket.TYPE_MATCH_ACK: {
                break;
            }
            case OMCInterPacket.TYPE_BUTTON_ACK: {
                if (buttonIsSuccess){
                    data = Hex.int2Byte(1);       //值为1-表示成功
                }else {
                    data = Hex.int2Byte(0);       //值为0-表示失败
                }
                break;
            }
            case OMCInterPacket.TYPE_SENSOR_ACK: {
                break;
            }
            case OMCInterPacket.TYPE_MOUSE_ACK: {
                break;
            }
            case OMCInterPacket.TYPE_PUSH_ACK: {
                JSONObject jsonObject = new JSONObject();
                JSONObject objectParameter = null;
                // An empty pushJsonStr means success; otherwise its text becomes the failure
                // message sent with result "0".
                if (TextUtils.isEmpty(pushJsonStr) || "null".equals(pushJsonStr)) {
                    objectParameter = getPushResult("", true);
                } else {
                    objectParameter = getPushResult(pushJsonStr, false);
                }

                try {
                    jsonObject.put("command", PUSH);
                    jsonObject.put("parameters", objectParameter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // E.g. a failed push with "failed" sends JSON carrying command "1" and parameters
                // with result "0" and message "failed", encoded in the platform default charset.
                data = (jsonObject + "").getBytes();
                break;
            }
            case OMCInterPacket.TYPE_PULL_ACK: {
                //收到pull后，需要封装正确的json发送出去
                JSONObject json = null;
                if (TextUtils.isEmpty(pullJsonStr) || "null".equals(pullJsonStr)) {
                    json = new JSONObject();
                    if (getMedia() != null){
                        try {
                            Gson gson = new Gson();
                            // The media fields are serialised with Gson and result "1" is then
                            // added, so the peer receives the media and the success flag together
                            // in parameters.
                            JSONObject jsonObject = new JSONObject(gson.toJson(getMedia()));
                            jsonObject.put("result", "1");
                            json.put("command", PULL);
                            json.put("parameters", jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(TAG, "JSONException=" + e);
                        }
                    }else {
                        try {
                            JSONObject jsonMessage = new JSONObject();
                            // With no media the reply carries result "0" and message "1", which
                            // OMCInterRes replaces with readable error text.
                            jsonMessage.put("result", "0");
                            jsonMessage.put("message", "1");
                            json.put("command", PULL);
                            json.put("parameters", jsonMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(TAG, "JSONException=" + e);
                        }
                    }
                    data = (json + "").getBytes();
                } else {
                    // This is a plain substring test, so once caCardNo has been added, or the text
                    // mentions it anywhere, the string is sent unchanged.
                    if (!pullJsonStr.contains("caCardNo") ){
                        try {
                            json = new JSONObject(pullJsonStr);
                            // optString gives "" when parameters is missing, and parsing ""
                            // throws, so such input is only logged and then sent unchanged.
                            JSONObject jsonObject = new JSONObject(json.optString("parameters"));
                            jsonObject.put("caCardNo", cardNumber);
                            jsonObject.put("result", "1");
                            json.put("parameters", jsonObject);
                            // Storing the rewritten JSON back into the field means a second
                            // commandData call finds caCardNo and skips this step.
                            pullJsonStr = json.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtil.e(TAG, "pullJsonStr is illegal JSONException=" + e);
                        }
                    }
                    data = (pullJsonStr).getBytes();
                }
                break;
            }
            case OMCInterPacket.TYPE_TOUCH_ACK: {
                break;
            }
            case OMCInterPacket.TYPE_DISPLAY_ACK: {
                break;
            }
            case OMCInterPacket.TYPE_MATCH_WITH_DEVICE_ACK: {
                JSONObject jsonObject = new JSONObject();
                try {
                    // deviceID is the card number set by matchCommand, and both deviceName and
                    // deviceURI are derived from the local IP address.
                    jsonObject.put("deviceType", deviceType);
                    jsonObject.put("deviceID", getCardNumber());
                    jsonObject.put("deviceName", OMCWANHttpAPI.getLocalHostIp() + "的机顶盒");
                    jsonObject.put("deviceURI", OMCWANHttpAPI.getLocalHostIp());
                    jsonObject.put("supportCommandList", "");
                } catch (Exception e) {
                    LogUtil.e(TAG, "match parameters error");
                }
                LogUtil.d(TAG, "match extras: " + jsonObject);
                data = jsonObject.toString().getBytes();
                break;
            }
            case OMCInterPacket.TYPE_IDENTIFY_ACK: {
                break;
            }
            case OMCInterPacket.TYPE_CAER_BROADCAST_ACK: {
                break;
            }
            case OMCInterPacket.TYPE_HEART_ACK: {
                // data is always null when this case runs, so a heartbeat reply always carries the
                // 4-byte value 1.
                if (data == null){
                    data = Hex.int2Byte(1);       //值为1-表示成功
                }
                break;
            }
            default: {
                break;
            }
        }
        // The sync code is converted to four bytes for offsets 2–5 of the frame.
        return OMCInterPacket.getBytes(data, getType(), Hex.int2Byte(syncCode));
    }

    public String base64Command(){
        // NO_WRAP keeps the Base64 text on one line without line breaks.
        return Base64.encodeToString(commandData(), Base64.NO_WRAP);
    }

    public int getType() {
        return type;
    }

    public OMCInterMedia getMedia() {
        return media;
    }

    public String getPushJsonStr() {
        return pushJsonStr;
    }

    public long getButtonValue() {
        return buttonValue;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMedia(OMCInterMedia media) {
        this.media = media;
    }

    public void setPullJsonStr(String pullJsonStr) {
        this.pullJsonStr = pullJsonStr;
    }

    public void setButtonValue(int buttonValue, boolean buttonIsSuccess) {
        this.buttonValue = buttonValue;
        this.buttonIsSuccess = buttonIsSuccess;
    }

    public void setSyncCode(int syncCode) {
        this.syncCode = syncCode;
    }

    public int getSyncCode() {
        return syncCode;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * Private, so only the static factories set the card number.
     */
    private void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * On success errorMsg is ignored and only result "1" is written; on failure the message is
     * added next to result "0".
     */
    public JSONObject getPushResult(String errorMsg, boolean result) {
        JSONObject jsonMessage = new JSONObject();
        try {
            if (result) {
                jsonMessage.put("result", "1");
            } else {
                jsonMessage.put("result", "0");
                jsonMessage.put("message", errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonMessage;
    }


    @Override
    public String toString() {
        return "OMCInterReplyCommand{" +
                "type=" + type +
                ", media=" + media +
                ", pushJsonStr='" + pullJsonStr + '\'' +
                ", buttonValue=" + buttonValue +
                ", syncCode=" + syncCode +
                '}';
    }
}
