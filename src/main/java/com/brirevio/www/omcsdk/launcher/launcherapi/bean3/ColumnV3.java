/*
 * Describes one launcher column: id, name, name position, size and font, data source type, rank,
 * MD5 and two raw configuration strings. dataSourceType chooses between the two strings:
 * isConfigurationTypeData is true for "0" and isDataSourceConfigTypeData is true for "1". parse
 * turns the configuration string into a ColumnConfigurationV3 through DataFactory. It must run
 * after setConfiguration, because getColumnConfiguration returns only what the last parse
 * produced. The other accessors read and write fields directly.
 */
package com.brirevio.www.omcsdk.launcher.launcherapi.bean3;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.launcherapi.DataFactory;

public class ColumnV3 {
    /**
     * id String 栏目id, 非空 如5025
     */
    private String id;
    /**
     * name String 栏目名称 非空 推荐
     */
    private String name;
    /**
     * nameLeft String 栏目名称位置横坐标 非空 值是720*1280的宽度
     */
    private int nameLeft;
    /**
     * nameTop String 栏目名称位置纵坐标 非空 值是720*1280的宽度
     */
    private int nameTop;
    /**
     * nameWidth String 栏目名称宽度 非空 45
     */
    private int nameWidth;
    /**
     * nameHeight String 栏目名称高度 非空 450
     */
    private int nameHeight;
    /**
     * nameFontSize String 栏目字体大小 非空 30
     */
    private int nameFontSize;
    /**
     * nameFontColor String 栏目字体颜色 非空 #ffffff
     */
    private String nameFontColor;
    /**
     * dataSourceType String 0代表主题包数据，1代表调接口，为0时要去调configuration的数据，为1时调dataSourceConfig走接口。
     */
    private String dataSourceType;
    /**
     * rank String 排序 非空 1
     */
    private String rank;
    /**
     * md5 String md5值 如果有值就要判断和下载的文件中是否一致
     */
    private String md5;

    /**
     * configuration String 栏目配置 参照模块
     */
    private String configuration;
    /**
     * dataSourceConfig String 栏目对应的数据源 为空
     */
    private String dataSourceConfig;

    /**
     * A derived field: it is null until parse runs, and setConfiguration does not update it. If
     * the string changes after parsing, the two can disagree.
     */
    private ColumnConfigurationV3 columnConfiguration;

    public ColumnConfigurationV3 getColumnConfiguration() {
        return columnConfiguration;
    }

    public String getConfiguration() {
        return configuration;
    }

    public String getDataSourceConfig() {
        return dataSourceConfig;
    }

    public String getDataSourceType() {
        return dataSourceType;
    }

    public String getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public String getNameFontColor() {
        return nameFontColor;
    }

    public int getNameFontSize() {
        return nameFontSize;
    }

    public int getNameHeight() {
        return nameHeight;
    }

    public int getNameLeft() {
        return nameLeft;
    }

    public int getNameTop() {
        return nameTop;
    }

    public int getNameWidth() {
        return nameWidth;
    }

    /**
     * rank is a String, so sorting by it compares text unless the caller parses it; as text, "10"
     * orders before "2".
     */
    public String getRank() {
        return rank;
    }

    /**
     * Compares by value, so a null dataSourceType does not throw. A null, or any other value such
     * as "2", makes both this and isDataSourceConfigTypeData false, so a column can match neither
     * branch.
     */
    public boolean isConfigurationTypeData() {
        return "0".equals(dataSourceType);
    }

    /**
     * Matches only the exact string "1"; " 1" and "01" return false.
     */
    public boolean isDataSourceConfigTypeData() {
        return "1".equals(dataSourceType);
    }

    /**
     * A null or empty configuration clears columnConfiguration instead of calling DataFactory, so
     * re-parsing after blanking the string drops any earlier layout. How malformed text is handled
     * is decided inside DataFactory.getColumnConfiguration.
     */
    public void parse() {
        if (TextUtils.isEmpty(configuration)) {
            columnConfiguration = null;
        } else {
            columnConfiguration = DataFactory.getColumnConfiguration(configuration);
        }
    }

    public void setConfiguration(String configuration) {
        this.configuration = configuration;
    }

    public void setDataSourceConfig(String dataSourceConfig) {
        this.dataSourceConfig = dataSourceConfig;
    }

    public void setDataSourceType(String dataSourceType) {
        this.dataSourceType = dataSourceType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameFontColor(String nameFontColor) {
        this.nameFontColor = nameFontColor;
    }

    public void setNameFontSize(int nameFontSize) {
        this.nameFontSize = nameFontSize;
    }

    public void setNameHeight(int nameHeight) {
        this.nameHeight = nameHeight;
    }

    public void setNameLeft(int nameLeft) {
        this.nameLeft = nameLeft;
    }

    public void setNameTop(int nameTop) {
        this.nameTop = nameTop;
    }

    public void setNameWidth(int nameWidth) {
        this.nameWidth = nameWidth;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    @Override
    public String toString() {
        // The int name fields are quoted here as if they were strings. columnConfiguration is
        // printed with its own toString; ColumnConfigurationV3 does not override toString, so that
        // part uses the default Object form.
        return "ColumnV3{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", nameLeft='" + nameLeft + '\'' +
                ", nameTop='" + nameTop + '\'' +
                ", nameWidth='" + nameWidth + '\'' +
                ", nameHeight='" + nameHeight + '\'' +
                ", nameFontSize='" + nameFontSize + '\'' +
                ", nameFontColor='" + nameFontColor + '\'' +
                ", dataSourceType='" + dataSourceType + '\'' +
                ", rank='" + rank + '\'' +
                ", md5='" + md5 + '\'' +
                ", configuration='" + configuration + '\'' +
                ", dataSourceConfig='" + dataSourceConfig + '\'' +
                ", columnConfiguration=" + columnConfiguration +
                '}';
    }
}
