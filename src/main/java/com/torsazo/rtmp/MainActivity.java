/*
 * Launch screen that decides whether the user has already accepted the statement. On creation it
 * turns on debug logging and initialises the preference store, then reads the consent flag. If the
 * flag holds the agreed value, it opens the settings screen after one second; otherwise it shows
 * StatementDialog. Agreeing stores the flag and opens settings, and disagreeing clears the flag
 * and closes the app screen.
 */
package com.torsazo.rtmp;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.PreferenceUtil;

/**
 * 首页
 */
public class MainActivity extends AppCompatActivity
{
    /**
     * Used both as the preference key and as the value that marks consent.
     */
    private static final String AGREED = "agreed";

    private StatementDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        LogUtil.setLevel(LogUtil.DEBUG);
        // Must run before the PreferenceUtil read below.
        PreferenceUtil.getInstance().init(this);

        if (AGREED.equals(PreferenceUtil.getString(AGREED)))
        {
            //延迟1秒打开业务界面
            new Handler().postDelayed(this::toSetting, 1000);
        }
        else
        {
            showDialog();
        }
    }

    /**
     * 显示申明弹窗
     */
    private void showDialog()
    {
        // Created once and reused if showDialog runs again.
        if (mDialog == null)
        {
            mDialog = new StatementDialog(MainActivity.this, R.style.Dialog_Notice);
        }
        mDialog.show();
        // The listener is set after show(); this works because the dialog's buttons read the
        // listener only when clicked.
        mDialog.setListener(new StatementDialog.OnClickListener()
        {
            @Override
            public void onCancel()
            {
                mDialog.dismiss();
                // Overwrites the flag with a value that does not equal AGREED, so the dialog
                // appears again on the next launch.
                PreferenceUtil.putString(AGREED, "");
                finish();
            }

            @Override
            public void onConfirm()
            {
                mDialog.dismiss();
                toSetting();
                PreferenceUtil.putString(AGREED, AGREED);
            }
        });
    }

    /**
     * 打开设置界面
     */
    private void toSetting()
    {
        // Finishing here keeps the back key on the settings screen from returning to this screen.
        SettingActivity.start(this);
        finish();
    }
}
