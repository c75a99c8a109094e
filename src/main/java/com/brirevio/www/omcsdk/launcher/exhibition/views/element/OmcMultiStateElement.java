/*
 * Shows one of several prebuilt layers, one per state tag, and switches between them on network or
 * account events. initState builds a transparent, non-focusable FrameLayout for each StateInstance
 * that has a non-empty tag and at least one resource. It fills the layer with views from
 * ResourceParser, shows only the default tag's layer, and records each layer in a map from tag to
 * layer. onMultiStateChanged turns a bit-coded event into a tag, and showStateTagView then hides
 * every other layer and shows the match. Events apply only when checkNetwork or checkAccount finds
 * the matching bit; removeAllViews also drops the map.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.element;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.MultiStateElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.StateInstance;
import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.base.BaseRes;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.parser.ResourceParser;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.CoordinateTrans;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IViewDataChanged;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IViewState;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OmcMultiStateElement extends OmcBaseElement implements IViewDataChanged {

    private static final String TAG = "OmcMultiState";
    /**
     * Maps each state tag to its layer. It is null until initState finds a non-empty state list
     * and null again after removeAllViews, and while null, state switches do nothing.
     */
    private Map<String,FrameLayout> mStateFrameLayoutMap;
    public OmcMultiStateElement(Context context) {
        super(context);
    }

    public OmcMultiStateElement(Context context, MultiStateElement element) {
        super(context, element);
        initState(element);
    }

    public List<StateInstance> getStateList() {
        Element e = getElementAttribute();
        if (e == null) return null;
        // Returns null when there is no attribute; any attribute that is present is cast to
        // MultiStateElement.
        return ((MultiStateElement)e).getStateList();
    }

    public String getCurMultiTag() {
        Element e = getElementAttribute();
        if (e == null) return null;
        return ((MultiStateElement)e).getMultiTag();
    }

    private void initState(MultiStateElement me) {
        if (me != null) {
            String curTag = me.getMultiTag();
            // Only the tags "network" and "account" add a flag here; these are the bits that
            // checkNetwork and checkAccount test.
            if ("network".equals(curTag)) {
                mStateFlags |= IViewState.NETWROK;
            } else if ("account".equals(curTag)) {
                mStateFlags |= IViewState.ACCOUNT;
            }

            List<StateInstance> siList = me.getStateList();
            if (siList != null && siList.size() > 0) {
                if (mStateFrameLayoutMap == null) {
                    mStateFrameLayoutMap = new HashMap<>(siList.size());
                }
                BaseRect rect = me.getRect();
                // Without a rect the size stays 0 by 0, so every layer is laid out with zero width
                // and height.
                int w = 0,h = 0;
                if (rect != null) {
                    w = (int) CoordinateTrans.transX(rect.getWidth());
                    h = (int) CoordinateTrans.transY(rect.getHeight());
                }else {
                    LauncherLog.eLog(TAG, "OmcMultiStateElement  initState，rect = null");
                }
                // One LayoutParams object is shared by all layers, so each layer takes the
                // element's full transformed size.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w,h);
                for (StateInstance si : siList) {
                    // A state with an empty tag or no resources gets no layer, so showing its tag
                    // later hides every layer.
                    if (si != null && !TextUtils.isEmpty(si.getStateTag())) {
                        List<BaseRes> resList = si.getResList();
                        if (resList != null && resList.size() > 0) {
                            FrameLayout fl = new FrameLayout(getContext());
                            fl.setBackgroundColor(Color.TRANSPARENT);
                            fl.setFocusable(false);
                            fl.setLayoutParams(lp);
                            for (BaseRes res : resList) {
                                View v = ResourceParser.getResource(getContext(),res);
                                // Resources the parser cannot turn into a view are skipped; a
                                // layer can end up empty and is still added.
                                if (v != null) {
                                    fl.addView(v);
                                }
                            }
                            // Only layers whose tag equals the default tag start visible; if none
                            // matches, all layers start hidden.
                            if (si.getStateTag().equals(me.getDefaultStateTag())) {
                                fl.setVisibility(VISIBLE);
                            }else {
                                fl.setVisibility(GONE);
                            }
                            addView(fl);
                            // A repeated tag adds a second layer, but the map keeps only the last
                            // one, so the earlier layer is never switched again.
                            addStateFrameLayoutMap(si.getStateTag(),fl);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void removeAllViews() {
        // The map is cleared together with the children, so later state changes find nothing
        // instead of toggling detached layers.
        super.removeAllViews();
        clearMap();
    }

    private void addStateFrameLayoutMap(String stateTag, FrameLayout fl) {
        if (fl == null || mStateFrameLayoutMap == null) return;
        mStateFrameLayoutMap.put(stateTag,fl);
    }

    private void clearMap() {
        if (mStateFrameLayoutMap != null && !mStateFrameLayoutMap.isEmpty()) {
            mStateFrameLayoutMap.clear();
        }
        mStateFrameLayoutMap = null;
    }

    @Override
    public void onMultiStateChanged(Integer state) {
        // Bits are checked in the order 1, 2, 4 or 8, 0x10, 0x20, 0x40, 0x80, and only the first
        // set bit acts. For example, 0x41 takes the wifi-connected branch and ignores the login
        // bit, and 0x44 does nothing at all. A null state throws on unboxing.
        if ((state & 1) == 1) {
            //wifi连接成功
            if (checkNetwork()) {
                showWifiConnectedState();
            }
        }else if ((state & 2) == 2) {
            //wifi 断开
            if (checkNetwork()) {
                showWifiDisconnectState();
            }
        }else if ((state & 4) == 4 || (state & 8) == 8) {
            //标志 4、8 不切换显示
        }else if ((state & 0x10) == 0x10) {
            //有线网络连接
            if (checkNetwork()) {
                showWiredNetworkConnectedState();
            }
        }else if ((state & 0x20) == 0x20) {
            //有线网络断开
            if (checkNetwork()) {
                showWiredNetworkDisconnectState();
            }
        }else if ((state & 0x40) == 0x40) {
            //账号登录成功
            if (checkAccount()) {
                showLoginState();
            }
        }else if ((state & 0x80) == 0x80) {
            //账号未登录
            if (checkAccount()) {
                showUnLoginState();
            }
        }
    }

    private void showStateTagView(String stateTag) {
        // A null tag is treated as an empty one so that equals can be called; with no empty key in
        // the map, every layer ends up hidden.
        if (stateTag == null) {
            stateTag = "";
        }
        if (mStateFrameLayoutMap != null && mStateFrameLayoutMap.size() > 0) {
            FrameLayout matchedFrame = null;
            // Layers are hidden during the scan and the match is shown after it, so once the loop
            // ends only the matched layer is visible.
            for (Map.Entry<String, FrameLayout> e : mStateFrameLayoutMap.entrySet()) {
                if (e == null) continue;
                if (!stateTag.equals(e.getKey())) {
                    hiddenView(e.getValue());
                }else {
                    matchedFrame = e.getValue();
                }
            }
            // matchedFrame is null when nothing matched, and showView then does nothing.
            showView(matchedFrame);
        }
    }

    private void showView(View v) {
        // Visibility is set only when it would change, and a null view is ignored; hiddenView
        // works the same way for GONE.
        if (v != null && v.getVisibility() != View.VISIBLE) {
            v.setVisibility(VISIBLE);
        }
    }

    private void hiddenView(View v) {
        if (v != null && v.getVisibility() != View.GONE) {
            v.setVisibility(GONE);
        }
    }

    public boolean checkNetwork() {
        // True only when the NETWROK bit is set. For example, a mask of 0x04 or 0x0C passes and
        // 0x08 fails.
        return (getViewContainState() & IViewState.NETWROK) == IViewState.NETWROK;
    }

    public boolean checkAccount() {
        return (getViewContainState() & IViewState.ACCOUNT) == IViewState.ACCOUNT;
    }

    public void showWifiConnectedState() {
        // These tag strings must exactly match the state tags in the parsed data, because the
        // lookup uses string equality.
        showStateTagView("wifiConnected");
    }

    public void showWifiDisconnectState() {
        showStateTagView("wifiDisconnect");
    }

    public void showWiredNetworkConnectedState() {
        showStateTagView("connected");
    }

    public void showWiredNetworkDisconnectState() {
        showStateTagView("disconnect");
    }

    public void showLoginState() {
        showStateTagView("login");
    }

    public void showUnLoginState() {
        showStateTagView("unlogin");
    }

}
