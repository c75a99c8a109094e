/*
 * Describes one load of the launcher config: the load authority, where loading starts, an optional
 * custom version code and whether a default may be used. Settings are gathered in the nested
 * builder and copied in by addBuilder, which then logs a missing value. File, version and style
 * operations pass straight to the save helper given at construction. The config id is read from
 * ConfigFactory instead of being stored here.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

import android.content.Context;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.exhibition.factory.ConfigFactory;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

public class UpdateLoadEvent implements IUpdateLoadEvent {


    private final static String TAG = "UpdateLoadEvent";
    /**
     * Holds no storage of its own; every file path, file name, style and version read or write
     * goes through this helper.
     */
    final ILauncherVersionSaveHelper<LauncherScreen> mSaveHelper;
    /**
     * Zero means unset; check() reports a 0 here or in mStartLoadType.
     */
    private int mAuthorityLoadType = 0;
    private int mStartLoadType = 0;
    private Context mContext;
    private int mVersionCode = 0;
    private boolean mIsSupportCustomVersionCode = false;
    private boolean mIsSupportDefault = true;

    public UpdateLoadEvent(ILauncherVersionSaveHelper<LauncherScreen> saveHelper, Context context) {
        this.mSaveHelper = saveHelper;
        // Keeps only the application context; a null context stays null, and check() logs it.
        this.mContext = context==null?null:context.getApplicationContext();
    }


    public static UpdateLoadEventBuilder build(){
        return new UpdateLoadEventBuilder();
    }


    /**
     * Logs only the first missing setting, checked in the order authority, start type, context,
     * and throws nothing. A later gap goes unreported until the earlier one is filled.
     */
    private void check(){
        if (mAuthorityLoadType == 0) {
            LogUtil.e(TAG,"mAuthorityLoadType == 0 ,没有加加载权限");
        }else if (mStartLoadType == 0){
            LogUtil.e(TAG,"mStartLoadType == 0 ,没有加从哪里开始加载");
        }else if (mContext == null) {
            LogUtil.e(TAG,"mContext == null ,无法加载Asset资源");
        }

    }

    /**
     * The load settings only change here; until this is called the fields keep their defaults of
     * 0, 0, false and true. The custom version code and its flag are copied together.
     */
    public void addBuilder(UpdateLoadEventBuilder builder){
        mAuthorityLoadType = builder.mAuthorityLoadType;

        mIsSupportCustomVersionCode = builder.mIsSupportCustomVersionCode;
        mVersionCode = builder.mVersionCode;

        mStartLoadType = builder.mStartLoadType;
        mIsSupportDefault = builder.mIsSupportDefault;
        check();
    }

    @Override
    public boolean deleteFileVersion(boolean isFilePath1) {
        return mSaveHelper.deleteFileVersion(isFilePath1);
    }

    @Override
    public int geConfigId() {
        // Reads the home config id from ConfigFactory on each call.
        return ConfigFactory.getConfigId().getHomeConfigId();
    }

    @Override
    public int getAuthorityLoadType() {
        return mAuthorityLoadType;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCustomVersionCode() {
        return mVersionCode;
    }

    @Override
    public String getLauncherFileName() {
        return mSaveHelper.getLauncherFileName();
    }

    @Override
    public String getLauncherFilePath(boolean isFilePath1) {
        return mSaveHelper.getLauncherFilePath(isFilePath1);
    }

    /**
     * 默认的版本号
     */
    @Override
    public int getDefaultVersionCode() {
        // Returns 0 whatever the builder set.
        return 0;
    }

    /**
     * 从哪里开始加载版本
     */
    @Override
    public int getStartLoadType() {
        return mStartLoadType;
    }

    @Override
    public String getUiStyle() {
        return mSaveHelper.getUiStyle();
    }

    @Override
    public boolean isSupportCustomVersionCode() {
        return mIsSupportCustomVersionCode;
    }

    @Override
    public boolean isSupportDefault() {
        return mIsSupportDefault;
    }

    /**
     * 从默认文件加载
     */
    @Override
    public IVersion<LauncherScreen> loadCurrentVersionByFile() {
        return mSaveHelper.loadVersion();
    }

    @Override
    public boolean saveVersion(IVersion<LauncherScreen> version) {
        return mSaveHelper.saveVersion(version);
    }

    @Override
    public boolean saveVersionAndData(IVersion<LauncherScreen> version, String data) {
        return mSaveHelper.saveVersionAndData(version, data);
    }

    public static class UpdateLoadEventBuilder {

        private int mAuthorityLoadType = 0;
        /**
         * Has no initializer, so it starts at 0, the value check() reports as unset.
         */
        private int mStartLoadType;
        private int mVersionCode = 0;
        private boolean mIsSupportCustomVersionCode;
        private boolean mIsSupportDefault = true;



        public UpdateLoadEventBuilder setAuthorityLoadType(int type){
            // ORs the type into the current value instead of replacing it, so calls add up:
            // setAuthorityLoadType(1) then setAuthorityLoadType(2) leaves 3.
            mAuthorityLoadType |=  type;
            return this;
        }

        public UpdateLoadEventBuilder setCustomVersionCode(int versionCode){
            mVersionCode = versionCode;
            // Setting a code also turns on custom version support. A later
            // setSupportCustomVersionCode(false) turns it off again but keeps the code.
            mIsSupportCustomVersionCode = true;
            return this;
        }
        public UpdateLoadEventBuilder setIsSupportDefault(boolean isSupportDefault){
            mIsSupportDefault = isSupportDefault;
            return this;
        }
        public UpdateLoadEventBuilder setStartLoadType(int startLoadType){
            mStartLoadType = startLoadType;
            return this;
        }
        public UpdateLoadEventBuilder setSupportCustomVersionCode(boolean isSupportCustomVersionCode){
            mIsSupportCustomVersionCode = isSupportCustomVersionCode;
            return this;
        }

    }

}
