/*
 * Layout holder for one column: a background image name, a width and height, and the list of
 * elements placed in it. ColumnV3.parse obtains an instance of it from
 * DataFactory.getColumnConfiguration.
 */
package com.brirevio.www.omcsdk.launcher.launcherapi.bean3;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.BaseElement;

import java.util.List;

public class ColumnConfigurationV3 {
    /**
     * bgImg	String	背景图片	非空	slidebg13.png
     */
    private String bgImg;
    /**
     * width	int	栏目的宽度	数值非空	值是720*1280的宽度
     */
    private int width;
    /**
     * height	int	栏目的高度	数值非空	值是720*1280的高度
     */
    private int height;

    /**
     * The setter stores the caller's list and the getter returns that same reference, so changes
     * made through either one are shared.
     */
    private List<BaseElement> elementList;

    public String getBgImg() {
        return bgImg;
    }

    public List<BaseElement> getElementList() {
        return elementList;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public void setElementList(List<BaseElement> elementList) {
        this.elementList = elementList;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
