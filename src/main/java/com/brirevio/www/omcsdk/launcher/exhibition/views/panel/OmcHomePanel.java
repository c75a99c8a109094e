/*
 * Home panel whose background images are built by ResourceParser.getHomeBgImageView and added as
 * children so they move when the panel scrolls. At construction it records the background's
 * default image URL. replaceBackground writes a new URL into the background's ImageRes and reloads
 * the image, and it falls back to the recorded URL when given an empty one.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.panel;

import android.content.Context;
import android.text.TextUtils;

import com.brirevio.www.omcsdk.R;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.HomePanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.ImageRes;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBasePanel;
import com.brirevio.www.omcsdk.launcher.exhibition.parser.ResourceParser;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ImageUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.views.OmcImageView;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

public class OmcHomePanel extends OmcBasePanel {
    private String mDefaultBackgroundUrl;

    public OmcHomePanel(Context context, HomePanel panel) {
        super(context, panel);
        setDefaultBackgroundUrl();
    }

    /**
     * Runs after the base constructor, so it sees whatever background view that construction
     * created; with no view the fallback is empty, and with a view but no ImageRes the field stays
     * null.
     */
    private void setDefaultBackgroundUrl() {
        //设置背景默认图
        if (mNormalImageView != null) {
            ImageRes imageRes = mNormalImageView.getImageRes();
            if (imageRes != null) {
                mDefaultBackgroundUrl = imageRes.getDefaultImg();
            }
        } else {
            mDefaultBackgroundUrl = "";
        }

    }

    @Override
    protected void addBgOffsetResView(ImageRes bgRes) {
        mBgOffImageView = ResourceParser.getHomeBgImageView(getContext(), bgRes);
        if (mBgOffImageView != null) {
            setRect(bgRes.getBaseRect(), mBgOffImageView);
            addView(mBgOffImageView);
        }
    }

    @Override
    protected void addBgResView(ImageRes bgRes) {
        mNormalImageView = ResourceParser.getHomeBgImageView(getContext(), bgRes);

        if (mNormalImageView != null) {
            setRect(bgRes.getBaseRect(), mNormalImageView);
            addView(mNormalImageView); //添加到ViewGroup中，才能滚动.
        }
    }

    public void replaceBackground(String newUrl) {
        if (TextUtils.isEmpty(newUrl)) {
            // A null or empty argument restores the recorded default, which is what makes an
            // earlier replacement reversible.
            newUrl = mDefaultBackgroundUrl == null ? "" : mDefaultBackgroundUrl;
        }

        if (mNormalImageView != null) {
            ImageRes imageRes = mNormalImageView.getImageRes();
            if (imageRes != null) {
                // Overwrites the ImageRes field itself, so later reads of its default image return
                // the new URL.
                imageRes.setDefaultImg(newUrl);
                //加载图片
                ImageUtils.loadImageTransition(getContext(), imageRes,R.drawable.topic_bg,mNormalImageView);
            } else {
                if (debug) {
                    LauncherLog.eLog("OmcBasePanel", "ImageRes = null,换背景图失败");
                }
            }
        } else {
            if (debug) {
                LauncherLog.eLog("OmcBasePanel", "OmcImageView = null,换背景图失败");
            }
        }
    }
}
