/*
 * Sends LAN commands over UDP and routes the replies to callbacks registered by sync code in
 * CallBackManager. sendCommand registers the callback and starts the shared listener when it is
 * not already listening. It then queues a background task that sends the command bytes from the
 * configured local port to the chosen address and port. Each datagram the listener receives is
 * parsed into OMCInterRes and dispatched by the sync code read from the raw packet.
 */
package com.brirevio.www.omcsdk.omcInter.client;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.omcInter.asyncTask.BaseAsyncTask;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterCommand;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterPacket;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterRes;
import com.brirevio.www.omcsdk.omcInter.lan.CallBackManager;
import com.brirevio.www.omcsdk.omcInter.lan.OMCLANCallBack;
import com.brirevio.www.omcsdk.omcprotocol.omcudp.OMCUDPClient;
import com.brirevio.www.omcsdk.omcprotocol.omcudp.OMCUDPListener;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCInterConfig;

import java.net.DatagramPacket;

public class OMCInterUDPClient {

    private final static String TAG = "OMCInterUDPClient";

    private OMCInterUDPClient() {

    }

    private static class holder {
        private static OMCInterUDPClient instance = new OMCInterUDPClient();
    }

    public static OMCInterUDPClient getInstance() {
        return holder.instance;
    }


    private OMCUDPClient mClient = new OMCUDPClient();
    /**
     * Commands go to the configured broadcast host by default.
     */
    private String mDstIp = OMCInterConfig.getInstance().getBroadcastHost();
    /**
     * Read from the configuration once, when the singleton is built, so later configuration
     * changes do not affect it.
     */
    private int mDstPort = OMCInterConfig.getInstance().getPort();

    /**
     * Starts listening on a separate thread, using the configured port and request timeout. The
     * same configured port is the local port that CommandAsyncTask sends from.
     */
    public void startListener() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mClient.startListener(OMCInterConfig.getInstance().getPort(),OMCInterConfig.getInstance().getRequestTimeout(), mListener);
            }
        }).start();
    }

    public void stopListener() {
        mClient.stopListener();
    }

    private OMCUDPListener mListener = new OMCUDPListener() {
        @Override
        public void onResponse(DatagramPacket packet, byte[] data) {
            // An error reply fails the registered callback. A reply without a device goes to
            // onSuccessAndRemoveCallBack. A reply with a device goes to onSuccess instead, so this
            // path does not remove the registration.
            OMCInterRes interRes = new OMCInterRes(data, packet.getAddress().getHostAddress());
            if (null != interRes.getError()) {
                CallBackManager.getInstance().onFail(OMCInterPacket.getSyncCode(data), interRes.getError().getErrorCode(), interRes.getError().getErrorMsg());
            } else if (null == interRes.getDevice()) {
                CallBackManager.getInstance().onSuccessAndRemoveCallBack(OMCInterPacket.getSyncCode(data), interRes);
            } else {
                CallBackManager.getInstance().onSuccess(OMCInterPacket.getSyncCode(data), interRes);
            }
        }

        @Override
        public void onError(OMCError error) {
            LogUtil.e(TAG, "UDP respond error: " + error.getErrorMsg());
        }
    };

    public boolean sendCommand(OMCInterCommand omcInterCommand, String ip, OMCLANCallBack callback) {
        LogUtil.d(TAG, "send command: " + omcInterCommand);
        // A null callback skips registration, and the command is still sent. A non-null callback
        // lets the command go out only when addSyncId accepts the sync code; otherwise the method
        // returns false and nothing is sent.
        if ((null == callback) || CallBackManager.getInstance().addSyncId(omcInterCommand.getSyncCode(), callback)) {
            if(!mClient.isListening()) {
                startListener();
            }
            // The task keeps the address chosen here, so later commands do not change it.
            String dstIp;
            if (TextUtils.isEmpty(ip)) {
                dstIp = OMCInterConfig.getInstance().getBroadcastHost();

            } else {
                dstIp = ip;
            }
            // Records the address for the one-argument CommandAsyncTask constructor, which
            // defaults to the last address chosen here.
            mDstIp = dstIp;
            new CommandAsyncTask(omcInterCommand, dstIp).executeTask();
            return true;
        } else {
            return false;
        }
    }


    private class CommandAsyncTask extends BaseAsyncTask<String, Void, Boolean> {

        private OMCInterCommand command;
        private String dstIp;

        public CommandAsyncTask(OMCInterCommand command) {
            this(command, mDstIp);
        }

        private CommandAsyncTask(OMCInterCommand command, String dstIp) {
            this.command = command;
            this.dstIp = dstIp;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // A null payload ends the task with false, and nothing is sent.
            byte[] data = command.commandData();
            if (null == data) {
                return false;
            }
            LogUtil.d(TAG, "command dstIP==" + dstIp);
            LogUtil.d(TAG, "command dstPort==" + mDstPort);
            return mClient.sendBroadcast(data, OMCInterConfig.getInstance().getPort(),dstIp, mDstPort);
        }
    }

}
