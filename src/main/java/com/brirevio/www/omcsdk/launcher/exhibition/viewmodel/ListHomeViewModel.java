/*
 * Holds state for a list-style home page: the parsed launcher screen, the scrolling panels as both
 * a list and a map keyed by id, plus a tag and a topic id. Each setter just stores its value, and
 * the getters return null until the matching setter has run.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.viewmodel;

import androidx.lifecycle.ViewModel;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.analysis.bean.config.FocusConfig;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;

import java.util.List;
import java.util.Map;

public class ListHomeViewModel extends ViewModel{

    private LauncherScreen mLauncherScreen;
    /**
     * 列表panel对field
     */
    private Map<String, Panel> mScrollPanelMap;
    /**
     * 列表panel
     */
    private List<Panel> mScrollPanelList;
    private String mSpecifyTag;
    private String mTopicId;

    /**
     * Both this and getHomeFocusConfig return the screen's focus config, or null when no screen is
     * set.
     */
    public FocusConfig getFocusConfig() {
        if (mLauncherScreen != null){
            return mLauncherScreen.getFocusConfig();
        }
        return null;
    }

    public FocusConfig getHomeFocusConfig(){
        if (mLauncherScreen == null){
            return null;
        }
        return mLauncherScreen.getFocusConfig();
    }

    public LauncherScreen getLauncherScreen() {
        return mLauncherScreen;
    }

    /**
     * A null id is replaced by the empty string before lookup, so the map never sees a null key.
     * Returns null when the map is unset or has no entry for the id.
     */
    public Panel getPanelById(String id){
        if (id == null){
            id = "";
        }
        if (mScrollPanelMap == null){
            return null;
        }
        return mScrollPanelMap.get(id);
    }

    public List<Panel> getScrollPanelList() {
        return mScrollPanelList;
    }

    public String getSpecifyTag() {
        return mSpecifyTag;
    }

    public String getTopicId() {
        return mTopicId;
    }

    public void setLauncherScreen(LauncherScreen launcherScreen) {
        mLauncherScreen = launcherScreen;
    }

    /**
     * The list and the map are set separately; nothing here keeps them consistent with each other.
     */
    public void setScrollPanelList(List<Panel> scrollPanelList) {
        mScrollPanelList = scrollPanelList;
    }

    public void setScrollPanelMap(Map<String, Panel> scrollPanelMap) {
        mScrollPanelMap = scrollPanelMap;
    }

    public void setSpecifyTag(String specifyTag) {
        mSpecifyTag = specifyTag;
    }

    public void setTopicId(String topicId) {
        mTopicId = topicId;
    }
}
