/*
 * Builds the launcher home panel view from LauncherScreen data provided by an adapter. Each helper
 * owns one OmcElementManager and uses that manager's focus strategy. attach binds the strategy to
 * the root layout and gives the manager the download view model. It then parses the home panel
 * with a parser from DynamicFactory and adds the resulting view to the home layout. detach unbinds
 * the strategy, and getScrollPanelList reads from the parser kept by the last attach.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.helper;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.ScrollPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.DynamicFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.parser.HomePanelViewParser;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.elementmanager.OmcElementManager;
import com.brirevio.www.omcsdk.launcher.exhibition.strategy.IFocusDealStrategy;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ApkDownLoadViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.views.panel.OmcHomePanel;

import java.util.ArrayList;
import java.util.List;

public class LauncherHomeViewHelper implements ILauncherHomeViewHelper<LauncherHomeViewHelper.LauncherHomeViewHelperAdapter>{
    private OmcHomePanel mView;
    private Context mContext;
    HomePanelViewParser mHomePanelParser;
    private final OmcElementManager mOmcElementManager;
    private IFocusDealStrategy<OmcBaseElement, FrameLayout> mIFocusDealStrategy;

    public LauncherHomeViewHelper() {
        mOmcElementManager = new OmcElementManager();
        mIFocusDealStrategy = mOmcElementManager.getmIFocusDealStrategy();
    }

    @Override
    public OmcHomePanel attach(LauncherHomeViewHelperAdapter adapter) {
        mContext = adapter.getContext();
        mIFocusDealStrategy.attach(adapter.getRootLayout());

        mOmcElementManager.setApkDownLoadViewModel(adapter.getApkDownLoadViewModel());

        LauncherScreen data = adapter.getData();
        if (adapter.getContext() == null || data == null || data.getHomePanel() == null){
            // Clearing the parser makes getScrollPanelList return null after a failed attach.
            mHomePanelParser = null;
            this.mView = null;
            mIFocusDealStrategy.detach();
            return this.mView;
        }
        mIFocusDealStrategy.setHomeFocusConfig(data.getFocusConfig());
        // The cast throws ClassCastException if the factory returns any other parser type.
        mHomePanelParser = (HomePanelViewParser) DynamicFactory.getHomePanelViewParser(adapter.getContext());

        this.mView = mHomePanelParser.getPanelView(data.getHomePanel(), mOmcElementManager);
        FrameLayout homeLayout = adapter.getHomeLayout();
        // The panel is added only when both the view and the home layout exist; bringToFront then
        // moves the ViewPager to the end of its own parent's children so it is drawn on top.
        if(mView != null && homeLayout != null){
            homeLayout.addView(mView);
            ViewPager viewPager = adapter.getViewPager();
            if(viewPager != null){
                viewPager.bringToFront();
            }
        }
        return this.mView;
    }

    @Override
    public void detach() {
        // Does not remove mView from the home layout or clear mHomePanelParser, so
        // getScrollPanelList still reflects the last parse.
        mView = null;
        mContext = null;
        mIFocusDealStrategy.detach();
    }

    @Override
    public OmcHomePanel getHome() {
        return mView;
    }

    @Override
    public IFocusDealStrategy<OmcBaseElement, FrameLayout> getFocusDealStrategy() {
        return mIFocusDealStrategy;
    }

    @Override
    public ArrayList<ScrollPanel> getScrollPanelList() {
        // Returns null, not an empty list, when there is no parser or it has no list; entries that
        // are not ScrollPanel are dropped, so the list may be shorter than its initial capacity.
        List<Panel> panels = mHomePanelParser != null ? mHomePanelParser.getScrollPanelList() : null;
        ArrayList<ScrollPanel> scrollPanels = null;
        if(panels != null){
            scrollPanels = new ArrayList<>(panels.size());
            for(Panel panel : panels){
                if(panel instanceof ScrollPanel){
                    scrollPanels.add((ScrollPanel) panel);
                }
            }
        }
        return scrollPanels;
    }
    @Override
    public OmcElementManager getOmcElementManager() {
        return mOmcElementManager;
    }

    /**
     * attach reads getContext twice and expects the same answer both times, since one read sets
     * mContext and the other gates and builds the panel.
     */
    public interface LauncherHomeViewHelperAdapter{
        Context getContext();

        LauncherScreen getData();

        ApkDownLoadViewModel getApkDownLoadViewModel();

        FrameLayout getRootLayout();
        FrameLayout getHomeLayout();

        ViewPager getViewPager();
    }
}
