/*
 * Callbacks for the topic home page: the topic update package on success, or an error with a type.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.iview;

import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.TopicUpdatePackageV3;
import com.brirevio.www.omcsdk.omcutils.OMCError;

/**
 * 专题首页页面
 */
public interface IListHomeView {

    void onTopicUpdatePackageV3(TopicUpdatePackageV3 data);

    void onError(OMCError error, int type);
}
