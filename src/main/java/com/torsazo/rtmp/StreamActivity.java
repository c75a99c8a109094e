/*
 * Runs a camera-to-RTMP streaming screen. It closes at once when no RTMP URL is configured, and
 * chooses a landscape or portrait layout from the camera config. Views and the stream are built
 * only after camera, audio and storage permissions are granted, and initView must run before
 * initStream because the SDK callbacks use mContainer and mStreamToggle. Start errors, disconnects
 * and publish failures stop streaming, deactivate the stream button and stop the traffic poller.
 * While streaming, the inner MyHandler samples this app's sent bytes every NET_STATUS_GAP
 * milliseconds and shows the rate in mTxText.
 */
package com.torsazo.rtmp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.stream.CameraConfig;
import com.brirevio.www.omcsdk.stream.IOMCStream;
import com.brirevio.www.omcsdk.stream.OMCStreamManager;

import java.lang.ref.WeakReference;

public class StreamActivity extends AppCompatActivity {

    private static final String TAG = "StreamActivity";

    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the request made in
     * onCreate.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 10000;

    private View mIconContainer;
    private OMCStreamManager mManager;
    private ToggleButton mStreamToggle;
    private FrameLayout mContainer;
    private TextView mTxText;

    /**
     * One Toast is reused, so a new message replaces the one on screen instead of queueing behind
     * it.
     */
    private Toast mToast;

    /**
     * Gates the network-quality toasts in onNetGood and onNetBad; onCreate sets it to true.
     */
    private boolean needToastDetail;

    /**
     * Creates the centred Toast lazily on first use, then only swaps its text and shows it again.
     */
    private void toast(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mToast.setText(msg);
        mToast.show();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, StreamActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing here happens before mManager is created, which is why onDestroy checks
        // mManager for null.
        if (TextUtils.isEmpty(Setting.getInstance().getRtmpUrl())) {
            toast(getResources().getString(R.string.rtmp_url_null));
            finish();
            return;
        }
        mManager = new OMCStreamManager();

        // orientation 1 means a landscape camera configuration
        if (Setting.getInstance().getConfig().getCameraConfig().orientation == CameraConfig.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_stream_landscape);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setContentView(R.layout.activity_stream);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        needToastDetail = true;
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission
                .RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // When everything is already granted, setup runs now; otherwise onRequestPermissionsResult
        // runs the same initView and initStream pair after the user answers.
        final boolean granted = checkPermissions(permissions);
        if (granted) {
            initView();
            initStream();
        } else {
            ActivityCompat.requestPermissions(this,
                    permissions,
                    MY_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Stops at the first permission that is not granted; an empty array yields true.
     */
    private boolean checkPermissions(String[] permissions) {
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager
                    .PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        return allGranted;
    }

    private void initView() {
        mIconContainer = findViewById(R.id.icon_container);
        mTxText = findViewById(R.id.tx);
        mContainer = findViewById(R.id.stream_container);

        ToggleButton toggleCamera = findViewById(R.id.icon_camera);
        ToggleButton toggleFlash = findViewById(R.id.icon_flash);
        ToggleButton toggleMic = findViewById(R.id.icon_micro);
        mStreamToggle = findViewById(R.id.button_stream);

        // A camera switch can change the flash state, so the flash toggle is resynced from
        // mManager.flashOn(); if that changes its checked state, the flash listener below runs as
        // well.
        toggleCamera.setOnCheckedChangeListener((buttonView, isChecked) -> {
            LogUtil.d(TAG, "摄像头:" + isChecked);
            mManager.switchCamera();
            toggleFlash.setChecked(mManager.flashOn());
        });

        toggleFlash.setOnCheckedChangeListener((buttonView, isChecked) -> {
            LogUtil.d(TAG, "闪光灯:" + isChecked);
            // If the manager cannot switch the flash, the toggle is set back so it keeps showing
            // the real state.
            boolean switched = mManager.switchFlash(isChecked);
            if (!switched) {
                toggleFlash.setChecked(!isChecked);
            }
        });

        toggleMic.setOnCheckedChangeListener((buttonView, isChecked) -> {
            LogUtil.d(TAG, "麦克风:" + isChecked);
            // A checked mic toggle means sound on, so mute receives the inverse.
            mManager.mute(!isChecked);
        });

        // The stream toggle is inverted: checked means paused, unchecked means streaming. Its
        // activated state separately marks a live connection, set in onConnected and onNetGood.
        mStreamToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mManager.pauseStreaming();
                mStreamToggle.setActivated(false);
                stopNetStatus();
            } else {
                mManager.startStreaming();
                startNetStatus();
            }
            LogUtil.d(TAG, "直播流:" + !isChecked);
        });

    }

