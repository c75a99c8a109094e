/*
 * Marquee element that builds an AutoScrollTextView child when its MarqueeElement has scroll
 * resources, adds the MARQUEE flag, and starts scrolling if there is default text. New text
 * arrives through onUpdateMarquee. It swaps the text, with null restoring the default, then starts
 * or stops scrolling depending on whether the result is empty. startScroll and stopScroll work on
 * mScrollRes directly, so they need it to be set.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.element;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.MarqueeElement;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ViewUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.views.AutoScrollTextView;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IViewDataChanged;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IViewState;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

public class OmcMarqueeElement extends OmcBaseElement implements IViewDataChanged {

    private AutoScrollTextView mScrollRes;
    private String specifyTag;

    public OmcMarqueeElement(Context context) {
        super(context);
    }

    public OmcMarqueeElement(Context context, MarqueeElement me) {
        super(context, me);
        // me is dereferenced here, so this constructor needs a non-null MarqueeElement.
        specifyTag = me.getSpecifyTag();
        ViewUtils.setClipChildren(this, true);
        initScrollRes(me, context);
    }

    private void initScrollRes(MarqueeElement e, Context context) {
        if (e != null && e.getScrollRes() != null) {
            mStateFlags |= IViewState.MARQUEE;
            mScrollRes = new AutoScrollTextView(context, e.getScrollRes());
            // A negative speed or end action counts as unset and leaves the view's own value in
            // place; scroll times are always applied.
            if (e.getSpeed() >= 0) {
                mScrollRes.setSpeed((int) e.getSpeed());
            }
            mScrollRes.setTimes(e.getScrollTimes());
            if (e.getEndAction() >= 0) {
                mScrollRes.setEndAction(e.getEndAction());
            }
            if (!TextUtils.isEmpty(mScrollRes.getDefaultText())) {
                startScroll();
            } else {
                LauncherLog.log(4, "OmcBaseElement", "OmcMarqueeElement initScrollRes 默认文字 = \"\" ");
            }
            addView(mScrollRes);
        }
    }

    private void updateScrollRes(String txt) {
        if (mScrollRes != null) {
            // Null reverts to the default text, while an empty string is applied as given and
            // stops the scrolling.
            if (txt == null) {
                mScrollRes.setText(mScrollRes.getDefaultText());
            } else {
                mScrollRes.setText(txt);
            }
            mScrollRes.setVisibility(View.VISIBLE);
            if (mScrollRes.getText() != null && !TextUtils.isEmpty(mScrollRes.getText().toString())) {
                startScroll();
            } else {
                stopScroll();
            }
        } else {
            LauncherLog.eLog("OmcBaseElement", "mScrollRes = null,跑马灯刷新失败");
        }
    }

    /**
     * Only the reference is dropped and the child view stays attached; after this, onUpdateMarquee
     * just logs an error.
     */
    public void clearScrollRes() {
        if (mScrollRes != null) {
            mScrollRes = null;
        }
    }

    @Override
    public void onUpdateMarquee(String txt) {
        updateScrollRes(txt);
    }

    public void startScroll() {
        mScrollRes.startScroll();
    }

    public void stopScroll() {
        mScrollRes.stopScroll();
    }

}
