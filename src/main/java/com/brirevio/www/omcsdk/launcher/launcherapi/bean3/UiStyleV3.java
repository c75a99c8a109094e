package com.brirevio.www.omcsdk.launcher.launcherapi.bean3;

/**
 * 界面风格，uiStyle 即 getLauncherUpdatePackageV3 的 uiStyle 参数
 */
public class UiStyleV3 {
    /**
     * uiStyle	String	风格编码	非空
     */
    private String uiStyle;
    /**
     * name	String	风格名称
     */
    private String name;

    public String getName() {
        return name;
    }

    public String getUiStyle() {
        return uiStyle;
    }

    @Override
    public String toString() {
        return "UiStyleV3{" + "uiStyle='" + uiStyle + '\'' + ", name='" + name + '\'' + '}';
    }
}
