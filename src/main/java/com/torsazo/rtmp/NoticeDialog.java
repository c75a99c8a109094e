/*
 * General two-button dialog. It inflates the notice layout when first shown, caches its title,
 * message, buttons and divider, and forwards button clicks to one listener. The fluent setters
 * return the dialog so calls can be chained. They use views found in onCreate, so they only work
 * after show() has created the dialog. cancelable shows or hides the cancel button and its divider
 * together.
 */
package com.torsazo.rtmp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 通知弹窗
 */
public class NoticeDialog extends Dialog
{
    private static final String TAG = "NoticeDialog";

    /**
     * Stay null until onCreate runs on the first show().
     */
    private TextView mTitle,mMessage,mCancel,mConfirm;
    private View mVerLine;
    /**
     * May be null; button clicks then do nothing.
     */
    private OnClickListener mListener;

    public NoticeDialog(Context context)
    {
        super(context);
    }

    public NoticeDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    protected NoticeDialog(Context context, boolean cancelable, OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(),R.layout.dialog_notice,null);
        setContentView(view);
        initView(view);
    }

    /**
     * 初始化界面
     * @param view
     */
    private void initView(View view)
    {
        mTitle = view.findViewById(R.id.title);
        mMessage = view.findViewById(R.id.message);
        mCancel = view.findViewById(R.id.cancel);
        mConfirm = view.findViewById(R.id.confirm);
        mVerLine = view.findViewById(R.id.vertical_line);

        mCancel.setOnClickListener(v ->
        {
            if (mListener != null)
            {
                mListener.onCancel();
            }
        });

        mConfirm.setOnClickListener(v ->
        {
            if (mListener != null)
            {
                mListener.onConfirm();
            }
        });

        // Reads the current window attributes so that only the width changes, fixing it at 780
        // pixels.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = 780;
        window.setAttributes(layoutParams);
    }

    /**
     * 设置弹窗标题
     * @param title
     */
    public NoticeDialog setTitle(String title)
    {
        // Calling this before the first show() fails because mTitle is still null.
        mTitle.setText(title);
        return this;
    }

    /**
     * 设置弹窗消息内容
     * @param message
     */
    public NoticeDialog setMessage(String message)
    {
        mMessage.setText(message);
        return this;
    }

    /**
     * 设置弹窗是否可以取消
     * @param isCancelable
     */
    public NoticeDialog cancelable(boolean isCancelable)
    {
        // The divider follows the cancel button, so a confirm-only dialog shows no stray line.
        if (isCancelable)
        {
            mCancel.setVisibility(View.VISIBLE);
            mVerLine.setVisibility(View.VISIBLE);
        }
        else
        {
            mCancel.setVisibility(View.GONE);
            mVerLine.setVisibility(View.GONE);
        }
        return this;
    }

    public NoticeDialog setListener(OnClickListener listener)
    {
        this.mListener = listener;
        return this;
    }

    /**
     * Button callbacks; the dialog does not dismiss itself, so each implementation calls
     * dismiss().
     */
    public interface OnClickListener
    {
        void onCancel();
        void onConfirm();
    }
}
