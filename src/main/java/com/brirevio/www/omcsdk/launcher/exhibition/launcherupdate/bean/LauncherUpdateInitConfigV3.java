/*
 * Holds the home config id, read once from an IConfigId at construction and returned from
 * geConfigId; a null IConfigId throws NullPointerException.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

import com.brirevio.www.omcsdk.launcher.exhibition.config.IConfigId;

/**
 * Desc : 不允许用户修改的参数，只能应用初始化执行
 *
 */

public class LauncherUpdateInitConfigV3 implements ILauncherUpdateInitConfig{

    public LauncherUpdateInitConfigV3(IConfigId configId) { // 从IConfigId取首页配置ID
        mConfigId = configId.getHomeConfigId();
    }

    private final int mConfigId;

    @Override
    public int geConfigId() {
        return mConfigId;
    }
}
