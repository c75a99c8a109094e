/*
 * Listens for UDP packets on the configured port, answers heartbeat packets automatically, and
 * forwards each parsed packet or error to the single callback set by openListener. Replies are
 * sent on background tasks, from the configured port to a stored destination address. Calling
 * sendReplyCommand with an address updates that destination, and heartbeat replies use it too.
 * closeListener clears the callback before stopping the socket.
 */
package com.brirevio.www.omcsdk.omcInter.client;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.omcInter.IOMCReceive;
import com.brirevio.www.omcsdk.omcInter.asyncTask.BaseAsyncTask;
import com.brirevio.www.omcsdk.omcInter.callback.OMCReceiveCallback;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterReplyCommand;
import com.brirevio.www.omcsdk.omcInter.data.OMCReceiveRes;
import com.brirevio.www.omcsdk.omcprotocol.omcudp.OMCUDPClient;
import com.brirevio.www.omcsdk.omcprotocol.omcudp.OMCUDPListener;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCInterConfig;

import java.net.DatagramPacket;

public class OMCUDPReceiveClient implements IOMCReceive {

    private String TAG = OMCUDPReceiveClient.class.getSimpleName();
    private static OMCUDPReceiveClient instance;
    private OMCReceiveCallback callBack;
    private OMCUDPClient mClient = new OMCUDPClient();
    private OMCUDPListener mUdpListener;
    /**
     * Destination for every reply. It starts as the configured broadcast host and is replaced on
     * each call to the two-argument sendReplyCommand.
     */
    private String ip = OMCInterConfig.getInstance().getBroadcastHost();
    /**
     * Used as both the listening port and the destination port of replies. openListener rereads it
     * from the configuration.
     */
    private int port = OMCInterConfig.getInstance().getPort();

    private OMCUDPReceiveClient() {
        initListener();
    }

    public static OMCUDPReceiveClient getInstance(){
        if(instance == null)
        {
            instance = new OMCUDPReceiveClient();
        }
        return instance;
    }

    private void initListener() {
        mUdpListener = new OMCUDPListener() {
            @Override
            public void onResponse(DatagramPacket packet, byte[] data) {
                OMCReceiveRes receiveRes = new OMCReceiveRes(data, packet.getAddress().getHostAddress());
                // Heartbeats are answered with a reply carrying the same sync code before the
                // packet is passed on, so they are answered even when no callback is set.
                if(OMCReceiveRes.ResourceType.HEART == receiveRes.getResourceType()){
                    OMCInterReplyCommand command = OMCInterReplyCommand.replyHeartCommand(receiveRes.getSyncCode());
                    sendReplyCommand(command);
                }

                // Errors and normal packets, heartbeats included, reach callBack only while one is
                // set.
                if (null != receiveRes.getError()) {
                    if(callBack != null) {
                        callBack.onError(receiveRes.getError());
                    }
                } else if(callBack != null){
                    callBack.onResponse(receiveRes);
                }
            }

            @Override
            public void onError(OMCError error) {
                LogUtil.e(TAG, "UDP respond error: " + error.getErrorMsg());
                if(callBack != null) {
                    callBack.onError(error);
                }
            }
        };
    }

    /**
     * 匹配设备信息是否符合要求
     * @param appKeyValid
     * @param deviceCodeValid
     */
    @Override
    public void setMatchInfoBack(boolean appKeyValid , boolean deviceCodeValid) {

    }


    /**
     *
     * @param command the command to send
     * @param ip the ip address that the command to send
     */
    @Override
    public synchronized void sendReplyCommand(OMCInterReplyCommand command, String ip) {
        // The address is stored and used for all later replies, heartbeat replies included. Null
        // or empty means the configured broadcast host.
        LogUtil.d(TAG, "send command: " + command);
        if (TextUtils.isEmpty(ip)) {
            this.ip = OMCInterConfig.getInstance().getBroadcastHost();
        } else {
            this.ip = ip;
        }
        sendReplyCommand(command);
    }


    /**
     * Both overloads lock the instance, so the address set by the two-argument form is the one
     * this task captures.
     */
    public synchronized void sendReplyCommand(OMCInterReplyCommand omcInterCommand) {
        new CommandAsyncTask(omcInterCommand).executeTask();
    }


    private class CommandAsyncTask extends BaseAsyncTask<String, Void, Boolean> {

        private OMCInterReplyCommand command;
        /**
         * Copied from the outer ip when the task is built, so a later address change does not
         * redirect a task that is already queued.
         */
        private final String dstIp = ip;

        public CommandAsyncTask(OMCInterReplyCommand command) {
            this.command = command;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            byte[] data = command.commandData();
            if (null == data) {
                return false;
            }
            LogUtil.d(TAG, "command dstIP==" + dstIp);
            LogUtil.d(TAG, "command dstPort==" + port);
            return mClient.sendBroadcast(data, OMCInterConfig.getInstance().getPort(), dstIp,port);
        }
    }


    /**
     * 打开监听响应
     * @param callBack 响应回调
     */
    @Override
    public void openListener(OMCReceiveCallback callBack, String callerId) {
        this.callBack = callBack;

        // Rereads the port on each open, then listens on its own thread with the configured
        // request timeout.
        port = OMCInterConfig.getInstance().getPort();
        new Thread(new Runnable() {
            @Override
            public void run() {
                mClient.startListener(port,OMCInterConfig.getInstance().getRequestTimeout(), mUdpListener);
            }
        }).start();
    }

    @Override
    public void closeListener() {
        this.callBack = null;
        mClient.stopListener();
    }

}
