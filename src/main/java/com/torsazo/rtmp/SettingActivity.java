/*
 * Settings screen that collects stream parameters. These are the address (typed, restored, or read
 * from a scanned code), the bitrate (a seek bar in 100 kbps steps from 500 to 8000), the frame
 * rate, the resolution and the orientation. confirm validates the address and frame rate. On
 * failure it shows a toast or a NoticeDialog, whose confirm button corrects the frame rate and
 * calls confirm again. On success it builds the video, camera and audio configs into the shared
 * Setting and starts the stream screen. Three quick taps on the title toggle a version suffix.
 */
package com.torsazo.rtmp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.stream.AudioConfig;
import com.brirevio.www.omcsdk.stream.CameraConfig;
import com.brirevio.www.omcsdk.stream.StreamConfig;
import com.brirevio.www.omcsdk.stream.VideoConfig;

/**
 * 推流设置界面
 */
public class SettingActivity extends AppCompatActivity
{
    private static final String TAG = "SettingActivity";

    /**
     * Preference key for the last address, written on confirm and after a successful scan, and
     * read in initView.
     */
    public static final String SP_KEY_URL = "rtmp_url";

    //码率的起始跳变大小
    public static final int SIGMA_BIT_RATE = 0;

    //码率跳变步长
    public static final int SEEK_BAR_STEPPING = 100;

    //最小码率(500kb)
    public static final int MIN_BIT_RATE = 500;
    //最大码率(8000kb)
    public static final int MAX_BIT_RATE = 8000;

    /**
     * Upper frame-rate limit checked in confirm; also the starting value for both per-camera
     * maxima.
     */
    public static final int MAX_FRAME = 60;

    //码率文本左偏移距离
    public static final int THUMB_TEXT_LEFT = 60;

    /**
     * The titles also act as keys: notice() compares its argument with them to choose the message
     * and button behaviour.
     */
    public static final String DIALOG_TITLE_FRAME_LOW = "帧率过低";
    public static final String DIALOG_TITLE_FRAME_HIGH = "帧率过高";
    public static final String DIALOG_TITLE_RESOLUTION = "分辨率不支持";

    private TextView mBitrateThumb;

    private SeekBar mBitrateSeekBar;

    private EditText mFrameInput;
    private EditText mUrlInput;

    private RadioButton m4KButton;
    private RadioButton mUHDButton;
    private RadioButton mHDButton;
    private RadioButton mSDButton;
    private RadioButton mHorizontalButton;
    private RadioButton mVerticalButton;

    private NoticeDialog mNoticeDialog;

    /**
     * Kept in step with the input field by the minus and plus buttons; confirm re-parses the field
     * before using it.
     */
    private int mFrameRate;

    /**
     * Both set to MAX_FRAME in the constructor; they are read only for the too-high message and
     * its corrected value.
     */
    private int mMaxFrameFront;
    private int mMaxFrameBack;

    private TextView mTitle;

    /**
     * Flipped by onTitleClick each time three quick taps are counted.
     */
    private boolean showVersion;

    /**
     * Time of the previous title tap and the number of taps, each within 300 ms of the last.
     */
    private long lastClickTime;
    private int clickCount;

    private SharedPreferences sp;

    private Toast mToast;

    /**
     * Reuses a single Toast instance and updates its text before each show.
     */
    private void toast(String msg)
    {
        if (mToast == null)
        {
            mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        }
        mToast.setText(msg);
        mToast.show();
    }

    /**
     * Sets the maxima before onCreate runs, so notice() always has them.
     */
    public SettingActivity()
    {
        mMaxFrameFront = MAX_FRAME;
        mMaxFrameBack = MAX_FRAME;
    }

    public static void start(Context context)
    {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        // Must be opened before initView, which reads the saved address from it.
        sp = getSharedPreferences("omcRtmp", MODE_PRIVATE);

        initView();

        initData();
    }