    /**
     * Passes the stream implementation's class name, the configured URL and config to the manager;
     * onSuccess adds the SDK preview view into mContainer, which initView must already have looked
     * up.
     */
    private void initStream() {
        mManager.init(this, "com.brirevio.www.omcsdk.stream.OMCStream", Setting.getInstance().getRtmpUrl(), Setting.getInstance()
                .getConfig(), new OMCStreamManager.CallBack() {
            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "初始化成功:" + mManager.getPreview());
                mContainer.addView(mManager.getPreview());
            }

            @Override
            public void onError(OMCError error, Exception e) {
                LogUtil.d(TAG, "初始化失败:" + error);
                mStreamToggle.setActivated(false);
                stopNetStatus();
                // The SDK error code is formatted into the localised error message.
                toast(String.format(getString(R.string.stream_error_message), error.getErrorCode()));
            }
        });
        mManager.setListener(new IOMCStream.Listener() {
            @Override
            public void startError(int errNo) {
                LogUtil.d(TAG, "start error:" + errNo);
                // A start failure also stops streaming, unlike the init onError path, which only
                // resets the button and the poller.
                mManager.stopStreaming();
                mStreamToggle.setActivated(false);
                stopNetStatus();
                toast(String.format(getString(R.string.stream_error_message), errNo));
            }

            @Override
            public void startSuccess() {
                LogUtil.d(TAG, "start success:");
            }
        });
        mManager.setNetListener(new IOMCStream.OnNetListener() {
            @Override
            public void onConnecting() {
                LogUtil.v(TAG, "onConnecting:");
            }

            @Override
            public void onConnected() {
                LogUtil.v(TAG, "onConnected:");
                mStreamToggle.setActivated(true);
            }

            @Override
            public void onDisConnected() {
                LogUtil.v(TAG, "onDisConnected:");
                mManager.stopStreaming();
                mStreamToggle.setActivated(false);
                stopNetStatus();
                // Disconnects carry no error code, so -1 is shown in the message; onPublishFail
                // does the same.
                toast(String.format(getString(R.string.stream_error_message), -1));
            }

            @Override
            public void onPublishFail() {
                LogUtil.v(TAG, "onPublishFail:");
                mManager.stopStreaming();
                mStreamToggle.setActivated(false);
                stopNetStatus();
                toast(String.format(getString(R.string.stream_error_message), -1));
            }

            @Override
            public void onNetGood() {
                LogUtil.v(TAG, "onNetGood:");

                //网络从差变好，需要提示
                if (isNetBad && needToastDetail) {
                    toast("网络状态恢复良好。");
                    mStreamToggle.setActivated(true);
                    isNetBad = false;
                }
            }

            @Override
            public void onNetBad() {
                LogUtil.v(TAG, "onNetBad:");

                if (!isNetBad && needToastDetail) {
                    toast("网络状态变差，将出现码率降低、丢帧的现象。");
                    mStreamToggle.setActivated(false);
                    isNetBad = true;
                }
            }
        });
        LogUtil.d(TAG, "Config:" + mManager.getConfig());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Streaming and traffic polling stop whenever the activity leaves the screen; the stream
        // is released only in onDestroy.
        mManager.stopStreaming();
        stopNetStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mManager != null) {
            mManager.releaseStreaming();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSION_REQUEST_CODE) {
            // An empty result array, as when the request is interrupted, counts as denied.
            boolean allGranted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                // init stream
                initView();
                initStream();
            } else {
                // On denial the app's system details settings page is opened so the user can grant
                // permissions there; this activity stays open.
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        }
    }

    /**
     * Shows or hides the icon row; it does nothing before initView has looked up mIconContainer.
     */
    public void showHideIcons(View view) {
        if (mIconContainer == null) {
            return;
        }
        if (mIconContainer.getVisibility() == View.VISIBLE) {
            mIconContainer.setVisibility(View.GONE);
        } else {
            mIconContainer.setVisibility(View.VISIBLE);
        }
    }

    public void back(View view) {
        finish();
    }


    /**
     * Created lazily by the first startNetStatus call and kept for later restarts.
     */
    private MyHandler mHandler;

    private void startNetStatus() {
        if (mHandler == null)
            mHandler = new MyHandler(this);
        // Removing pending updates first keeps a single polling chain even if streaming is started
        // repeatedly.
        mHandler.removeMessages(MyHandler.UPDATE_NET_STATE);
        mHandler.sendMessage(mHandler.obtainMessage(MyHandler.UPDATE_NET_STATE));
    }

    private void stopNetStatus() {
        if (mHandler != null) {
            // Passing null removes every pending message, which breaks the self-rescheduling loop
            // in handleMessage.
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mTxText != null) {
            mTxText.setVisibility(View.GONE);
        }

    }

    /**
     * Keeps the previous cumulative byte counters between ticks so each tick can compute the bytes
     * moved since the last one.
     */
    class MyHandler extends Handler {

        static final int UPDATE_NET_STATE = 1;

        private long mLastTotalTx;

        private long mLastTotalRx;

        private long mLastUidTx;

        private long mLastUidRx;

        /**
         * The activity is reached only through this weak reference, so a cleared reference makes
         * getUid return -1 and skips the display update.
         */
        WeakReference<StreamActivity> mRef;

        MyHandler(StreamActivity activity) {
            mRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == UPDATE_NET_STATE) {
                updateNetworkData();
                // Each update schedules the next one, so a single message starts polling every
                // NET_STATUS_GAP milliseconds until stopNetStatus clears the queue.
                sendMessageDelayed(obtainMessage(UPDATE_NET_STATE), NET_STATUS_GAP);
            }
        }

        private void updateNetworkData() {
            final int uid = Util.getUid(mRef.get());

            // 这里通过设备所有NetWorkInfo流量做统计，包含wifi，airplane,data等等，可根据实际拆分
            updateWithTraffic(uid);
        }

        private void updateWithTraffic(int uid) {
            // These locals share names with the fields; the this-prefixed fields still hold the
            // previous tick's values when the logged differences are computed. Only the transmit
            // figure reaches the screen.
            long mLastTotalRx = TrafficStats.getTotalRxBytes();
            long mLastTotalTx = TrafficStats.getTotalTxBytes();
            long mLastUidRx = TrafficStats.getUidRxBytes(uid);

            LogUtil.v(TAG, "设备总的接收速率:" + (mLastTotalRx - this.mLastTotalRx));
            LogUtil.v(TAG, "设备总的发送速率:" + (mLastTotalTx - this.mLastTotalTx));
            LogUtil.v(TAG, "指定uid的接收速率:" + (mLastUidRx - this.mLastUidRx));

            this.mLastTotalRx = mLastTotalRx;
            this.mLastTotalTx = mLastTotalTx;
            this.mLastUidRx = mLastUidRx;

            long uidTx = TrafficStats.getUidTxBytes(uid);
            LogUtil.v(TAG, "指定uid的发送总字节数:" + uidTx);

            long uidTxOneSecond = uidTx - this.mLastUidTx;

            // On the first tick no earlier sample exists, so the difference would be the whole
            // cumulative count; it is forced to 0 instead.
            if (this.mLastUidTx == 0) {
                uidTxOneSecond = 0;
            }

            // Bytes are converted to bits before scaling.
            uidTxOneSecond = uidTxOneSecond * 8;
            LogUtil.d(TAG, "一个周期：" + (NET_STATUS_GAP) + "内的uidTx byte:" + uidTxOneSecond);

            // Integer arithmetic in this order: a 128000-byte difference becomes 1024000 bits,
            // 1000 after dividing by 1024, 1000000 after multiplying by 1000, and 1000 after
            // dividing by the 1000 ms gap, which is shown as 1000kb/s.
            if (mRef.get() != null)
                mRef.get().updateTx(uidTxOneSecond / 1024 * 1000 / (NET_STATUS_GAP));

            this.mLastUidTx = uidTx;

        }

    };

    /**
     * Polling interval in milliseconds; at 1000 the per-second scaling in updateWithTraffic
     * cancels out.
     */
    public static final long NET_STATUS_GAP = 1000;

    /**
     * True between an onNetBad and the next onNetGood; both transitions also require
     * needToastDetail.
     */
    private boolean isNetBad;

    /**
     * Reveals the rate text, which stopNetStatus hides again, and appends the kb/s unit to the
     * value.
     */
    private void updateTx(long tx) {
        if (mTxText != null) {
            mTxText.setVisibility(View.VISIBLE);
            mTxText.setText(tx + "kb/s");
        }
    }
}
