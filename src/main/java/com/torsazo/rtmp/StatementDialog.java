/*
 * Consent dialog built on the notice layout. On creation it sets the title and builds a message in
 * which the service and privacy phrases are coloured links opening pages in WebActivity. It then
 * relabels the buttons as disagree and agree and forwards their clicks to the listener. Back and
 * outside touches are disabled, so the caller must dismiss it from the listener. The window width
 * is fixed at 780 pixels.
 */
package com.torsazo.rtmp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 申明弹窗
 */
public class StatementDialog extends Dialog
{
    private static final String TAG = "StatementDialog";

    private TextView mTitle,mMessage,mCancel,mConfirm;
    private OnClickListener mListener;

    public StatementDialog(Context context)
    {
        super(context);
    }

    public StatementDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    protected StatementDialog(Context context, boolean cancelable, OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reuses the notice layout; the divider is not looked up, so it keeps the visibility the
        // layout gives it.
        View view = View.inflate(getContext(),R.layout.dialog_notice,null);
        setContentView(view);
        initView(view);
        // Blocks the back key and outside touches, so only the two buttons can close the dialog.
        setCancelable(false);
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

        mTitle.setText(getContext().getString(R.string.statement_title));

        // Each span covers the whole phrase. SPAN_EXCLUSIVE_EXCLUSIVE keeps it from spreading onto
        // text appended next to it in the builder.
        SpannableString serviceSpan = new SpannableString(getContext().getString(R.string.statement_service));
        serviceSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebActivity.start(getContext(),"http://portal.example:8082/appH5/service.html");
            }
        }, 0, serviceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        serviceSpan.setSpan(new ForegroundColorSpan(0xFFFD8200), 0, serviceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString privacySpan = new SpannableString(getContext().getString(R.string.statement_privacy));
        privacySpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebActivity.start(getContext(), "http://portal.example:8082/appH5/privacy.html");
            }
        }, 0, privacySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacySpan.setSpan(new ForegroundColorSpan(0xFFFD8200), 0, privacySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The message is built as: intro, service link, connector, privacy link, then the closing
        // text; the spans survive the appends.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getContext().getString(R.string.statement_message));
        spannableStringBuilder.append(serviceSpan).append(getContext().getString(R.string.and)).append(privacySpan)
                .append(getContext().getString(R.string.statement_message_end));
        mMessage.setText(spannableStringBuilder);
        // Without a link movement method, the clickable spans would not receive taps.
        mMessage.setMovementMethod(LinkMovementMethod.getInstance());
        mCancel.setText(getContext().getString(R.string.statement_disagree));
        // Set in code, so this overrides whatever colour the shared layout gives the cancel
        // button.
        mCancel.setTextColor(Color.BLACK);
        mConfirm.setText(getContext().getString(R.string.statement_agree));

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

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = 780;
        window.setAttributes(layoutParams);
    }

    /**
     * Safe to call before or after show(), because the buttons read mListener only when clicked.
     */
    public StatementDialog setListener(OnClickListener listener)
    {
        this.mListener = listener;
        return this;
    }

    /**
     * The dialog does not dismiss itself; implementations call dismiss() themselves.
     */
    public interface OnClickListener
    {
        void onCancel();
        void onConfirm();
    }
}