    /**
     * 初始化界面
     */
    private void initView()
    {
        mTitle = findViewById(R.id.title);
        mUrlInput = findViewById(R.id.url_input);
        // Fills the field with the saved address; initData may replace it with the in-memory one.
        mUrlInput.setText(sp.getString(SP_KEY_URL,""));
        mBitrateThumb = findViewById(R.id.bitrate_thumb);
        mBitrateSeekBar = findViewById(R.id.bitrate_seek_bar);
        mFrameInput = findViewById(R.id.frame_rate_input);

        mBitrateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                //progress参数变化的范围是 0~(mBitrateSeekBar.setMax()设置的值)
                updateThumbText(seekBar,progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar){}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar){}
        });

        m4KButton = findViewById(R.id.resolution_4k);
        mUHDButton = findViewById(R.id.resolution_1080);
        mHDButton = findViewById(R.id.resolution_720);
        mSDButton = findViewById(R.id.resolution_540);

        mHorizontalButton = findViewById(R.id.radio_horizontal);
        mVerticalButton = findViewById(R.id.radio_vertical);
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        // An address kept in Setting from an earlier confirm in this process takes precedence over
        // the saved preference.
        if (!TextUtils.isEmpty(Setting.getInstance().getRtmpUrl()))
        {
            mUrlInput.setText(Setting.getInstance().getRtmpUrl());
        }

        //设置进度条的范围最大值
        mBitrateSeekBar.setMax((MAX_BIT_RATE - MIN_BIT_RATE) / SEEK_BAR_STEPPING);

        //距离起始码率的偏移值
        int bitrate = Setting.getInstance().getConfig().getVideoConfig().bps;
        // The stored bps is compared in the same unit as MIN_BIT_RATE. Example: 2000 gives offset
        // 1500; 300 is clamped to 0; 9000 is clamped to 7500, which maps to the maximum progress
        // of 75.
        int offset = bitrate - MIN_BIT_RATE - SIGMA_BIT_RATE;
        LogUtil.d(TAG,"progress:" + offset);
        if ( offset < 0)
        {
            offset = 0;
        }

        if (offset > MAX_BIT_RATE - MIN_BIT_RATE)
        {
            offset = MAX_BIT_RATE - MIN_BIT_RATE;
        }

        // Integer division floors offsets that fall between steps: 1550 becomes progress 15, shown
        // as 2000 kbps.
        mBitrateSeekBar.setProgress(offset / SEEK_BAR_STEPPING);

        int finalOffset = offset;
        // Delayed so the seek bar and label have been laid out; before layout, their widths and
        // thumb bounds are not set, and the label would be placed wrongly.
        new Handler().postDelayed(() -> {
            updateThumbText(mBitrateSeekBar, finalOffset / SEEK_BAR_STEPPING);
        }, 1000);

        // Always starts at 30 on entry, rather than the previously configured frame rate.
        mFrameRate = 30;
        mFrameInput.setText(String.valueOf(mFrameRate));
    }

    /**
     * 更新seekbar文本信息
     *
     * @param seekBar seekbar
     * @param progress 进度
     */
    private void updateThumbText(SeekBar seekBar, int progress)
    {
        // Inverse of the mapping in initData: progress 15 gives 15 × 100 + 500 = 2000 kbps.
        int bitrate =  progress * SEEK_BAR_STEPPING + MIN_BIT_RATE;
        mBitrateThumb.setText(bitrate + "kbps");
        // Centres the label over the thumb using half the difference between the thumb and label
        // widths. It then adds the thumb's left edge within the bar, the bar's own x and a fixed
        // 60-pixel shift.
        mBitrateThumb.setX((seekBar.getThumb().getIntrinsicWidth() - mBitrateThumb.getWidth()) / 2
                + seekBar.getThumb().getBounds().left + seekBar.getX() + THUMB_TEXT_LEFT);
    }

    /**
     * 扫一扫获取地址
     *
     * @param view
     */
    public void toScan(View view)
    {
        // The scan result comes back through onActivityResult.
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setOrientationLocked(false);
        integrator.initiateScan();
    }

    /**
     * 减少帧率
     * @param view
     */
    public void subFrame(View view)
    {
        // Stops at 1; confirm still rejects anything below 2.
        if ( mFrameRate > 1){
            mFrameRate--;
            mFrameInput.setText(String.valueOf(mFrameRate));
        }
    }

    /**
     * 增加帧率
     * @param view
     */
    public void addFrame(View view)
    {
        // No upper bound here; confirm catches values above MAX_FRAME.
        ++mFrameRate;
        mFrameInput.setText(String.valueOf(mFrameRate));
    }

    /**
     * 确认，开始推流
     * @param view
     */
    public void confirm(View view)
    {
        // If the field does not parse, mFrameRate keeps its last value from the buttons or an
        // earlier parse.
        try
        {
            mFrameRate = Integer.parseInt(mFrameInput.getText().toString());
        }
        catch (Exception e)
        {
            LogUtil.e(TAG,"读取帧率异常。");
        }

        // Checks run in a fixed order: address, then too low, then too high. Each failure returns
        // before anything is saved.
        if (TextUtils.isEmpty(mUrlInput.getText().toString())) {
            toast(getResources().getString(R.string.rtmp_url_null));
            return;
        }

        if (mFrameRate < 2)
        {
            notice(DIALOG_TITLE_FRAME_LOW);
            return;
        }
        if (mFrameRate > MAX_FRAME)
        {
            notice(DIALOG_TITLE_FRAME_HIGH);
            return;
        }
        // The address is stored in memory and in preferences only after every check has passed.
        Setting.getInstance().setRtmpUrl(mUrlInput.getText().toString());
        sp.edit().putString(SP_KEY_URL,mUrlInput.getText().toString()).apply();

        // Same progress-to-kbps mapping as updateThumbText; with SIGMA_BIT_RATE at 0, all three
        // arguments are equal.
        int bitrate = mBitrateSeekBar.getProgress() * SEEK_BAR_STEPPING + MIN_BIT_RATE;
        VideoConfig.Builder videoBuilder = new VideoConfig.Builder()
                .setBps(bitrate + SIGMA_BIT_RATE,bitrate,bitrate);
        CameraConfig.Builder cameraBuilder = new CameraConfig.Builder();

        // The first checked resolution button wins, and landscape swaps the pair. For example, 720
        // in portrait gives 720 × 1280. With no button checked, the size is 1920 × 1080 whatever
        // the orientation.
        int height,width;
        if (m4KButton.isChecked())
        {
            if (mHorizontalButton.isChecked())
            {
                width = 3840;
                height = 2160;
            }
            else
            {
                width = 2160;
                height = 3840;
            }
        }
        else if (mUHDButton.isChecked())
        {
            if (mHorizontalButton.isChecked())
            {
                width = 1920;
                height = 1080;
            }
            else
            {
                width = 1080;
                height = 1920;
            }
        }
        else if (mHDButton.isChecked())
        {
            if (mHorizontalButton.isChecked())
            {
                width = 1280;
                height = 720;
            }
            else
            {
                width = 720;
                height = 1280;
            }
        }
        else if (mSDButton.isChecked())
        {
            if (mHorizontalButton.isChecked())
            {
                width = 960;
                height = 540;
            }
            else
            {
                width = 540;
                height = 960;
            }
        }
        else
        {
            width = 1920;
            height = 1080;
        }

        videoBuilder.setSize(width, height);
        videoBuilder.setFps(mFrameRate);
        cameraBuilder.setFps(mFrameRate);

        // Anything other than landscape being checked, including neither button checked, gives
        // portrait.
        if (mHorizontalButton.isChecked())
        {
            cameraBuilder.setOrientation(CameraConfig.ORIENTATION_LANDSCAPE);
        }
        else
        {
            cameraBuilder.setOrientation(CameraConfig.ORIENTATION_PORTRAIT);
        }

        //设置流的配置
        StreamConfig streamConfig = Setting.getInstance().getConfig();
        streamConfig.setVideoConfig(videoBuilder.build());
        streamConfig.setCameraConfig(cameraBuilder.build());
        // Audio settings are fixed in code, not taken from the screen.
        AudioConfig.Builder audioBuilder = new AudioConfig.Builder().setBps(96,96)
                .setAacProfile(3);
        streamConfig.setAudioConfig(audioBuilder.build());
        Setting.getInstance().setConfig(streamConfig);

        LogUtil.d(TAG,"横屏:" + mHorizontalButton.isChecked());
        LogUtil.d(TAG,"推流地址:" + Setting.getInstance().getRtmpUrl());
        LogUtil.d(TAG,"推流设置:" + Setting.getInstance().getConfig());
        // This screen is not finished, so the back key from the stream screen returns here.
        StreamActivity.start(this);
    }

    /**
     * 弹窗通知
     * @param title
     */
    private void notice(String title)
    {
        // Created once and reused. show() comes before the setters because they need the views
        // created in onCreate. Each call replaces the previous listener.
        if (mNoticeDialog == null)
        {
            mNoticeDialog = new NoticeDialog(SettingActivity.this, R.style.Dialog_Notice);
        }
        mNoticeDialog.show();
        mNoticeDialog.setTitle(title);

        if (DIALOG_TITLE_FRAME_LOW.equals(title))
        {
            // Confirm sets the rate to the minimum of 2 and reruns confirm; null is accepted
            // because confirm never reads its view.
            mNoticeDialog.setMessage(String.format(getString(R.string.dialog_notice_frame_low),2,2)).cancelable(true)
            .setListener(new NoticeDialog.OnClickListener(){
                @Override
                public void onCancel()
                {
                    mNoticeDialog.dismiss();
                }

                @Override
                public void onConfirm()
                {
                    mNoticeDialog.dismiss();
                    mFrameRate = 2;
                    mFrameInput.setText(String.valueOf(mFrameRate));
                    mFrameInput.setSelection(mFrameInput.getText().length());
                    confirm(null);
                }
            });
        }
        else if (DIALOG_TITLE_FRAME_HIGH.equals(title))
        {
            // The message is formatted with both maxima. Confirm applies the front maximum, then
            // reruns confirm, which now passes the frame-rate checks.
            mNoticeDialog.setMessage(String.format(getString(R.string.dialog_notice_frame_high),
                    mMaxFrameFront,mMaxFrameBack)).cancelable(true)
                    .setListener(new NoticeDialog.OnClickListener()
                    {
                        @Override
                        public void onCancel()
                        {
                            mNoticeDialog.dismiss();
                        }

                        @Override
                        public void onConfirm()
                        {
                            mNoticeDialog.dismiss();
                            mFrameRate = mMaxFrameFront;
                            mFrameInput.setText(String.valueOf(mFrameRate));
                            confirm(null);
                        }
                    });
        }
        else if (DIALOG_TITLE_RESOLUTION.equals(title))
        {
            // cancelable(false) hides the cancel button, so only confirm shows, and it just closes
            // the dialog.
            mNoticeDialog.setMessage(String.format(getString(R.string.dialog_notice_resolution),1080))
                    .cancelable(false).setListener(new NoticeDialog.OnClickListener()
            {
                @Override
                public void onCancel()
                {
                    mNoticeDialog.dismiss();
                }

                @Override
                public void onConfirm()
                {
                    mNoticeDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        IntentResult intentResult;
        // parseActivityResult returns null for results that did not come from the scanner; those
        // go to super. Null contents mean nothing was read, for example when the scan is
        // cancelled.
        if ((intentResult = IntentIntegrator.parseActivityResult(requestCode,resultCode,data)) != null)
        {
            if (intentResult.getContents() != null)
            {
                mUrlInput.setText(intentResult.getContents());
                // A scanned address is saved at once, whereas a typed address is saved only in
                // confirm.
                sp.edit().putString(SP_KEY_URL,intentResult.getContents()).apply();
                mUrlInput.setSelection(mUrlInput.getText().length());
            }
            else
            {
                toast("扫码失败");
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Logs, for each camera, its facing, shutter-sound flag, orientation, and several supported
     * parameters and video sizes. It opens each camera and releases it before moving to the next.
     */
    private void testCamera()
    {
        int numberOfCamera = Camera.getNumberOfCameras();
        LogUtil.d(TAG,"摄像头数量:" + numberOfCamera);
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCamera; i++) {
            Camera.getCameraInfo(i, info);
            Camera camera;
            Camera.Parameters parameters;
            LogUtil.d(TAG,"摄像头:" + i + "的信息：");
            LogUtil.d(TAG,"前摄像头:" + (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT));
            LogUtil.d(TAG,"sound:" + info.canDisableShutterSound);
            LogUtil.d(TAG,"横竖:" + info.orientation);
            camera = Camera.open(i);
            parameters = camera.getParameters();
            if (parameters != null) {

                LogUtil.d(TAG,"Antibanding:" + parameters.getSupportedAntibanding());
                LogUtil.d(TAG,"ColorEffects:" + parameters.getSupportedColorEffects());
                LogUtil.d(TAG,"预览码率:" + parameters.get("preview-fps-range-values"));
                LogUtil.d(TAG,"预览帧率:" + parameters.getSupportedPreviewFrameRates());
                LogUtil.d(TAG,"视频尺寸:" + parameters.get("video-size"));
                for (Camera.Size size : parameters.getSupportedVideoSizes())
                {
                    LogUtil.d(TAG,"宽:" + size.width + "；高：" + size.height);
                }
            }
            camera.release();
        }

    }

    /***
     * 标题点击
     *
     * @param view 点击view
     */
    public void onTitleClick(View view)
    {
        // Example: taps at 0, 200 and 450 ms count 1, 2, 3 and toggle the title. A gap over 300 ms
        // restarts the count at 1.
        long time = System.currentTimeMillis();

        if (time - lastClickTime > 300)
        {
            clickCount = 1;
        }
        else
        {
            clickCount += 1;
        }

        lastClickTime = time;

        if (clickCount > 2)
        {
            // Zeroing both means the next tap counts as 1, so a fourth quick tap does not toggle
            // again.
            lastClickTime = 0;
            clickCount = 0;
            if (showVersion)
            {
                mTitle.setText(R.string.setting_title);
            }
            else
            {
                String title = getString(R.string.setting_title) + Util.getVersionName(this,"");
                mTitle.setText(title);
            }

            showVersion = !showVersion;
        }
    }

    /**
     * 打开服务声明
     *
     * @param view 点击view
     */
    public void toService(View view)
    {
        WebActivity.start(this,"http://portal.example:8082/appH5/service.html");
    }

    /**
     * 打开隐私声明
     *
     * @param view 点击view
     */
    public void toPrivacy(View view)
    {
        WebActivity.start(this,"http://portal.example:8082/appH5/privacy.html");
    }
}
