/*
 * Manages WAN devices through OMCInterHttpClient: it matches a device from a QR code, unmatches
 * and renames devices, uploads files and sends commands to the current device. The singleton keeps
 * shared state in `curDevice`, in `matchedDevices` keyed by device URI, and in an observable.
 * `initWithConfig` must run first, because it loads the config, restores saved device state from
 * DeviceManager and sets the HTTP client's servers; until then `match` and `sendInterCommand`
 * report an init error. Changes to the matched set go through `notifyOMCInterDataSetChanged`,
 * which notifies observers and persists both fields.
 */
package com.brirevio.www.omcsdk.omcInter.wan;

import android.net.Uri;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.omcInter.IOMCInter;
import com.brirevio.www.omcsdk.omcInter.callback.OMCMatchCallback;
import com.brirevio.www.omcsdk.omcInter.callback.OMCProgressListener;
import com.brirevio.www.omcsdk.omcInter.callback.OMCSendCallback;
import com.brirevio.www.omcsdk.omcInter.callback.OMCStatusCallback;
import com.brirevio.www.omcsdk.omcInter.client.OMCInterCall;
import com.brirevio.www.omcsdk.omcInter.client.OMCInterCallback;
import com.brirevio.www.omcsdk.omcInter.client.OMCInterHttpClient;
import com.brirevio.www.omcsdk.omcInter.data.MultipartData;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterCommand;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterDevice;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterRes;
import com.brirevio.www.omcsdk.omcInter.util.DeviceInfo;
import com.brirevio.www.omcsdk.omcInter.util.DeviceManager;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCInterConfig;
import com.brirevio.www.omcsdk.omcutils.omcobserver.OMCInterObservable;
import com.brirevio.www.omcsdk.omcutils.omcobserver.OMCObserver;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OMCWANInter implements IOMCInter {

    private static final String TAG = "OMCWANInter";

    private OMCWANInter(){}

    private static final class Holder {
        private static final OMCWANInter instance = new OMCWANInter();
    }

    public static OMCWANInter getInstance() {
        return Holder.instance;
    }

    /**
     * 当前使用外网设备
     */
    private OMCInterDevice curDevice = new OMCInterDevice();
    /**
     * 已匹配的设备
     */
    private Map<String, OMCInterDevice> matchedDevices = new HashMap<>();

    /**
     * Observable
     */
    private OMCInterObservable mOMCInterObservable = new OMCInterObservable();

    /**
     * 配置信息
     */
    private OMCInterConfig config;

    /**
     * When saved state exists, both `curDevice` and `matchedDevices` are replaced by the restored
     * values. Otherwise the empty defaults stay.
     */
    public void initWithConfig() {
        config = OMCInterConfig.getInstance();

        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceWAN();
        if (null != deviceInfo) {
            curDevice = deviceInfo.getDevice();
            matchedDevices = deviceInfo.getDevices();
        }

        OMCInterHttpClient.getInstance().init(config.getInterServer(), config.getFileServer());
    }

    public Map<String, OMCInterDevice> getMatchedDevices() {
        return matchedDevices;
    }

    /**
     * 注册Observable
     */
    public void registerOMCInterObservable (OMCObserver observer){
        if (null != mOMCInterObservable) {
            mOMCInterObservable.registerObserver(observer);
        }
    }

    /**
     * 通知更新
     */
    public void notifyOMCInterDataSetChanged(){
        // Observers are notified first, and then the current device and map are written to
        // SharedPreferences.
        if (null != mOMCInterObservable) {
            mOMCInterObservable.notifyChanged();
        }

        // 保存当前设备到本地
        DeviceManager.getInstance().saveDeviceWAN(curDevice, matchedDevices);
    }

    /**
     * 反注册Observable
     */
    public void unregisterOMCInterObservable (OMCObserver observer){
        if (null != mOMCInterObservable) {
            mOMCInterObservable.unregisterObserver(observer);
        }
    }

    @Override
    public void match(String qrCode, OMCMatchCallback callback) {
        if(config == null){
            callback.onError(OMCError.getInitError());
            return ;
        }

        // Empty defaults mean that a QR string which fails to parse, or lacks either parameter,
        // ends in the parameter error below.
        String cardNumber = "";
        String key = "";
        try{
            // The card number and key come from the query parameters `cardno` and `captcha`. For
            // example, a QR code with query `cardno=12&captcha=ab` gives card "12" and key "ab".
            Uri uri = Uri.parse(qrCode);
            cardNumber = uri.getQueryParameter("cardno");
            key = uri.getQueryParameter("captcha");
        }catch (Exception e) {
            LogUtil.e(TAG, "二维码解析异常！");
        }
        final String finalCardNumber = cardNumber;
        if(TextUtils.isEmpty(finalCardNumber) || TextUtils.isEmpty(key)){
            callback.onError(OMCError.getInterParameterError());
        }else{
            OMCInterHttpClient.getInstance().match(finalCardNumber,
                    key,
                    config.getMatchTimeout(),new OMCInterCallback() {
                @Override
                public void onResponse(OMCInterCall call, ArrayMap result) {
                    // The server's `key` field becomes the device key. A missing or empty value is
                    // reported as a response error and nothing is stored.
                    String pwd = result.get("key") == null ? "" : String.valueOf(result.get("key"));
                    if(pwd.length() > 0){
                        // The card number serves as both the device URI and its initial display
                        // name.
                        OMCInterDevice device = new OMCInterDevice();
                        device.setDeviceURI(finalCardNumber);
                        device.setDeviceName(finalCardNumber);
                        device.setDeviceKey(pwd);
                        // `addMatchedDevice` stores the device, makes it current, notifies
                        // observers and saves the state before the caller's `onMatch` runs.
                        addMatchedDevice(device);
                        curDevice = device;
                        callback.onMatch(device);
                    }else{
                        callback.onError(OMCError.getInterResponseError("匹配接口返回值异常"));
                    }
                }

                @Override
                public void onError(OMCInterCall call, OMCError error) {
                    callback.onError(error);
                }

            });
        }
    }

    @Override
    public void rename(String deviceURI, String newName) {
        if (TextUtils.isEmpty(deviceURI) || TextUtils.isEmpty(newName)) {
            return ;
        }

        // Only a device already in the map is renamed and persisted. An unknown URI changes
        // nothing there.
        if (matchedDevices.containsKey(deviceURI)) {
            matchedDevices.get(deviceURI).setDeviceName(newName);
            notifyOMCInterDataSetChanged();
        }

        // 重命名当前设备
        if (null != curDevice && curDevice.getDeviceURI().equals(deviceURI)) {
            curDevice.setDeviceName(newName);
        }
    }

    /**
     * 根据错误码判断设备是否需要删除
     */
    public void removeDevice(int resultCode, String deviceURI) {
        if (TextUtils.isEmpty(deviceURI)) {
            return ;
        }

        // Only these three result codes trigger an unmatch. Any other code, including 0 when
        // `sendInterCommand` cannot parse a code, keeps the device.
        if (resultCode == 42002 || resultCode == 40004 || resultCode == 42001) {
            // `unMatch` is asynchronous and only removes the map entry once the server responds,
            // but `curDevice` is cleared right away.
            unMatch(deviceURI);

            if (null != curDevice && deviceURI.equals(curDevice.getDeviceURI())) {
                curDevice = null;
            }
        }
    }

    /**
     * 添加设备
     */
    public boolean addMatchedDevice(OMCInterDevice device) {
        if (null == device) {
            return false;
        }

        // An entry with the same URI is overwritten, so duplicates by URI cannot build up.
        matchedDevices.put(device.getDeviceURI(), device);
        curDevice = device;
        notifyOMCInterDataSetChanged();
        return true;
    }

    @Override
    public void unMatch(final String deviceURI) {
        if (TextUtils.isEmpty(deviceURI)) {
            return ;
        }

        // A URI that is not in the map makes no server call.
        if (matchedDevices.containsKey(deviceURI)) {
            OMCInterDevice device = matchedDevices.get(deviceURI);
            OMCInterHttpClient.getInstance().unMatch(deviceURI,
                    device.getDeviceKey(),
                    config.getMatchTimeout(),
                    new OMCInterCallback(){

                @Override
                public void onResponse(OMCInterCall call, ArrayMap result) {
                    // Removal happens only on a successful server response. On error the device
                    // stays matched and only a log line is written.
                    if (matchedDevices.containsKey(deviceURI)) {
                        matchedDevices.remove(deviceURI);
                    }
                    notifyOMCInterDataSetChanged();
                }

                @Override
                public void onError(OMCInterCall call, OMCError error) {
                    LogUtil.i(TAG, "");
                }
            });
        }
    }

    @Override
    public void uploadMediaFiles(List<MultipartData> files, OMCProgressListener progress, final OMCInterCallback callback) {
        // Files go to the current device using its URI and key, and the caller's callback receives
        // the client's response or error unchanged.
        if(curDevice == null){
            callback.onError(null, OMCError.getInterDeviceError());
            return ;
        }
        OMCInterHttpClient.getInstance().upload(files, curDevice.getDeviceURI(),
                curDevice.getDeviceKey(), progress, new OMCInterCallback(){
            @Override
            public void onResponse(OMCInterCall call, ArrayMap result) {
                callback.onResponse(call, result);
            }

            @Override
            public void onError(OMCInterCall call, OMCError error) {
                callback.onError(call, error);
            }
        });
    }

    @Override
    public void sendInterCommand(OMCInterCommand cmd, final OMCSendCallback callback) {
        if (null == curDevice) {
            callback.onError(OMCError.getInterDeviceError());
            return;
        }
        if (null == config) {
            callback.onError(OMCError.getInitError());
            return ;
        }

        // The command travels as a base64 string, sent with the literal type "msg" and the request
        // timeout from the config.
        String msg = cmd.base64Command();
        // Capturing the URI lets the error path remove the device the command was actually sent
        // to, even if `curDevice` changes before the reply arrives.
        final String sentDeviceURI = curDevice.getDeviceURI();
        OMCInterHttpClient.getInstance().sendMessage(curDevice.getDeviceURI(), "msg",
                curDevice.getDeviceKey(), msg, config.getRequestTimeout(),
                new OMCInterCallback(){

            @Override
            public void onResponse(OMCInterCall call, ArrayMap result) {
                // The reply's `message` field is wrapped in an OMCInterRes, and whether that
                // result holds an error decides which callback is invoked.
                OMCInterRes response = new OMCInterRes(String.valueOf(result.get("message")));
                if(response.getError() == null){
                    callback.onResponse(response);
                }else{
                    callback.onError(response.getError());
                }
            }

            @Override
            public void onError(OMCInterCall call, OMCError error) {
                // The caller is told about the error first. Only then is the device possibly
                // removed.
                callback.onError(error);

                // 从错误信息（OMCError.getInterError 的 JSON）中解析错误码
                int code = 0;
                try {
                    // The error message is parsed as JSON with an integer `code`. If it is not
                    // JSON or has no code, `code` stays 0 and `removeDevice` keeps the device.
                    code = new JSONObject(error.getErrorMsg()).getInt("code");
                } catch (Exception e) {
                }

                removeDevice(code, sentDeviceURI);
            }
        });
    }

    @Override
    public void checkStatus(final OMCStatusCallback callback) {
        // With no current device, the status is reported as disconnected without any network call.
        if (null == curDevice) {
            callback.onConnected(false);
            return ;
        }

        // Status is probed by sending the match command: any successful reply counts as connected
        // and any error as disconnected. That error may also remove the device through
        // `removeDevice`.
        sendInterCommand(OMCInterCommand.matchCommand(), new OMCSendCallback() {
            @Override
            public void onResponse(OMCInterRes response) {
                callback.onConnected(true);
            }

            @Override
            public void onError(OMCError error) {
                callback.onConnected(false);
            }
        });
    }

    @Override
    public OMCInterDevice getCurDevice() {
        return curDevice;
    }

    @Override
    public void setCurDevice(OMCInterDevice device) {
        // No null check here: passing null makes later uploads and commands report a device error.
        LogUtil.d(TAG, "设置当前设备:" + device);
        this.curDevice = device;
    }

    @Override
    public void scanLocalDevices(final OMCMatchCallback callback) {
        if (null != callback) {
            callback.onError(OMCError.getInterError());
        }
    }
}
