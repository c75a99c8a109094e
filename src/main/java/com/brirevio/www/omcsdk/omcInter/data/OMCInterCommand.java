/*
 * Builds the byte messages for four command kinds (key press, push, pull and device match) and
 * hands each payload to OMCInterPacket together with the command type and a sync code. A factory
 * creates the instance and sets only the fields its type reads. commandData reads those fields
 * again on every call, so setters used afterwards change the output. The sync code is drawn once
 * at construction, so repeated encodes of one instance share it until setSyncCode replaces it.
 */
package com.brirevio.www.omcsdk.omcInter.data;

import android.text.TextUtils;
import android.util.Base64;

import com.brirevio.www.omcsdk.omcutils.Hex;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCInterParameter;
import com.torsazo.omc.integration.gson.Gson;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class OMCInterCommand {
    private static final String TAG = "UDPOMCInterCommand";
    /**
     * These values go to the packet builder as the command type and also choose the payload branch
     * in commandData.
     */
    private static final int COMMAND_TYPE_KEYCODE = 2;
    private static final int COMMAND_TYPE_PUSH = 6;
    private static final int COMMAND_TYPE_PULL = 7;
    private static final int COMMAND_TYPE_MATCH = 10;

    private int syncCode;
    private int type;
    private String appUrl;
    private OMCInterMedia media;
    private String pushJsonStr;
    private int buttonValue;


    public OMCInterCommand(int commandType) {
        type = commandType;
        Random random = new Random();
        // nextInt's bound is exclusive, so the code lies in 0..65534 and never equals 0xFFFF.
        syncCode = random.nextInt(0xFFFF);
    }

    public static OMCInterCommand pushCommand(OMCInterMedia media) {
        OMCInterCommand command = new OMCInterCommand(COMMAND_TYPE_PUSH);
        command.setMedia(media);
        // An empty string sends commandData down the branch that builds JSON from media instead of
        // sending a raw string.
        command.setPushJsonStr("");
        return command;
    }

    /**
     * data is sent byte for byte. A null or empty string instead falls into the media branch, and
     * this factory sets no media.
     */
    public static OMCInterCommand pushCommand(String data) {
        OMCInterCommand command = new OMCInterCommand(COMMAND_TYPE_PUSH);
        command.setPushJsonStr(data);
        return command;
    }

    public static OMCInterCommand pullCommand() {
        OMCInterCommand command = new OMCInterCommand(COMMAND_TYPE_PULL);
        return command;
    }

    public static OMCInterCommand buttonCommand(int value) {
        OMCInterCommand command = new OMCInterCommand(COMMAND_TYPE_KEYCODE);
        command.setButtonValue(value);
        return command;
    }

    public static OMCInterCommand matchCommand() {
        OMCInterCommand command = new OMCInterCommand(COMMAND_TYPE_MATCH);
        return command;
    }

    public byte[] commandData() {
        // Stays null for any type outside the four cases, for example after setType with another
        // value, and is passed to the packet builder as is.
        byte[] payload = null;
        JSONObject json = new JSONObject();
        switch (getType()) {
            case COMMAND_TYPE_PUSH:
                if (TextUtils.isEmpty(pushJsonStr)) {
                    json = new JSONObject();
                    JSONObject mediaJson = null;
                    try {
                        json.put("appUrl", "");
                        json.put("command", "1");
                        // Gson leaves out null fields, so parameters holds only what the media
                        // factory set, plus the primitive type and offset_time. For example,
                        // getVodMedia(0, "a1", "p1") gives
                        // {"type":2,"offset_time":0,"assetID":"a1","providerID":"p1"}.
                        mediaJson = new JSONObject(new Gson().toJson(getMedia()));
                        json.put("parameters", mediaJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    payload = String.valueOf(json).getBytes();
                } else {
                    payload = pushJsonStr.getBytes();
                }
                break;
            case COMMAND_TYPE_KEYCODE:
                payload = Hex.int2Byte(buttonValue);
                break;
            case COMMAND_TYPE_PULL:
                try {
                    json.put("command", "2");
                    // org.json's put with a null value removes the key, so a pullCommand without
                    // setAppUrl encodes as {"command":"2","parameters":{}}.
                    json.put("appUrl", appUrl);
                    json.put("parameters", new JSONObject());
                } catch (JSONException e) {
                    LogUtil.e("command", "pull parameters error");
                }
                payload = json.toString().getBytes();
                break;
            case COMMAND_TYPE_MATCH:
                try {
                    json.put("deviceType", "1");
                    // The same null rule applies to the device ID read here; the other match
                    // fields are fixed strings.
                    json.put("deviceID", OMCInterParameter.getDeviceId());
                    json.put("deviceName", "");
                    json.put("supportCommandList", "");
                } catch (Exception e) {
                    LogUtil.e("command", "match parameters error");
                }
                LogUtil.d(TAG, "match extras: " +json);
                payload = json.toString().getBytes();
                break;
            default:
                break;
        }
        return OMCInterPacket.getBytes(payload, getType(), Hex.int2Byte(syncCode));
    }

    public String base64Command() {
        // NO_WRAP keeps the Base64 text on one line with no trailing newline.
        return Base64.encodeToString(commandData(), Base64.NO_WRAP);
    }

    public int getType() {
        return type;
    }

    public String getAppUrl() {
        return appUrl;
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

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setMedia(OMCInterMedia media) {
        this.media = media;
    }

    public void setPushJsonStr(String pushJsonStr) {
        this.pushJsonStr = pushJsonStr;
    }

    public void setButtonValue(int buttonValue) {
        this.buttonValue = buttonValue;
    }

    /**
     * Replaces the random code; every later commandData call embeds this value.
     */
    public void setSyncCode(int syncCode) {
        this.syncCode = syncCode;
    }

    public int getSyncCode() {
        return syncCode;
    }

    @Override
    public String toString() {
        return "OMCInterCommand{" +
                "type=" + type +
                ", appUrl='" + appUrl + '\'' +
                ", media=" + media +
                ", pushJsonStr='" + pushJsonStr + '\'' +
                ", buttonValue=" + buttonValue +
                ", syncCode=" + syncCode +
                '}';
    }
}
